/*
 * Hosts the 2D effect screen and turns a gallery photo into a finished effect picture. onCreate
 * stores the instance in the static activity field, which the static pickFromGallery needs before
 * it can run. The gallery result is used only when the request code is 1 and counter is 2. The
 * photo is then composed into the unpacked effect folder named by the pip name and id in AppPrefs.
 * The result goes to the filter screen through CommonUtilities.FinalBitmap.
 */
package com.ixvovik.photoeditor.MagicEffect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ixvovik.photoeditor.MagicEffect.MagicEffectComposer;
import com.ixvovik.photoeditor.MagicEffect.fragments.MagicPreviewfragment;
import com.ixvovik.photoeditor.ModuleFilter.activities.PhotoFilterActivity;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AddOptimization;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.activities.MainActivity;

import java.io.File;
import java.io.InputStream;

public class MagicPreviewActivity extends AppCompatActivity {

    // counter 2: a downloaded effect was chosen in the grid; Cat 1: its photo comes from the gallery
    public static int counter = 0;
    public static int Cat = 0;
    /**
     * Set in onCreate to the most recently created instance; pickFromGallery dereferences it, so
     * it must not be called before any onCreate has run.
     */
    public static AppCompatActivity activity;
    AppPrefs appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframe_activity_main2);
        activity = this;
        appPrefs = new AppPrefs(MagicPreviewActivity.this);
        // Constructing AddOptimization starts loading an interstitial ad tied to this activity.
        new AddOptimization(MagicPreviewActivity.this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.Container, new MagicPreviewfragment());
        ft.commit();
    }

    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Cat is passed as the request code, and onActivityResult acts only on code 1, so Cat must
        // be 1 for the picked photo to be used.
        activity.startActivityForResult(intent, Cat);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent, or a result that did not follow an effect choice
        // (counter not 2) is ignored.
        if (requestCode != 1 || counter != 2 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Reset before any work, so a repeated result is ignored until something sets counter to 2
        // again.
        counter = 0;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap photo = BitmapFactory.decodeStream(in);
            in.close();
            // Spaces are removed from the pip name, and the text matching ".zip" is removed from
            // the pip id. For example, the name "Love Magic" and the id "12.zip" give the folder
            // ".../LoveMagic/12".
            File effectDir = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath
                    + CommonUtilities.frames + appPrefs.getPipName().replace(" ", "") + "/"
                    + appPrefs.getPipId().replaceAll(".zip", ""));
            // compose throws if sdef.json or pdef.json is missing or malformed. It also fails if
            // the photo did not decode. Either way, the catch below shows a toast and does not
            // open the filter screen.
            CommonUtilities.FinalBitmap = MagicEffectComposer.compose(effectDir, photo);
            startActivity(new Intent(MagicPreviewActivity.this, PhotoFilterActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MagicPreviewActivity.this, "Unable to open this photo", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of returning down the stack.
        finish();
        startActivity(new Intent(MagicPreviewActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
