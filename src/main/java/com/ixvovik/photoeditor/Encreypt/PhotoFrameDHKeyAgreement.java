package com.ixvovik.photoeditor.Encreypt;

import android.content.Context;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;

public class PhotoFrameDHKeyAgreement {

    /** Sets up the photo frames' address on the content server. */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
        new AppPrefs(context).setPhotoFrameURL(context.getString(R.string.server_base_url) + "photoframes/");
    }
}
