package com.ixvovik.photoeditor.Encreypt;

import android.content.Context;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;

public class DHKeyAgreement {

    /** Sets up the catalog's address and file name on the content server. */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
        AppPrefs prefs = new AppPrefs(context);
        prefs.setDownloadURL(context.getString(R.string.server_base_url) + "catalog/");
        prefs.setFileName("catalog.json");
    }
}
