/*
 * Displays one saved picture whose file path arrives in the "FinalURI" extra, as GalleryView sends
 * it.
 */
package com.ixvovik.photoeditor.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.ixvovik.photoeditor.R;

/** Shows a saved picture: the file named by the extra "FinalURI". */
public class FinalImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);
        ImageView imgFinal = (ImageView) findViewById(R.id.imgFinal);
        String path = getIntent().getStringExtra("FinalURI");
        if (path != null) {
            // Decoded at full resolution; for a missing or unreadable file decodeFile returns
            // null, which leaves the view empty.
            imgFinal.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
