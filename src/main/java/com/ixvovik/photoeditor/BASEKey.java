package com.ixvovik.photoeditor;

import android.content.Context;

import com.ixvovik.photoeditor.exit.services.Common;

public class BASEKey {

    /** Sets up the address of the more-apps pictures on the content server. */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
        Common.PreviewURL = context.getString(R.string.server_base_url) + "moreapps/";
    }
}
