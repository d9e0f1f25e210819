/*
 * Describes one pager tab by its title and the fragment class to create for it, keeping only the
 * class name.
 */
package com.ixvovik.photoeditor.TabViewPager.UtilsV4;

import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentPagerItem {

    private final CharSequence title;
    private final String className;

    protected FragmentPagerItem(CharSequence title, String className) {
        this.title = title;
        this.className = className;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentPagerItem(title, clazz.getName());
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Each call builds a fresh fragment by reflection through Fragment.instantiate, which needs a
     * public no-argument constructor on that class.
     */
    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, className);
    }
}
