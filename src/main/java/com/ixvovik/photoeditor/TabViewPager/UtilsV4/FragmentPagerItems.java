/*
 * A list of pager items that also carries the Context the adapter needs to instantiate their
 * fragments.
 */
package com.ixvovik.photoeditor.TabViewPager.UtilsV4;

import android.content.Context;

import java.util.ArrayList;

public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
