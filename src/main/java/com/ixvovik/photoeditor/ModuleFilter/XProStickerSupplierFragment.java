/*
 * Shows a vertical list of sticker categories read from the local database, with a banner ad at
 * the top of the screen and a native ad in the first row. BindData picks the source from
 * XProFinalImageFragment.CategoryName: exactly "Sticker" lists sticker categories, and any other
 * value lists the ABC ones. Each row shows its banner.jpg from external storage when
 * CommonUtilities.isStickersFound reports it present, which marks the row as downloaded, and
 * otherwise loads it from the remote stickers URL with Picasso. Tapping a row that is not yet
 * downloaded empties the temp folder, swaps the list for the download container and passes the
 * category name to StickersDownloadFragment. Almost all state lives in static fields set in
 * onCreateView, so onCreateView must run before BindData.
 */
package com.ixvovik.photoeditor.ModuleFilter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.adapter.DatabaseAdapter;
import com.ixvovik.photoeditor.bean.StickerCategoryBean;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment only builds the screen and its ads; the list stays empty until the static BindData
 * is called.
 */
public class XProStickerSupplierFragment extends Fragment {
    /**
     * Static so the static BindData can reach it; it points at the view of the most recently
     * created instance of this fragment.
     */
    static RecyclerView background_category_recycler;

    /**
     * Visible while the category list is showing; the row click handlers hide it when a category
     * is opened.
     */
    public static RelativeLayout RL_SupplierMainFragment;
    /**
     * Made visible by the row click handlers in place of RL_SupplierMainFragment.
     */
    public static FrameLayout BackGroundFragment;

    /**
     * Assigned in onCreateView; BindData reads the categories through it, so calling BindData
     * first would hit a null reference.
     */
    static DatabaseAdapter databaseAdapter;
    /**
     * Activity context captured in onCreateView and handed to the layout manager and the adapter
     * in BindData.
     */
    static Context mContext;
    /**
     * Replaced by a new adapter on every BindData call.
     */
    public static StickerCategoryAdapter stickerCategoryAdapter;
    static LinearLayoutManager gridLayoutManager;
    /**
     * A new list is built on each BindData call and passed by reference to the adapter, which uses
     * it as its dataSet.
     */
    static ArrayList<StickerCategoryBean> backgroundGroupBeans;
    /**
     * The adapter reads the base stickers URL from it whenever a banner is not on disk.
     */
    public static AppPrefs appPrefs;

