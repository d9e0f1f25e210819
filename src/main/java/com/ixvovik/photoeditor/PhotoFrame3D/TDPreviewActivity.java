/*
 * Hosts the frame grid fragment and runs the gallery pick that leads into a frame editor. Callers
 * set the static counter and Cat, then call pickFromGallery, which starts the picker from the last
 * created instance held in activity, using Cat as the request code. onActivityResult continues
 * only for request code 1 with counter at 1. It then resets counter, opens the editor through the
 * overridable openEditor and closes this screen, so subclasses reuse the flow by overriding
 * openEditor.
 */
package com.ixvovik.photoeditor.PhotoFrame3D;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AddOptimization;
import com.ixvovik.photoeditor.activities.MainActivity;
import com.ixvovik.photoeditor.fragments.ThreeDframefragment;

public class TDPreviewActivity extends AppCompatActivity {

    // counter 1: a downloaded frame was chosen in the grid; Cat 1: its photo comes from the gallery
    public static int counter = 0;
    public static int Cat = 0;
    /**
     * Set in onCreate to the latest instance; pickFromGallery depends on it and throws a
     * NullPointerException if no instance has been created yet.
     */
    public static AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframe_activity_main2);
        activity = this;
        new AddOptimization(TDPreviewActivity.this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.Container, new ThreeDframefragment());
        ft.commit();
    }

    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Cat is the request code, so only Cat == 1 passes the requestCode check in
        // onActivityResult; with any other value the result is ignored.
        activity.startActivityForResult(intent, Cat);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any mismatch leaves the screen open and counter unchanged; a cancelled pick arrives here
        // with a non-OK result and is dropped.
        if (requestCode != 1 || counter != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Reset before opening the editor so a later, unrelated result cannot reopen it.
        counter = 0;
        openEditor(data.getData());
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /** Opens the frame's editor on the picked photo. */
    protected void openEditor(Uri photo) {
        Intent intent = new Intent(TDPreviewActivity.this, ThreeDPhotoFrameActivity.class);
        intent.setData(photo);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back explicitly returns to MainActivity rather than to whatever screen opened this one.
        startActivity(new Intent(TDPreviewActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
