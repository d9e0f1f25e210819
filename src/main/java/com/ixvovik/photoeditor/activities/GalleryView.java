/*
 * Builds its list once in onCreate from the plain files in the Gallery folder under
 * CommonUtilities.SDCardPath on external storage, sorts them newest first and shows them in a
 * grid. The same files list backs both the adapter and the click handler, so a grid position maps
 * to the file shown there. That file's absolute path is sent to FinalImageActivity under
 * "FinalURI". The list is not refreshed while the screen stays open.
 */
package com.ixvovik.photoeditor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/** My Work: the pictures saved in the gallery folder, newest first; a tap opens one in FinalImageActivity. */
public class GalleryView extends AppCompatActivity {
    /**
     * Filled only in onCreate, then shared by GalleryAdapter and the click listener.
     */
    ArrayList<File> files = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);

        File dir = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + "Gallery/");
        // listFiles returns null when the folder does not exist or cannot be read; the list then
        // stays empty and the grid shows txtEmpty.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File file : list) {
                // Subfolders are skipped, so only files directly inside the folder appear.
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed to sort in descending order: a file modified at 2000
                // ms sorts before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setEmptyView(findViewById(R.id.txtEmpty));
        gridGallery.setAdapter(new GalleryAdapter());
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryView.this, FinalImageActivity.class);
                intent.putExtra("FinalURI", files.get(position).getAbsolutePath());
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Closes this screen and then explicitly opens MainActivity.
        startActivity(new Intent(GalleryView.this, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GalleryView.this).inflate(R.layout.gallery_item, parent, false);
            }
            ImageView imgGallery = (ImageView) convertView.findViewById(R.id.imgGallery);
            // Picasso loads in the background and downsizes to 240x240 with centre crop, so the
            // grid never shows full-size decodes. Loading into a recycled view replaces that
            // view's earlier request.
            Picasso.with(GalleryView.this).load(files.get(position)).resize(240, 240).centerCrop().into(imgGallery);
            return convertView;
        }
    }
}
