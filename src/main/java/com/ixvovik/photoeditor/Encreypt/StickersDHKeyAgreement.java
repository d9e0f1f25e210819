package com.ixvovik.photoeditor.Encreypt;

import android.content.Context;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;

public class StickersDHKeyAgreement {

    /** Sets up the stickers' address on the content server. */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
        new AppPrefs(context).setStickersURL(context.getString(R.string.server_base_url) + "stickers/");
    }
}
