/*
 * Shows a three-column grid of frames for the category named in preferences, reads them from the
 * local database, and downloads missing ones one at a time with the system DownloadManager.
 * Tapping a cell checks whether the frame's unpacked folder has both frame.txt and mask.txt. If it
 * does, the frame is handed to TDPreviewActivity; if not, its position is queued in the shared
 * `stack` list. Index 0 of `stack` is always the download in progress, and the completion receiver
 * unzips it, refreshes the grid and starts the next entry. While a download runs, a slide-in panel
 * shows a shuffled promoted app, and a banner ad tries the Facebook unit first and falls back to a
 * Google unit on error.
 */
package com.ixvovik.photoeditor.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.squareup.picasso.Picasso;
import com.ixvovik.photoeditor.PhotoFrame3D.TDPreviewActivity;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AddOptimization;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.Utils.ConnectionDetector;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.bean.PhotoFrameBeans1;
import com.ixvovik.photoeditor.exit.services.Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The fragment is its own click listener for the promo panel, the panel's close button and the
 * panel backdrop; its nested adapter reads and writes the fragment's fields directly.
 */
public class ThreeDframefragment extends Fragment implements View.OnClickListener{

    RecyclerView mainPip;
    public GridAdapter gridAdapter;
    ArrayList<PhotoFrameBeans1> arrayList;
    GridLayoutManager gridLayoutManager;
    AppPrefs appPrefs;
    String FramesURL;
    DatabaseAdapter databaseAdapter;
    /**
     * Grid positions waiting for download, in tap order, each at most once; element 0 is the one
     * currently downloading, and any position in the list shows a progress overlay when bound.
     */
    ArrayList<Integer> stack;
    /**
     * Static, so it refers to the image view of whichever instance ran onCreateView last; it is
     * hidden at creation.
     */
    public static ImageView imgButtonImage;
    RelativeLayout progress_dialog;
    LinearLayout LL_MainAddArea;
    ImageView imgClose,fl_adplaceholder1,imageview;
    ProgressBar progressBar2;
    TextView txtMessage,txtClose,AppName,AddAppName,txtHeaderName;
    /**
     * Set to 1 when a download starts and the panel flies in, and back to 0 when the user closes
     * the panel; static, so it is shared by all instances.
     */
    public static  int DialogCounter = 0;
    RelativeLayout RL_BannerAd;
    LinearLayout LL_Done;
    AdView adView;
    RelativeLayout adViewContainer;