    public XProStickerSupplierFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, initialises the Facebook SDK and app-event logging, stores context,
     * prefs, views and the database adapter in the static fields, hides the Done bar and starts
     * the banner ad. Any exception is printed and the inflated view is still returned, so a
     * failure leaves a partly wired screen rather than a crash.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.xpro_fragment_sticker_supplier, container, false);
        try {
            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            // Registers the configured device so the Facebook ads SDK serves test ads to it.
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            mContext = getActivity();
            appPrefs = new AppPrefs(getActivity());
            getActivity().setTitle("Sticker Supplier");

            background_category_recycler = (RecyclerView) rootView.findViewById(R.id.background_category_recycler);

            RL_SupplierMainFragment = (RelativeLayout)rootView.findViewById(R.id.RL_SupplierMainFragment);
            BackGroundFragment = (FrameLayout)rootView.findViewById(R.id.BackGroundFragment);

            LinearLayout LL_Done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
            // Hidden here, so this screen shows no Done bar.
            LL_Done.setVisibility(View.GONE);
            databaseAdapter=new DatabaseAdapter(getActivity());

            // Starts the banner load; the ad is added to adViewContainer later, from the listener,
            // once loading finishes.
            AddContainer(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Loads a Facebook banner into adViewContainer and, if that fails, loads a Google Mobile Ads
     * smart banner into the same container instead. The container and the Facebook view are final
     * so the anonymous listeners can capture them.
     */
    private void AddContainer(View view) {
        try {
            final RelativeLayout adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back only when the failed ad is this screen's banner placement;
                    // concatenating with an empty string turns the constant into a String for
                    // equals.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        // This local shadows the outer Facebook adView, so from here on adView is
                        // the Google banner.
                        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                        // The test device id makes the request return test ads on that device.
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    // Clears the container before adding, so it holds only this
                                    // banner.
                                    adViewContainer.removeAllViews();
                                    adViewContainer.addView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The container stays empty until the Facebook banner has loaded.
                    adViewContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading is asynchronous; the outcome arrives in the listener above.
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list on every call: a new vertical LinearLayoutManager, item animator, data
     * list and adapter replace the previous ones. Both branches are identical except for the
     * query: exactly "Sticker" uses getAllStickerCategory, and any other value uses
     * getAllABCCategory. XProFinalImageFragment.CategoryName must not be null, since equals is
     * called on it.
     */
    public static void BindData() {
        if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
            gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            background_category_recycler.setLayoutManager(gridLayoutManager);
            background_category_recycler.setItemAnimator(new DefaultItemAnimator());

            // A new list instead of clearing the old one, so an adapter still holding the old list
            // keeps its data.
            backgroundGroupBeans=new ArrayList<StickerCategoryBean>();
            backgroundGroupBeans.addAll(databaseAdapter.getAllStickerCategory());
            stickerCategoryAdapter=new StickerCategoryAdapter(backgroundGroupBeans,mContext);
            background_category_recycler.setAdapter(stickerCategoryAdapter);
        } else {
            gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            background_category_recycler.setLayoutManager(gridLayoutManager);
            background_category_recycler.setItemAnimator(new DefaultItemAnimator());

            backgroundGroupBeans=new ArrayList<StickerCategoryBean>();
            backgroundGroupBeans.addAll(databaseAdapter.getAllABCCategory());
            stickerCategoryAdapter=new StickerCategoryAdapter(backgroundGroupBeans,mContext);
            background_category_recycler.setAdapter(stickerCategoryAdapter);
        }
    }

    /**
     * Binds StickerCategoryBean rows to xpro_supplier_list views. The free label doubles as the
     * row's state: "Free" means not downloaded, and a tap opens the download screen; "Done" means
     * banner.jpg is on disk, and a tap only shows a toast.
     */
    public static class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.MyViewHolder> {

        /**
         * Stored by reference without copying, so it is the same list that BindData filled.
         */
        public ArrayList<StickerCategoryBean> dataSet;
        /**
         * Shadows the fragment's static mContext; the adapter uses the context it was constructed
         * with.
         */
        private Context mContext;
        /**
         * Kept in a field so the load callback can render it; each bind of row 0 replaces it with
         * a new request.
         */
        NativeAd nativeAd;

        public StickerCategoryAdapter(ArrayList<StickerCategoryBean> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
        }

        /**
         * Looks up the row's child views once per inflated row so binding does not search the view
         * tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView,download_icon;
            TextView txtThemeName;
            RelativeLayout RL_TextMore,LL_Add;
            TextView txtSimilarThemeMore,free;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.country_photo);
                download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                txtThemeName = (TextView) itemView.findViewById(R.id.txtThemeName);
                RL_TextMore = (RelativeLayout) itemView.findViewById(R.id.RL_TextMore);
                // The view with id LL_Add must be a RelativeLayout for this cast to succeed.
                LL_Add=(RelativeLayout)itemView.findViewById(R.id.LL_Add);
                free=(TextView)itemView.findViewById(R.id.free);
                txtSimilarThemeMore=(TextView)itemView.findViewById(R.id.txtSimilarThemeMore);
            }
        }

        @Override
        public StickerCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_supplier_list, parent, false);
            return new StickerCategoryAdapter.MyViewHolder(view);
        }

        /**
         * Position 0 also shows LL_Add and loads a native ad into it, while every other position
         * hides LL_Add. The rest is the same for all rows: reset the labels to the not-downloaded
         * state, then switch to the downloaded state with a local image if the banner is on disk,
         * or else load the banner from the server.
         */
        @Override
        public void onBindViewHolder(final StickerCategoryAdapter.MyViewHolder holder, final int listPosition) {
            try {
                // Row 0 hosts the native ad; a new NativeAd is created every time this row is
                // bound, for example when it scrolls back into view.
                if (listPosition == 0) {
                    holder.LL_Add.setVisibility(View.VISIBLE);
                    try {
                        nativeAd = new NativeAd(mContext, CommonUtilities.BG_Native_KEY);
                        nativeAd.setAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Renders only when the loaded ad is this adapter's native
                                // placement.
                                if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
                                    try {
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        // Clears LL_Add first so repeated loads for a rebound row
                                        // do not stack ads.
                                        holder.LL_Add.removeAllViews();
                                        holder.LL_Add.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                        nativeAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The category name acts as the row's id: it is set as the tag on both click
                    // targets and read back as CID on a tap.
                    final String CategoryName = dataSet.get(listPosition).getCategoryName();
                    holder.imageView.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.RL_TextMore.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.txtThemeName.setText("" + CategoryName);
                    // Defaults for a not-downloaded row, set on every bind because a recycled
                    // holder may still show a downloaded row's labels.
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.free.setText("Free");
                    holder.txtSimilarThemeMore.setText("Download");
                    // Sticker mode uses StickerSDCardPath/<name>/ on disk and
                    // <base>Stickers/<name>/ on the server; the other mode uses an abc/ subfolder
                    // on disk and ABC/ on the server.
                    if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                        // The presence of banner.jpg on disk is what flips the row to the Done
                        // state.
                        if(CommonUtilities.isStickersFound(CategoryName,"banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            // Builds the local banner path from the external storage root,
                            // StickerSDCardPath and the category name.
                            String path = Environment.getExternalStorageDirectory().toString();
                            File file = new File(path + CommonUtilities.StickerSDCardPath + CategoryName + "/banner.jpg");
                            Uri bmpUriFrame = Uri.fromFile(file);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }
                        else {
                            // Only spaces are replaced with %20: "Love Birds" becomes
                            // <base>Stickers/Love%20Birds/banner.jpg.
                            Picasso.with(mContext).load(appPrefs.getStickersURL()+"Stickers/" + CategoryName.replaceAll(" ", "%20")+"/banner.jpg").into(holder.imageView);
                        }
                    } else {
                        // The abc/ prefix makes the check look under the ABC subfolder for this
                        // category.
                        if(CommonUtilities.isStickersFound("abc/"+CategoryName,"banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            String path = Environment.getExternalStorageDirectory().toString();
                            File file = new File(path + CommonUtilities.StickerSDCardPath + "abc/" + CategoryName + "/banner.jpg");
                            Uri bmpUriFrame = Uri.fromFile(file);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }
                        else {
                            // The server path uses uppercase ABC/, while the local folder uses
                            // lowercase abc/.
                            Picasso.with(mContext).load(appPrefs.getStickersURL()+"ABC/" + CategoryName.replaceAll(" ", "%20")+"/banner.jpg").into(holder.imageView);
                        }
                    }
                    // Decides at click time from the current text of the free label, not from
                    // anything captured at bind time.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Any text other than "Free" counts as downloaded, so the tap only
                                // shows a toast.
                                if (holder.free.getText().toString().equals("Free")) {
                                    String CID = v.getTag().toString();
                                    // Deletes only the entries directly inside temp before a new
                                    // category is opened; the temp folder itself stays.
                                    File dir = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");
                                    if (dir.isDirectory()) {
                                        String[] children = dir.list();
                                        for (String aChildren : children) {
                                            new File(dir, aChildren).delete();
                                        }
                                    }
                                    XProFinalImageFragment.Counter = 10;
                                    // Swaps the visible container from the category list to
                                    // BackGroundFragment, then resets the download button label
                                    // and hands the category name to StickersDownloadFragment.
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    StickersDownloadFragment.BindStickerDataByCategory(CID);
                                } else {
                                    // Reads dataSet at click time with the position captured at
                                    // bind time, so the toast names whatever item is at that index
                                    // when tapped.
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The text area behaves exactly like the image: both carry the category name
                    // tag and run the same logic.
                    holder.RL_TextMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (holder.free.getText().toString().equals("Free")) {
                                    String CID = v.getTag().toString();

                                    File dir = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");
                                    if (dir.isDirectory()) {
                                        String[] children = dir.list();
                                        for (String aChildren : children) {
                                            new File(dir, aChildren).delete();
                                        }
                                    }
                                    XProFinalImageFragment.Counter = 10;
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    StickersDownloadFragment.BindStickerDataByCategory(CID);
                                } else {
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    // Rows other than 0 hide the ad slot, so a recycled holder that was row 0 does
                    // not show the ad in another row.
                    holder.LL_Add.setVisibility(View.GONE);

                    // Same binding as row 0, without the native ad.
                    String CategoryName = dataSet.get(listPosition).getCategoryName();
                    holder.imageView.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.RL_TextMore.setTag("" + dataSet.get(listPosition).getCategoryName());
                    holder.txtThemeName.setText("" + CategoryName);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.free.setText("Free");
                    holder.txtSimilarThemeMore.setText("Download");
                    if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                        if(CommonUtilities.isStickersFound(CategoryName,"banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            String path = Environment.getExternalStorageDirectory().toString();
                            File file = new File(path + CommonUtilities.StickerSDCardPath + CategoryName + "/banner.jpg");
                            Uri bmpUriFrame = Uri.fromFile(file);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }
                        else {
                            Picasso.with(mContext).load(appPrefs.getStickersURL()+"Stickers/" + CategoryName.replaceAll(" ", "%20")+"/banner.jpg").into(holder.imageView);
                        }
                    } else {
                        if(CommonUtilities.isStickersFound("abc/"+CategoryName,"banner.jpg")) {
                            holder.download_icon.setVisibility(View.GONE);
                            holder.free.setText("Done");
                            holder.txtSimilarThemeMore.setText("Downloaded");
                            String path = Environment.getExternalStorageDirectory().toString();
                            File file = new File(path + CommonUtilities.StickerSDCardPath + "abc/" + CategoryName + "/banner.jpg");
                            Uri bmpUriFrame = Uri.fromFile(file);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }
                        else {
                            Picasso.with(mContext).load(appPrefs.getStickersURL()+"ABC/" + CategoryName.replaceAll(" ", "%20")+"/banner.jpg").into(holder.imageView);
                        }
                    }
                    // These handlers repeat row 0's, so any change to the tap flow must be made in
                    // all four copies.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (holder.free.getText().toString().equals("Free")) {
                                    String CID = v.getTag().toString();
                                    File dir = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");
                                    if (dir.isDirectory()) {
                                        String[] children = dir.list();
                                        for (String aChildren : children) {
                                            new File(dir, aChildren).delete();
                                        }
                                    }
                                    XProFinalImageFragment.Counter = 10;
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    StickersDownloadFragment.BindStickerDataByCategory(CID);
                                } else {
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.RL_TextMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (holder.free.getText().toString().equals("Free")) {
                                    String CID = v.getTag().toString();
                                    File dir = new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + "temp");
                                    if (dir.isDirectory()) {
                                        String[] children = dir.list();
                                        for (String aChildren : children) {
                                            new File(dir, aChildren).delete();
                                        }
                                    }
                                    XProFinalImageFragment.Counter = 10;
                                    RL_SupplierMainFragment.setVisibility(View.GONE);
                                    BackGroundFragment.setVisibility(View.VISIBLE);
                                    StickersDownloadFragment.btnDownload.setText("Download");
                                    StickersDownloadFragment.BindStickerDataByCategory(CID);
                                } else {
                                    Toast.makeText(mContext, dataSet.get(listPosition).getCategoryName() + " Downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // An exception during binding is only printed, and the row keeps whatever state
                // was set before the failure.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count is the list's size; the ad shares row 0 with the first category rather
            // than adding an extra row.
            return dataSet.size();
        }
    }
}
