/*
 * Shows one sticker or letter category from the server and downloads it to external storage. The
 * static views, helpers and category data are shared by every call. onCreateView must run before
 * BindStickerDataByCategory, which reads the database list, chooses the server and local folders,
 * and fills the banner and the preview grid. The Download button starts DownloadStickers with the
 * values bound at that moment. The task's result, delivered on the UI thread, sets the button text
 * back to idle or to done.
 */
package com.ixvovik.photoeditor.ModuleFilter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.Utils.ConnectionDetector;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.bean.StickerCategoryBean;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/** Shows a sticker or letter category of the server and downloads it into CommonUtilities.StickerSDCardPath. */
public class StickersDownloadFragment extends Fragment {

    /**
     * The button text doubles as state: "Download" is idle, "Downloading..." is in progress and
     * "Downloaded" is done. A click acts only while the text is "Download", which prevents
     * starting a second download of the same category.
     */
    public static Button btnDownload;
    static ImageView imgBanner;
    static TextView txtCategoryName;
    static RecyclerView sticker_download_recycler;
    static Context mContext;
    static DatabaseAdapter databaseAdapter;
    static AppPrefs appPrefs;
    static ConnectionDetector cd;
    static ArrayList<StickerCategoryBean> stickerBeans = new ArrayList<StickerCategoryBean>();
    /**
     * All three stay null until BindStickerDataByCategory runs, and a click while Category is null
     * does nothing.
     */
    static String Category, ServerDir, LocalDir;

