package com.ixvovik.photoeditor.Utils;

import android.content.Context;

import com.ixvovik.photoeditor.R;

public class BASEKey {

    /** Sets up the more-apps list's address on the content server. */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
        new AppPrefs(context).setMoreAppsURL(context.getString(R.string.server_base_url) + "moreapps/");
    }
}