    public ThreeDframefragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_fragment_pip, container, false);

        // The SDK is initialized here, before BannerAdd builds its Facebook AdView at the end of
        // this method.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.GONE);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mainPip.setLayoutManager(gridLayoutManager);
        arrayList = new ArrayList<>();
        appPrefs = new AppPrefs(getActivity());
        // Picks the base URL for previews and zip downloads. A pip name of exactly "PhotoFrames"
        // uses the photo-frame URL, and any other name uses the 3D-effects URL.
        FramesURL = appPrefs.getPipName().equals("PhotoFrames") ? appPrefs.getPhotoFrameURL() : appPrefs.getTDEffectsURL();
        databaseAdapter = new DatabaseAdapter(getActivity());
        // The same list object is passed to the adapter, so the adapter's rows are the database
        // rows for the current pip name.
        arrayList.addAll(databaseAdapter.getAllcategorydata(appPrefs.getPipName()));
        gridAdapter = new GridAdapter(getActivity(), arrayList);
        mainPip.setAdapter(gridAdapter);
        // Created after the adapter, but it is only read from binding and from click handlers.
        stack = new ArrayList<>();
        progress_dialog = (RelativeLayout)rootView.findViewById(R.id.progress_dialog);
        LL_MainAddArea = (LinearLayout)rootView.findViewById(R.id.LL_MainAddArea);
        imgClose = (ImageView)rootView.findViewById(R.id.imgClose);
        fl_adplaceholder1 = (ImageView) rootView.findViewById(R.id.fl_adplaceholder1);
        imageview = (ImageView) rootView.findViewById(R.id.imageview);
        progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);
        txtClose = (TextView) rootView.findViewById(R.id.txtClose);
        AppName = (TextView) rootView.findViewById(R.id.AppName);
        AddAppName = (TextView) rootView.findViewById(R.id.AddAppName);
        txtHeaderName = (TextView)rootView.findViewById(R.id.txtHeaderName);
        txtHeaderName.setText(appPrefs.getFrameName());

        // progress_dialog gets a listener too; onClick has no case for its id, so a tap on the
        // open panel does nothing, but the view becomes clickable and takes the touch.
        imgClose.setOnClickListener(this);
        LL_MainAddArea.setOnClickListener(this);
        progress_dialog.setOnClickListener(this);
        BannerAdd(rootView);
        return rootView;
    }

    /**
     * Loads a Facebook banner into RL_BannerAd. If that fails for this placement, a Google
     * SMART_BANNER is requested instead and placed in the same container. Any exception during
     * setup is swallowed, which leaves the container empty.
     */
    private void BannerAdd(View rootView) {
        try {
            RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.RL_BannerAd);
            adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // try AdMob ad unit
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    // Clearing first ensures the container holds only the fallback
                                    // banner once it arrives.
                                    RL_BannerAd.removeAllViews();
                                    RL_BannerAd.addView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner is attached only after it has loaded, so the container
                    // stays empty until then.
                    RL_BannerAd.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.LL_MainAddArea:
                // Opens the promoted app. When the banner list is non-empty its element 0 is used,
                // otherwise element 0 of the all-apps list. The click handler shuffles the same
                // list before filling the panel, so element 0 here is the app the panel is
                // showing.
                if (Common.withBannersArrayList.size()>0){
                    Common.getDataSetDown(getActivity(), Common.withBannersArrayList.get(0).getPackageName());
                    Common.getApp(getActivity(), Common.withBannersArrayList.get(0).getPackageName());
                }else {
                    Common.getDataSetDown(getActivity(), Common.commonAllAppsArrayList.get(0).getPackageName());
                    Common.getApp(getActivity(), Common.commonAllAppsArrayList.get(0).getPackageName());
                }
                break;
            case R.id.imgClose:
                // Resetting the counter before the slide-out marks the panel as closed.
                DialogCounter = 0;
                flyOutQualityDialog(progress_dialog);
                break;
        }
    }
    /**
     * Makes the view visible before starting the animation so the slide-in can be seen. On end,
     * the listener detaches itself and clears the animation, and the view stays visible.
     */
    private void flyinQualityDialog(final View LL_QuallityDialog) {
        LL_QuallityDialog.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.right_in_qualitydialog);
        LL_QuallityDialog.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                LL_QuallityDialog.clearAnimation();
            }
        });
    }

    /**
     * Visibility switches to GONE only in onAnimationEnd. Hiding the view earlier would cut off
     * the slide-out animation.
     */
    private void flyOutQualityDialog(final View LL_QuallityDialog) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.right_out);
        LL_QuallityDialog.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                LL_QuallityDialog.clearAnimation();
                LL_QuallityDialog.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Binds frame rows to cells, decides on tap whether to open or queue a frame, and drives the
     * one-at-a-time download queue. It shares `stack`, FramesURL, appPrefs and the panel views
     * with the enclosing fragment.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        private ArrayList<PhotoFrameBeans1> arrayList;
        private Context mContext;
        private Activity activity;
        /**
         * Id returned by enqueue for the current download; the receiver queries only this id.
         */
        long downloadvalue;
        DownloadManager.Request request;
        DownloadManager downloadManager;
        /**
         * File name of the current zip inside the temp folder, set by Download and read by the
         * receiver to find the file to unzip.
         */
        String pipname;
        String CategoryName, CatName = "";
        /**
         * w is 28% of the display width: for width 1080 it is 1080*28/100 = 302 after integer
         * division.
         */
        int w, width, height, pos;
        public ProgressDialog progressDialog;
        boolean rewardFlag = false;
        Display display;
        ConnectionDetector connectionDetector;
        public boolean AddLoadedFlag = false;
        RewardedVideoAd mRewardedVideoAd;
        /**
         * True from the first Download until the queue empties. It stops a second tap from
         * starting a parallel download, so later taps only append to `stack`.
         */
        boolean currentDownloadingFlag = false;

        public GridAdapter(Context context, ArrayList<PhotoFrameBeans1> _arrayList) {
            mContext = context;
            arrayList = _arrayList;
            // The context must be an Activity, because the constructor reads the window manager
            // and Download registers the receiver on it.
            activity = (Activity) mContext;
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            display = activity.getWindowManager().getDefaultDisplay();
            connectionDetector = new ConnectionDetector(mContext);
            height = display.getHeight();
            width = display.getWidth();
            w = (width * 28) / 100;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pip_home_sub_adapter_layout, viewGroup, false);
            // Replaces the constructor's context with the RecyclerView's context, which Picasso
            // and Glide later use.
            mContext = viewGroup.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                CommonUtilities.Vidcounter++;
                holder.download_icon.setVisibility(View.VISIBLE);
                // Rows whose category name is the text "null" (any case) return right after the
                // download icon is shown. No image, tag or click handler is set for them.
                if (arrayList.get(position).getCategoryName().equalsIgnoreCase("null")) {
                    return;
                }
                holder.card_view.setVisibility(View.VISIBLE);
                final String path = Environment.getExternalStorageDirectory().toString();
                // Relative folder for an unpacked frame, made of SDCardPath, frames, the pip name
                // with spaces as %20, then the zip name without ".zip". For example, pip "3D
                // Effects" and zip "Rose.zip" give .../3D%20Effects/Rose.
                String dirPath = CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getPipName().replace(" ", "%20") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                try {
                    // A frame counts as downloaded only when both marker files exist in its
                    // folder. In that case the download icon is hidden and the preview comes from
                    // local storage.
                    if (CommonUtilities.isFileFound(dirPath, "frame.txt") && CommonUtilities.isFileFound(dirPath, "mask.txt")) {
                        holder.download_icon.setVisibility(View.GONE);
                        // Looks first for <name>.webp inside the frame's own folder under the
                        // pip-name directory. For "Rose.zip" that is Rose/Rose.webp.
                        File imgFrame = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getPipName().replace(" ", "%20") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                        if (imgFrame.exists()) {
                            Uri bmpUriFrame = Uri.fromFile(imgFrame);
                            holder.imageView.setImageURI(bmpUriFrame);
                        } else {
                            // Fallback preview: <name>.jpg under a folder named after the row's
                            // category name rather than the pip name.
                            imgFrame = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + arrayList.get(position).getCategoryName().replace(" ", "%20") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                            Uri bmpUriFrame = Uri.fromFile(imgFrame);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }
                    }else {
                        Log.e("PhotoLabs",appPrefs.getTDEffectsURL() + CommonUtilities.Previews + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                        // Not yet downloaded, so the preview is fetched from FramesURL + Previews
                        // + "/" + the zip name with ".zip" replaced by ".jpg" and spaces removed.
                        // For example, "Rose Frame.zip" becomes RoseFrame.jpg.
                        Picasso.with(mContext).load(FramesURL + CommonUtilities.Previews+"/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "")).into(holder.imageView);
                    }

                    // Both branches set visibility, so a recycled cell cannot keep an overlay left
                    // from another position.
                    if(stack.contains(position)){
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.LL_Progress.setVisibility(View.GONE);
                    }
                    // The position is stored as text in the tag, and the click handler parses it
                    // back to find the tapped row.
                    holder.imageView.setTag("" + position);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int pos = Integer.parseInt(v.getTag().toString());
                                String pipname = arrayList.get(pos).getDirName();
                                // The pip id handed to the preview is the zip name, trimmed, with
                                // spaces turned into %20.
                                pipname = pipname.trim().replaceAll(" ", "%20");
                                String dirName = CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getPipName().replace(" ", "%20") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                if (CommonUtilities.isFileFound(dirName, "frame.txt") && CommonUtilities.isFileFound(dirName, "mask.txt")) {
                                    // For an unpacked frame, the preferences get the current pip
                                    // name and the id. The preview activity's static counters are
                                    // then set before its static gallery picker is called.
                                    appPrefs.setPipName(appPrefs.getPipName());
                                    appPrefs.setPipId(pipname);
                                    TDPreviewActivity.counter = 1;
                                    TDPreviewActivity.Cat = 1;
                                    TDPreviewActivity.pickFromGallery();
                                } else {
                                    // When loadcounter allows it, a non-cancelable dialog is shown
                                    // while an ad loads. A background thread dismisses it after
                                    // 5000 ms whether or not the ad has appeared.
                                    if (CommonUtilities.loadcounter()) {
                                        progressDialog = new ProgressDialog(mContext);
                                        progressDialog.setMessage("Loading AD...");
                                        progressDialog.setTitle("Advertisement");
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(5000);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                progressDialog.dismiss();
                                            }
                                        }).start();
                                        AddOptimization.loadADAudience();
                                    }
                                    // The contains check keeps each position queued only once, so
                                    // repeated taps on a waiting cell add nothing.
                                    if (!stack.contains(pos)) {
                                        stack.add(pos);
                                    }

                                    // Only an idle adapter starts a download. Example: idle, tap
                                    // 4, so stack is [4] and Download(4) runs. Tap 7 during it, so
                                    // stack is [4, 7] and cell 7 only shows its overlay. When 4
                                    // completes, startNextDownload removes index 0 and calls
                                    // Download(7).
                                    if(!currentDownloadingFlag){
                                            /*
                                             Start Downloading
                                             */
                                        currentDownloadingFlag = true;
                                        Download(pos);
                                        try {
                                            DialogCounter = 1;
                                            if (Common.withBannersArrayList.size()>0){
                                                // The list is shuffled in place so a different app
                                                // may be promoted each time. Element 0 after the
                                                // shuffle is the one shown, and it is also the one
                                                // opened from onClick.
                                                Collections.shuffle(Common.withBannersArrayList);
                                                if (CommonUtilities.isBannerFound(Common.withBannersArrayList.get(0).getPackageName(), "Banner.jpg")) {
                                                    File imgFrame = new File(path + "/.Banner/.Prev/" + Common.withBannersArrayList.get(0).getPackageName() + "/Banner.jpg");
                                                    Uri bmpUriFrame = Uri.fromFile(imgFrame);
                                                    fl_adplaceholder1.setImageURI(bmpUriFrame);
                                                } else {
                                                    // No cached banner, so Glide fetches it.
                                                    // onResourceReady saves the bitmap to SD so the next
                                                    // check finds it locally. Returning false leaves
                                                    // Glide to set the image into the view as usual.
                                                    Glide.with(mContext)
                                                            .load(Common.PreviewURL + Common.withBannersArrayList.get(0).getPromoBanner())
                                                            .asBitmap()
                                                            .listener(new RequestListener<String, Bitmap>() {
                                                                @Override
                                                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                                                    return false;
                                                                }

                                                                @Override
                                                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                                    CommonUtilities.saveImageToSD(resource, Common.withBannersArrayList.get(0).getPackageName(), "Banner.jpg", Bitmap.CompressFormat.JPEG);
                                                                    return false;
                                                                }
                                                            })
                                                            .into(fl_adplaceholder1);
                                                }
                                                // Icon, description and name all come from the same
                                                // element 0, so the panel describes one app.
                                                Picasso.with(getActivity()).load(Common.PreviewURL + Common.withBannersArrayList.get(0).getIcon()).into(imageview);
                                                txtMessage.setText(Common.withBannersArrayList.get(0).getShortDiscription());
                                                AddAppName.setText(Common.withBannersArrayList.get(0).getAppName());
                                            }else {
                                                Collections.shuffle(Common.commonAllAppsArrayList);
                                                if (CommonUtilities.isBannerFound(Common.commonAllAppsArrayList.get(0).getPackageName(), "Banner.jpg")) {
                                                    File imgFrame = new File(path + "/.Banner/.Prev/" + Common.commonAllAppsArrayList.get(0).getPackageName() + "/Banner.jpg");
                                                    Uri bmpUriFrame = Uri.fromFile(imgFrame);
                                                    fl_adplaceholder1.setImageURI(bmpUriFrame);
                                                } else {
                                                    Glide.with(mContext)
                                                            .load(Common.PreviewURL + Common.commonAllAppsArrayList.get(0).getPromoBanner())
                                                            .asBitmap()
                                                            .listener(new RequestListener<String, Bitmap>() {
                                                                @Override
                                                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                                                    return false;
                                                                }

                                                                @Override
                                                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                                    CommonUtilities.saveImageToSD(resource, Common.commonAllAppsArrayList.get(0).getPackageName(), "Banner.jpg", Bitmap.CompressFormat.JPEG);
                                                                    return false;
                                                                }
                                                            })
                                                            .into(fl_adplaceholder1);
                                                }
                                                Picasso.with(getActivity()).load(Common.PreviewURL + Common.commonAllAppsArrayList.get(0).getIcon()).into(imageview);
                                                txtMessage.setText(Common.commonAllAppsArrayList.get(0).getShortDiscription());
                                                AddAppName.setText(Common.commonAllAppsArrayList.get(0).getAppName());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Shows the panel in its downloading state: close button
                                        // hidden and spinner visible. The receiver or
                                        // downloadFailed restores the button when this download
                                        // ends.
                                        flyinQualityDialog(progress_dialog);
                                        imgClose.setVisibility(View.INVISIBLE);
                                        progressBar2.setVisibility(View.VISIBLE);
                                        AppName.setText("Downloading...");
                                    }
                                    // Shows the overlay on the tapped cell right away, whether the
                                    // frame started downloading or was only queued.
                                    holder.LL_Progress.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Field initializers run after super(itemView), so itemView is already set when they look
         * up the child views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
            protected ImageView download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            protected ImageView lock = (ImageView) itemView.findViewById(R.id.lock);
            FrameLayout LL_Progress = (FrameLayout)itemView.findViewById(R.id.LL_Progress);
            CardView card_view = (CardView) itemView.findViewById(R.id.card_view);

            public ViewHolder(View itemView) {
                super(itemView);
                lock.setVisibility(View.GONE);

                // Sizes the download icon at 3% of the display width with 1% margins on left, top
                // and right. For width 1080 that is a 32 px square with 10 px margins.
                FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                        (width * 3) / 100, (width * 3) / 100);
                parms.setMargins((width * 1) / 100, (width * 1) / 100, (width * 1) / 100, 0);
                download_icon.setLayoutParams(parms);

                // The lock icon is 4% of the width, 43 px for a 1080 px display, and is hidden for
                // every cell.
                FrameLayout.LayoutParams parms1 = new FrameLayout.LayoutParams(
                        (width * 4) / 100, (width * 4) / 100);
                parms1.setMargins((width * 1) / 100, (width * 1) / 100, (width * 1) / 100, 0);
                lock.setLayoutParams(parms1);
            }
        }

        /**
         * Starts the download for one queued position. It makes sure the temp folder exists and
         * enqueues FramesURL + PhotoFrames + "/" + zip name into that folder, named after the
         * trimmed zip name. It then registers the completion receiver, which startNextDownload
         * unregisters before the next call registers it again.
         */
        private void Download(int pos) {
            File direct = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "temp/");
            if (!direct.exists()) {
                direct.mkdirs();
            }
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            CategoryName = arrayList.get(pos).getDirName().trim().replaceAll(" ", "%20");
            pipname = arrayList.get(pos).getDirName();
            pipname = pipname.trim();
            CatName = arrayList.get(pos).getCategoryName().replace(" ", "");
            Uri downloadUri = Uri.parse(FramesURL + CommonUtilities.PhotoFrames + "/" + arrayList.get(pos).getDirName());
            Log.e("Down uri", "Doenload Uri" + downloadUri);
            request = new DownloadManager.Request(downloadUri);
            // The download may use Wi-Fi or mobile data but not roaming, and its notification
            // stays visible after completion.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationInExternalPublicDir(CommonUtilities.SDCardPath + CommonUtilities.frames + "temp/", pipname);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadvalue = downloadManager.enqueue(request);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            activity.registerReceiver(downloadReceiver, filter);
            // Rebinding all cells shows the overlays for every position now in `stack`.
            notifyDataSetChanged();
        }
        /**
         * Every finished DownloadManager download triggers this receiver, but it only queries
         * `downloadvalue`. A broadcast for another download sees a status that is neither
         * successful nor failed and does nothing.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadvalue);
                Cursor cursor = downloadManager.query(q);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String msg = "Please Wait ...";
                        try {
                            request.setDescription(msg);
                            File file = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "temp/" + pipname);
                            // Unpacks the zip into the pip-name folder with spaces as %20, the
                            // same folder binding checks for frame.txt and mask.txt. The zip in
                            // temp is then deleted.
                            CommonUtilities.unzip(file, Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + appPrefs.getPipName().replace(" ", "%20"));
                            boolean flag = file.delete();
                            progressBar2.setVisibility(View.GONE);
                            AppName.setText("Completed");
                            imgClose.setVisibility(View.VISIBLE);
                            if (!flag) {
                                msg = "Download Complete";
                                request.setDescription(msg);
                            }
                            // If advancing the queue throws, the method returns, but the finally
                            // block still refreshes the grid so finished cells lose their overlay.
                            try {
                                startNextDownload();
                            } catch (Exception e) {
                                return;
                            } finally {
                                gridAdapter.notifyDataSetChanged();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            downloadFailed();
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        String msg = "Download failed";
                        request.setDescription(msg);
                        downloadFailed();
                    }
                }
                // The cursor is closed once the status check is done, whether or not a row was
                // found.
                cursor.close();
            }
        };

        /* Ends a download that failed: the dialog says so, and the next queued frame starts. */
        private void downloadFailed() {
            progressBar2.setVisibility(View.GONE);
            AppName.setText("Download failed");
            imgClose.setVisibility(View.VISIBLE);
            // The panel is updated before the queue advances, so a following download's spinner is
            // not shown by this method.
            startNextDownload();
            gridAdapter.notifyDataSetChanged();
        }

        /* Ends the current download's turn: its receiver stops listening and the next queued frame starts. */
        private void startNextDownload() {
            // Unregistering here pairs each Download registration with one removal, before the
            // next Download registers the same receiver again.
            activity.unregisterReceiver(downloadReceiver);
            // remove(0) calls the index overload of ArrayList, dropping the finished position at
            // the head. For example, [4, 7] becomes [7], and Download(7) then runs.
            stack.remove(0);
            if (stack.size() != 0) {
                Download(stack.get(0));
            } else {
                // Only an empty queue clears the flag, so the next tap on a missing frame starts a
                // new download right away.
                currentDownloadingFlag = false;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Giving every position its own view type means a recycled holder is only reused for
            // the same position.
            return position;
        }
    }
}