    public StickersDownloadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpro_fragment_stickers_download, container, false);
        mContext = getActivity();
        appPrefs = new AppPrefs(getActivity());
        cd = new ConnectionDetector(getActivity());
        databaseAdapter = new DatabaseAdapter(getActivity());

        imgBanner = (ImageView) rootView.findViewById(R.id.imgBanner);
        txtCategoryName = (TextView) rootView.findViewById(R.id.txtCategoryName);
        sticker_download_recycler = (RecyclerView) rootView.findViewById(R.id.sticker_download_recycler);
        btnDownload = (Button) rootView.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!btnDownload.getText().toString().equals("Download") || Category == null) {
                    return;
                }
                if (cd.isConnectingToInternet()) {
                    btnDownload.setText("Downloading...");
                    // The list is copied, so a later rebind, which replaces stickerBeans, cannot
                    // change the files this task fetches. ServerDir and LocalDir are passed as
                    // their values at click time.
                    new DownloadStickers(Category, ServerDir, LocalDir, new ArrayList<StickerCategoryBean>(stickerBeans)).execute();
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Must run after onCreateView, because it uses the static databaseAdapter, appPrefs and views
     * set there. It assigns a new list instead of clearing the old one, so an adapter from an
     * earlier bind keeps its own data.
     */
    public static void BindStickerDataByCategory(String CategoryName) {
        Category = CategoryName;
        stickerBeans = new ArrayList<StickerCategoryBean>();
        // Any value other than "Sticker" is treated as a letter category, which uses the ABC list,
        // the server folder "ABC/" and the local folder "abc/".
        if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
            stickerBeans.addAll(databaseAdapter.getStickersByCategory(CategoryName));
            // Spaces become %20 only in the URL. For example, "Cute Cats" gives the server folder
            // stickersURL + "Stickers/Cute%20Cats/" and the local folder "Cute Cats/".
            ServerDir = appPrefs.getStickersURL() + "Stickers/" + CategoryName.replaceAll(" ", "%20") + "/";
            LocalDir = CategoryName + "/";
        } else {
            stickerBeans.addAll(databaseAdapter.getABCByCategory(CategoryName));
            ServerDir = appPrefs.getStickersURL() + "ABC/" + CategoryName.replaceAll(" ", "%20") + "/";
            LocalDir = "abc/" + CategoryName + "/";
        }
        txtCategoryName.setText(CategoryName);
        Picasso.with(mContext).load(ServerDir + "banner.jpg").into(imgBanner);
        // Previews are laid out four per row.
        sticker_download_recycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        sticker_download_recycler.setAdapter(new StickerPreviewAdapter(stickerBeans, ServerDir));
    }

    /** Fetches banner.jpg, pr/1.png and the stickers (256/DirName) into temp, then moves them into the category's folder. */
    static class DownloadStickers extends AsyncTask<String, Integer, Boolean> {
        /**
         * MainURL is the category's server folder, and TargetDir is relative to the sticker
         * storage path. Every entry in files is a relative path, used both under MainURL and under
         * TargetDir.
         */
        String CategoryName, MainURL, TargetDir;
        ArrayList<String> files = new ArrayList<String>();

        DownloadStickers(String categoryName, String mainURL, String targetDir, ArrayList<StickerCategoryBean> stickers) {
            CategoryName = categoryName;
            MainURL = mainURL;
            TargetDir = targetDir;
            for (StickerCategoryBean bean : stickers) {
                files.add("256/" + bean.getDirName());
            }
            files.add("pr/1.png");
            // the banner marks the category as downloaded, so it is put in place last
            files.add("banner.jpg");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // External storage root plus CommonUtilities.StickerSDCardPath; the temp folder and
            // every category folder sit under it.
            String path = Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath;
            File temp = new File(path + "temp");
            temp.mkdirs();
            try {
                // Every file is fetched before any is moved. A failed fetch jumps to the catch and
                // returns false with nothing moved into the category folder, though files already
                // fetched stay in temp.
                for (String file : files) {
                    // Slashes are flattened in the temp name, so "256/a.png" is stored as
                    // "temp/256_a.png" and all files sit in one flat folder.
                    try (InputStream inputstream = new BufferedInputStream(new URL(MainURL + file.replaceAll(" ", "%20")).openStream());
                         OutputStream outputstream = new FileOutputStream(new File(temp, file.replace("/", "_")))) {
                        byte[] dataArray = new byte[1024];
                        int byteCount;
                        while ((byteCount = inputstream.read(dataArray)) != -1) {
                            outputstream.write(dataArray, 0, byteCount);
                        }
                    }
                }
                // Files are moved in list order, so banner.jpg, added last, is moved last. A
                // failed rename returns false, and files moved before it stay in the category
                // folder.
                for (String file : files) {
                    File target = new File(path + TargetDir + file);
                    // Creates the nested "256/" and "pr/" folders the renamed files need.
                    target.getParentFile().mkdirs();
                    if (!new File(temp, file.replace("/", "_")).renameTo(target)) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.e("Stickers", CategoryName + " downloaded : " + result);
            // Runs on the UI thread and updates the static btnDownload, which is the button of the
            // most recently created view. A failure sets the text back to "Download" so the user
            // can try again.
            if (result) {
                btnDownload.setText("Downloaded");
                Toast.makeText(mContext, CategoryName + " Downloaded", Toast.LENGTH_SHORT).show();
            } else {
                btnDownload.setText("Download");
                Toast.makeText(mContext, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Previews load straight from the server, so the grid needs a connection even before the
     * category is downloaded.
     */
    static class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.MyViewHolder> {
        ArrayList<StickerCategoryBean> dataSet;
        String ServerDir;

        StickerPreviewAdapter(ArrayList<StickerCategoryBean> data, String serverDir) {
            this.dataSet = data;
            this.ServerDir = serverDir;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgSticker;

            MyViewHolder(View itemView) {
                super(itemView);
                imgSticker = (ImageView) itemView.findViewById(R.id.imgSticker);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            // The preview for each sticker is ServerDir + "256/" + its DirName with spaces
            // encoded, the same path the download fetches.
            Picasso.with(holder.imgSticker.getContext())
                    .load(ServerDir + "256/" + dataSet.get(listPosition).getDirName().replaceAll(" ", "%20"))
                    .into(holder.imgSticker);
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
