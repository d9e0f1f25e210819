/*
 * Edits the bitmap in CommonUtilities.FinalBitmap: a GPUImageView renders it through one filter
 * group (tone curve, contrast, brightness, saturation, vignette), while stickers and a draggable
 * text bubble sit in an overlay container above it. A bottom menu of sliding panels drives the
 * edits. The static Counter records which panel is open, so the header check button knows whether
 * to step back or to save. Most views and state are static so the nested adapters and other
 * classes can call the static helpers, which only work after onCreateView has bound them. Saving
 * captures the filtered image, draws the overlay onto it, writes a JPEG, registers it with
 * MediaStore and opens FinalImageActivity.
 */
package com.ixvovik.photoeditor.ModuleFilter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvovik.photoeditor.GPUImageFilterTools;
import com.ixvovik.photoeditor.ModuleFilter.adapter.StickerAdapter;
import com.ixvovik.photoeditor.ModuleFilter.adapter.TextFontsAdapter;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AddOptimization;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.activities.FinalImageActivity;
import com.ixvovik.photoeditor.bean.DataModel;
import com.ixvovik.photoeditor.bean.StickerBean;
import com.ixvovik.photoeditor.bean.StickerCategoryBean;
import com.ixvovik.photoeditor.courveFilters.EffectService;
import com.ixvovik.photoeditor.courveFilters.FilterAdapter;
import com.ixvovik.photoeditor.courveFilters.FilterEffect;
import com.ixvovik.photoeditor.multiTouchLib.MultiTouchListener;
import com.ixvovik.photoeditor.stickerView.StickerView;
import com.ixvovik.photoeditor.textviewBubble.BubbleInputDialog;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * All view clicks go through onClick, the one shared seekbar reports to onProgressChanged, and the
 * text input dialog hands its result back through onComplete.
 */
public class XProFinalImageFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BubbleInputDialog.CompleteCallBack {

    AppPrefs appPrefs;
    /**
     * Names the property the shared seekbar currently drives: Brightness, Contrast, Saturation,
     * Vignette or Opacity. While it is empty, onProgressChanged ignores slider moves and the clear
     * button does nothing.
     */
    String flag = "";
    /**
     * Static so initCurveFilterToolBar and the curve list click handler, both static, can push the
     * filter group to it.
     */
    static GPUImageView MainGPUImageView;
    public static View MainMenu;
    LinearLayout MainMenuContainer;
    /**
     * The editable text overlay; its content, colour and alpha are changed by the input dialog,
     * the colour picker, AddTextColor and the opacity slider.
     */
    public static TextView textbubble;
    public static ImageView imgButtonImage, imgReset;
    FrameLayout FrameLayoutText;
    public static ImageView imgTextClose;
    ImageView ic_clear;
    AdView adView;
    static StickerAdapter stickerAdapter;
    TextFontsAdapter fontsAdapter;
    /**
     * True while the text frame is open. imgTextClose clears it, and LL_AddText then restores the
     * frame with placeholder text instead of opening the input dialog.
     */
    Boolean textflag = true;
    /**
     * Set at the start of onCreateView's setup. The static helpers (category loading, flyOut and
     * flyIn, the curve list) use it, so none of them may run before this fragment has been
     * created.
     */
    private static Context mContext;
    /**
     * One animation slot shared by flyOut and flyIn. Each call replaces it, and each end handler
     * removes its own listener before the next animation is loaded into the slot.
     */
    private static Animation animation;
    /**
     * Screen size taken at creation; only DisplayWidth is read, to decide whether the banner is
     * requested.
     */
    private static int DisplayWidth, DisplayHeight;
    /**
     * Static so the nested adapters and the static category loaders can reach these rows without a
     * fragment instance.
     */
    public static RecyclerView Fonts_recycler_view, Sticker_Category_recycler_view, Sticker_recycler_view, top_recycler_view;
    public static LinearLayout StickerCategory, LL_FilterMainMenu, LL_FilterMenu, LL_FilterSubMenu;
    public static StickerView sticker_view;
    /**
     * Which bottom panel is showing, read by the check button: 0 main menu, 1 filter packs, 2
     * effect slider, 3 sticker categories, 4 sticker list, 5 text menu, 6 top list, 7 text opacity
     * slider, 8 fonts, 9 supplier screen, 11 ABC categories, 12 curve list of a pack. AddCounter
     * counts the clicks handled by onClick, starting from 1.
     */
    public static int Counter = 0, AddCounter = 1;
    /**
     * Either Sticker or ABC. The category adapters read it at bind and tap time to pick the root
     * folder, so it must be set before a category list is loaded.
     */
    public static String CategoryName = "Sticker";

    /**
     * Shared by every recycler set up in this class. Each setup builds a new manager and
     * overwrites this reference, so it only points at the most recently configured list.
     */
    static LinearLayoutManager layoutManager;
    GPUImageSaturationFilter saturationFilter;
    GPUImageContrastFilter contrastFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageVignetteFilter vignetteFilter;
    /**
     * Static so the static curve list handler can load a new curve into it. It is the first stage
     * of filterGroup, so every later stage works on the curved colours.
     */
    static GPUImageToneCurveFilter curveFilter;
    /**
     * Panels that flyOut swaps between; static so the adapters and static helpers can slide them.
     */
    public static LinearLayout LL_MainMenu, LL_TextMainLayout, LL_Sticker, fragment_Blur, LL_Supplier, LL_ABC;
    LinearLayout LL_Curve, LL_Brightness, LL_Contrast, LL_Saturation, LL_Vignette, LL_Text,
            LL_AddText, LL_FontStyle, LL_TextColor, LL_TextOpacity;
    SeekBar seekbar;
    TextView txtProgressValue;
    private GPUImageFilterTools.FilterAdjuster mSaturationFilterAdjuster, mContrastFilterAdjuster, mBrightnessFilterAdjuster, mVignetteFilterAdjuster;
    /**
     * The twelve filter pack buttons; img_acvN opens pack N through initCurveFilterToolBar(N).
     */
    static ImageView img_acv1, img_acv2, img_acv3, img_acv4, img_acv5, img_acv6, img_acv7, img_acv8, img_acv9, img_acv10, img_acv11, img_acv12;
    BubbleInputDialog mBubbleInputDialog;
    ArrayList<String> FontsArrayList, ColorArrayList;
    //Declare Layout
    RelativeLayout drawing_view_container;
    /**
     * Container for the supplier screen; shown in place of MainContainerArea when the supplier
     * entry is tapped.
     */
    public static FrameLayout DownloadFragment;


    //declare Main Area
    public static RelativeLayout MainContainerArea;

    //Initialize Curve/Vignette
    static FilterAdapter adapter;
    /**
     * Holds the five filters in a fixed order and is rebuilt by setFilters. Setting it on
     * MainGPUImageView again re-applies every stage.
     */
    static GPUImageFilterGroup filterGroup;
    static HListView curveList;
    /**
     * Filter entries of the pack opened last. The curve list handler indexes it by the tapped
     * position, so it must match the adapter currently set on curveList.
     */
    static List<FilterEffect> filters;

    //Effect value
    int PrevCurve = 0, PrevBrightness = 50, PrevContrast = 50, PrevSaturation = 50, PrevVignette = 75, PrevOpacity = 255;


    /**
     * Static so the ad callbacks can add the loaded banner after BannerAdd has returned.
     */
    static RelativeLayout adViewContainer;

    int PrevCurvePosition = 0;
    /**
     * Bitmap handed to each FilterAdapter for its previews. CurveImage points it at FinalBitmap
     * itself, not at a scaled copy.
     */
    private static Bitmap smallImageBackgroud;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_xpro_final_image, container, false);
        // The ads and app-event SDKs are initialised, and the app activation is logged, each time
        // this view is created.
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        AddOptimization.loadADAudience();


        // Any exception thrown during setup is printed and the root view is still returned, so a
        // failure leaves a partly wired screen instead of a crash.
        try {
            mContext = getActivity();
            // appPrefs must exist before headerControls, which reads the frame name for the title.
            appPrefs = new AppPrefs(mContext);
            filters = EffectService.getInst().getLocalFilters();
            getActivity().setTitle("Filters");

            // FindControls has to run before the pre-draw listeners fire, because they resize
            // drawing_view_container and feed MainGPUImageView.
            headerControls(rootView);
            FindControls(rootView);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
            imgTemp = (ImageView) rootView.findViewById(R.id.imgTemp);

            if (CommonUtilities.FinalBitmap != null) {

                // The banner is requested only when the bitmap's height equals the screen width.
                // For example, a 1080x1080 bitmap on a screen 1080 px wide gets a banner, while a
                // 1080x1440 bitmap does not.
                if (CommonUtilities.FinalBitmap.getHeight() == DisplayWidth) {
                    BannerAdd(rootView);
                }
                // imgTemp first lays the bitmap out at its on-screen size. On the first pre-draw
                // pass that measured size is copied to drawing_view_container, so the GPU view and
                // the overlay match the picture, and then imgTemp is hidden.
                imgTemp.setImageBitmap(CommonUtilities.FinalBitmap);
                ViewTreeObserver vto = imgTemp.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        // flagimgtemp makes the resize happen only once. The listener stays
                        // registered and returns true on every pass, so drawing is never
                        // cancelled.
                        if (flagimgtemp) {
                            int finalHeight = imgTemp.getMeasuredHeight();
                            int finalWidth = imgTemp.getMeasuredWidth();
                            flagimgtemp = false;
                            // Width and height come from the measured ImageView, so the overlay
                            // gets the picture's displayed size, not the bitmap's pixel size.
                            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(finalWidth, finalHeight);
                            drawing_view_container.setLayoutParams(imageLayoutParams);
                            imgTemp.setVisibility(View.GONE);
                            // The GPU view gets the bitmap only after the container has its final
                            // size.
                            MainGPUImageView.setImage(CommonUtilities.FinalBitmap);
                        }
                        return true;
                    }
                });

            } else {
                // With no edited bitmap yet, the source bitmap becomes FinalBitmap, so the
                // preview, the pack previews, reset and save all use one bitmap. If both are null,
                // getHeight throws and the catch below ends setup.
                CommonUtilities.FinalBitmap = CommonUtilities.bitmap;
                if (CommonUtilities.FinalBitmap.getHeight() == DisplayWidth) {
                    BannerAdd(rootView);
                }
                imgTemp.setImageBitmap(CommonUtilities.FinalBitmap);
                ViewTreeObserver vto = imgTemp.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        if (flagimgtemp) {
                            int finalHeight = imgTemp.getMeasuredHeight();
                            int finalWidth = imgTemp.getMeasuredWidth();
                            flagimgtemp = false;
                            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(finalWidth, finalHeight);
                            drawing_view_container.setLayoutParams(imageLayoutParams);
                            imgTemp.setVisibility(View.GONE);
                            MainGPUImageView.setImage(CommonUtilities.FinalBitmap);
                        }
                        return true;
                    }
                });
            }

            // The overlay container keeps a drawing cache so mergeAndSave can read its pixels.
            drawing_view_container.setDrawingCacheEnabled(true);
            drawing_view_container.buildDrawingCache();
            // Order matters here. Inflating the menu binds curveList and the slider, CurveImage
            // sets the preview bitmap the pack adapters use, and setFilters attaches the filter
            // group to the GPU view bound earlier.
            InflateBottomMenuLayout();
            CurveImage();
            setFilters();
            displayAds();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * imgTemp is used only for measuring, and flagimgtemp is cleared after its first measurement.
     */
    ImageView imgTemp;
    boolean flagimgtemp = true;

    private static InterstitialAd interstitialAd;

    /**
     * Tries a Facebook ads banner first and adds it to adViewContainer once it has loaded. If that
     * placement reports an error, a Google Mobile Ads smart banner is requested instead and
     * replaces the container's content when it loads. Errors from any other placement are ignored.
     */
    private void BannerAdd(View rootView) {
        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Placement ids are compared as strings, so the fallback runs only for the home
                // banner placement this method requested.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    final AdView adView1 = new AdView(getActivity());
                    adView1.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView1.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView1.loadAd(adRequest);
                    adView1.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing first keeps a single banner in the container. Failures
                                // while swapping are printed and otherwise ignored.
                                adViewContainer.removeAllViews();
                                adViewContainer.addView(adView1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The banner is attached only after a successful load, so a failed request leaves
                // the container empty until the fallback arrives.
                adViewContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // request an ad
        adView.loadAd();
    }

    /**
     * Builds the sticker category row from the subfolders of the sticker root on external storage.
     * Folders appear in the order listFiles returns them, unsorted. For example, folders animals,
     * temp and abc give one category, animals. When the root is missing, listFiles returns null
     * and an empty adapter is set, which clears any categories shown before.
     */
    public static void StickerCategoryData() {

        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path + CommonUtilities.StickerSDCardPath);
        File[] files = f.listFiles();
        ArrayList<StickerCategoryBean> categoryArrayList = new ArrayList<StickerCategoryBean>();
        if (files != null) {
            for (File inFile : files) {
                if (inFile.isDirectory()) {
                    // Plain files in the root are not categories, and neither are temp and abc;
                    // the abc folder holds the ABC set, which ABCCategoryData lists.
                    if (!inFile.getName().equals("temp") && !inFile.getName().equals("abc")) {
                        categoryArrayList.add(new StickerCategoryBean(inFile.getName()));
                    }
                }
            }
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            Sticker_Category_recycler_view.setLayoutManager(layoutManager);
            Sticker_Category_recycler_view.setItemAnimator(new DefaultItemAnimator());
            StickerCategoryAdapter stickerCategoryAdapter = new StickerCategoryAdapter(categoryArrayList, mContext);
            Sticker_Category_recycler_view.setAdapter(stickerCategoryAdapter);
        } else {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            Sticker_Category_recycler_view.setLayoutManager(layoutManager);
            Sticker_Category_recycler_view.setItemAnimator(new DefaultItemAnimator());
            StickerCategoryAdapter stickerCategoryAdapter = new StickerCategoryAdapter(categoryArrayList, mContext);
            Sticker_Category_recycler_view.setAdapter(stickerCategoryAdapter);
        }
    }

    /**
     * Works like StickerCategoryData but is rooted at the abc subfolder, skips only temp and binds
     * through ABCCategoryAdapter. A missing folder again yields an empty list.
     */
    public static void ABCCategoryData() {

        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path + CommonUtilities.StickerSDCardPath + "abc/");
        File[] files = f.listFiles();
        ArrayList<StickerCategoryBean> categoryArrayList = new ArrayList<StickerCategoryBean>();
        if (files != null) {
            for (File inFile : files) {
                if (inFile.isDirectory()) {
                    if (!inFile.getName().equals("temp")) {
                        categoryArrayList.add(new StickerCategoryBean(inFile.getName()));
                    }
                }
            }
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            Sticker_Category_recycler_view.setLayoutManager(layoutManager);
            Sticker_Category_recycler_view.setItemAnimator(new DefaultItemAnimator());
            ABCCategoryAdapter stickerCategoryAdapter = new ABCCategoryAdapter(categoryArrayList, mContext);
            Sticker_Category_recycler_view.setAdapter(stickerCategoryAdapter);
        } else {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            Sticker_Category_recycler_view.setLayoutManager(layoutManager);
            Sticker_Category_recycler_view.setItemAnimator(new DefaultItemAnimator());
            ABCCategoryAdapter stickerCategoryAdapter = new ABCCategoryAdapter(categoryArrayList, mContext);
            Sticker_Category_recycler_view.setAdapter(stickerCategoryAdapter);
        }
    }

    /**
     * Lists the files of the root plus SCName/256 and shows them as stickers; for example,
     * category animals reads .../animals/256. Subfolders are skipped. When that folder does not
     * exist, the previous adapter stays in place, so the row keeps showing the last category's
     * stickers.
     */
    public static void BindStickerDataByCategory(String SCName) {

        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path + CommonUtilities.StickerSDCardPath + SCName + "/256");
        File[] files = f.listFiles();
        ArrayList<StickerBean> stickerArrayList = new ArrayList<StickerBean>();
        if (files != null) {
            for (File inFile : files) {
                if (inFile.isFile()) {
                    // Each bean keeps only the category name and the file name, not the full path.
                    stickerArrayList.add(new StickerBean(SCName, inFile.getName()));
                }
            }
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            Sticker_recycler_view.setLayoutManager(layoutManager);
            Sticker_recycler_view.setItemAnimator(new DefaultItemAnimator());
            stickerAdapter = new StickerAdapter(stickerArrayList, mContext);
            Sticker_recycler_view.setAdapter(stickerAdapter);
        }
    }

    /**
     * Same listing under the abc subfolder: category X reads .../abc/X/256. The beans get the bare
     * category name without the abc/ prefix, just as ordinary stickers do.
     */
    public static void BindABCDataByCategory(String SCName) {

        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path + CommonUtilities.StickerSDCardPath + "abc/" + SCName + "/256");
        File[] files = f.listFiles();
        ArrayList<StickerBean> stickerArrayList = new ArrayList<StickerBean>();
        if (files != null) {
            for (File inFile : files) {
                if (inFile.isFile()) {
                    stickerArrayList.add(new StickerBean(SCName, inFile.getName()));
                }
            }
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            Sticker_recycler_view.setLayoutManager(layoutManager);
            Sticker_recycler_view.setItemAnimator(new DefaultItemAnimator());
            stickerAdapter = new StickerAdapter(stickerArrayList, mContext);
            Sticker_recycler_view.setAdapter(stickerAdapter);
        }
    }

    /**
     * Wires the header. The title comes from the frame name stored in preferences, the check
     * button starts as a next arrow and the reset button is shown; both send their clicks to
     * onClick.
     */
    public void headerControls(View rootView) {
        imgReset = (ImageView) rootView.findViewById(R.id.imgReset);
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        TextView txtHeaderName = (TextView) rootView.findViewById(R.id.txtHeaderName);
        txtHeaderName.setText(appPrefs.getFrameName());
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgReset.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    /**
     * Binds the editing area. The text frame gets a MultiTouchListener so the user can move it,
     * and the text close button sends its clicks to onClick.
     */
    public void FindControls(View rootView) {
        MainGPUImageView = (GPUImageView) rootView.findViewById(R.id.MainGPUImageView);
        MainMenuContainer = (LinearLayout) rootView.findViewById(R.id.toolbar_area);
        drawing_view_container = (RelativeLayout) rootView.findViewById(R.id.drawing_view_container);
        sticker_view = (StickerView) rootView.findViewById(R.id.sticker_view);
        FrameLayoutText = (FrameLayout) rootView.findViewById(R.id.FrameLayoutText);
        imgTextClose = (ImageView) rootView.findViewById(R.id.imgTextClose);
        textbubble = (TextView) rootView.findViewById(R.id.textbubble);
        DownloadFragment = (FrameLayout) rootView.findViewById(R.id.DownloadFragment);
        MainContainerArea = (RelativeLayout) rootView.findViewById(R.id.MainContainerArea);
        FrameLayoutText.setOnTouchListener(new MultiTouchListener());
        imgTextClose.setOnClickListener(this);
    }

    /**
     * Points the preview bitmap for the pack thumbnails at the current FinalBitmap, so it must run
     * after onCreateView has settled FinalBitmap.
     */
    public void CurveImage() {
        smallImageBackgroud = CommonUtilities.FinalBitmap;
    }

    /**
     * Shows filter pack Pos (1 to 12) in curveList: it fetches that pack's filter list, wraps it
     * in a new adapter with the preview bitmap and sets a click handler. Any other Pos changes
     * nothing. Tapping entry i loads that entry's raw curve resource into curveFilter and sets
     * filterGroup on the view again. The handler reads the static adapter and filters at tap time,
     * so it always works on the latest pack. setFilters must have created curveFilter and
     * filterGroup before any tap.
     */
    public static void initCurveFilterToolBar(int Pos) {

        switch (Pos) {
            case 1:
                filters = EffectService.getInst().getLocalFilters1();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // Both branches do the same work, so tapping the selected entry again
                        // reloads the same curve.
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            // The curve filter reads the chosen entry's raw resource stream;
                            // setting the group on the view again makes the new curve render.
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 2:
                filters = EffectService.getInst().getLocalFilters2();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 3:
                filters = EffectService.getInst().getLocalFilters3();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 4:
                filters = EffectService.getInst().getLocalFilters4();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 5:
                filters = EffectService.getInst().getLocalFilters5();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 6:
                filters = EffectService.getInst().getLocalFilters6();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 7:
                filters = EffectService.getInst().getLocalFilters7();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 8:
                filters = EffectService.getInst().getLocalFilters8();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 9:
                filters = EffectService.getInst().getLocalFilters9();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 10:
                filters = EffectService.getInst().getLocalFilters10();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 11:
                filters = EffectService.getInst().getLocalFilters11();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;
            case 12:
                filters = EffectService.getInst().getLocalFilters12();
                adapter = new FilterAdapter(mContext, filters, smallImageBackgroud);
                curveList.setAdapter(adapter);
                curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (adapter.getSelectFilter() != position) {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        } else {
                            adapter.setSelectFilter(position);
                            curveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                            MainGPUImageView.setFilter(filterGroup);
                        }
                    }
                });
                break;

        }

    }

    /**
     * Opens a colour wheel for the text bubble. The colour is applied live on each selection and
     * again on OK. Cancel closes the dialog without restoring the earlier colour, so the last live
     * pick stays. The edit field under the wheel lets a colour be typed in.
     */
    private void viewBorderColorPicker() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        textbubble.setTextColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        textbubble.setTextColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * Builds a new filter chain in the order curve, contrast, brightness, saturation, vignette and
     * sets it on the preview. Contrast 1.0, brightness 0.0 and saturation 1.0 are GPUImage's
     * neutral values, and a fresh tone curve leaves colours unchanged, so a new chain shows only
     * the vignette. Each call replaces every filter and adjuster, which is how the reset dialog
     * discards all edits; only the vignette is re-applied from its stored slider value.
     */
    private void setFilters() {
        curveFilter = new GPUImageToneCurveFilter();
        contrastFilter = new GPUImageContrastFilter(1.0f);
        mContrastFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastFilter);
        brightnessFilter = new GPUImageBrightnessFilter(0.0f);
        mBrightnessFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightnessFilter);
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        mSaturationFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturationFilter);
        // The vignette is centred on the image and black; 0.0 and 1.0 are its start and end
        // distances before the adjuster moves them.
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 1.0f);
        mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
        // Applies the stored vignette value, 75 by default, so the preview matches what the slider
        // shows.
        mVignetteFilterAdjuster.adjust(PrevVignette);
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(curveFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        MainGPUImageView.setFilter(filterGroup);
    }

    /**
     * Inflates the bottom menu into the toolbar area and binds every panel, list and button in it.
     * All their clicks go to onClick and the slider goes to onProgressChanged. The panels are the
     * views flyOut swaps between. Any failure is printed and leaves the remaining controls
     * unbound.
     */
    public void InflateBottomMenuLayout() {
        try {
            //get the LayoutInflater for inflating the bottom menu
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MainMenu = inflater.inflate(R.layout.xpro_final_image_menu, MainMenuContainer, false);
            MainMenuContainer.addView(MainMenu);
            //Initialize the controls of the menu
            LL_MainMenu = (LinearLayout) MainMenu.findViewById(R.id.LL_MainMenu);
            fragment_Blur = (LinearLayout) MainMenu.findViewById(R.id.fragment_Blur);
            LL_Brightness = (LinearLayout) MainMenu.findViewById(R.id.LL_Brightness);
            LL_Contrast = (LinearLayout) MainMenu.findViewById(R.id.LL_Contrast);
            LL_Saturation = (LinearLayout) MainMenu.findViewById(R.id.LL_Saturation);
            LL_Vignette = (LinearLayout) MainMenu.findViewById(R.id.LL_Vignette);
            LL_Text = (LinearLayout) MainMenu.findViewById(R.id.LL_Text);
            LL_Curve = (LinearLayout) MainMenu.findViewById(R.id.LL_Curve);
            LL_Sticker = (LinearLayout) MainMenu.findViewById(R.id.LL_Sticker);
            LL_Supplier = (LinearLayout) MainMenu.findViewById(R.id.LL_Supplier);
            LL_ABC = (LinearLayout) MainMenu.findViewById(R.id.LL_ABC);
            LL_FilterMainMenu = (LinearLayout) MainMenu.findViewById(R.id.LL_FilterMainMenu);
            LL_FilterMenu = (LinearLayout) MainMenu.findViewById(R.id.LL_FilterMenu);
            LL_FilterSubMenu = (LinearLayout) MainMenu.findViewById(R.id.LL_FilterSubMenu);
            StickerCategory = (LinearLayout) MainMenu.findViewById(R.id.StickerCategory);
            Sticker_Category_recycler_view = (RecyclerView) MainMenu.findViewById(R.id.Sticker_Category_recycler_view);
            Sticker_recycler_view = (RecyclerView) MainMenu.findViewById(R.id.Sticker_recycler_view);
            curveList = (HListView) MainMenu.findViewById(R.id.curve_List);
            ic_clear = (ImageView) MainMenu.findViewById(R.id.ic_clear);
            seekbar = (SeekBar) MainMenu.findViewById(R.id.seekbar);
            txtProgressValue = (TextView) MainMenu.findViewById(R.id.txtProgressValue);
            LL_TextMainLayout = (LinearLayout) MainMenu.findViewById(R.id.LL_TextMainLayout);
            LL_AddText = (LinearLayout) MainMenu.findViewById(R.id.LL_AddText);
            LL_FontStyle = (LinearLayout) MainMenu.findViewById(R.id.LL_FontStyle);
            LL_TextColor = (LinearLayout) MainMenu.findViewById(R.id.LL_TextColor);
            LL_TextOpacity = (LinearLayout) MainMenu.findViewById(R.id.LL_TextOpacity);
            Fonts_recycler_view = (RecyclerView) MainMenu.findViewById(R.id.Fonts_recycler_view);
            top_recycler_view = (RecyclerView) MainMenu.findViewById(R.id.top_recycler_view);
            // One input dialog is reused for every text edit, and its result comes back through
            // onComplete.
            mBubbleInputDialog = new BubbleInputDialog(getActivity());
            //Filters Initialize
            img_acv1 = (ImageView) MainMenu.findViewById(R.id.img_acv1);
            img_acv2 = (ImageView) MainMenu.findViewById(R.id.img_acv2);
            img_acv3 = (ImageView) MainMenu.findViewById(R.id.img_acv3);
            img_acv4 = (ImageView) MainMenu.findViewById(R.id.img_acv4);
            img_acv5 = (ImageView) MainMenu.findViewById(R.id.img_acv5);
            img_acv6 = (ImageView) MainMenu.findViewById(R.id.img_acv6);
            img_acv7 = (ImageView) MainMenu.findViewById(R.id.img_acv7);
            img_acv8 = (ImageView) MainMenu.findViewById(R.id.img_acv8);
            img_acv9 = (ImageView) MainMenu.findViewById(R.id.img_acv9);
            img_acv10 = (ImageView) MainMenu.findViewById(R.id.img_acv10);
            img_acv11 = (ImageView) MainMenu.findViewById(R.id.img_acv11);
            img_acv12 = (ImageView) MainMenu.findViewById(R.id.img_acv12);
            img_acv1.setOnClickListener(this);
            img_acv2.setOnClickListener(this);
            img_acv3.setOnClickListener(this);
            img_acv4.setOnClickListener(this);
            img_acv5.setOnClickListener(this);
            img_acv6.setOnClickListener(this);
            img_acv7.setOnClickListener(this);
            img_acv8.setOnClickListener(this);
            img_acv9.setOnClickListener(this);
            img_acv10.setOnClickListener(this);
            img_acv11.setOnClickListener(this);
            img_acv12.setOnClickListener(this);
            AddColorRecycler();
            // Must run after Fonts_recycler_view has been bound above.
            AddFontsRecycler();
            //Set ClickEvents
            LL_Curve.setOnClickListener(this);
            LL_Brightness.setOnClickListener(this);
            LL_Contrast.setOnClickListener(this);
            LL_Saturation.setOnClickListener(this);
            LL_Vignette.setOnClickListener(this);
            LL_Text.setOnClickListener(this);
            ic_clear.setOnClickListener(this);
            LL_Sticker.setOnClickListener(this);
            LL_AddText.setOnClickListener(this);
            LL_FontStyle.setOnClickListener(this);
            LL_TextColor.setOnClickListener(this);
            LL_TextOpacity.setOnClickListener(this);
            LL_Supplier.setOnClickListener(this);
            LL_ABC.setOnClickListener(this);
            seekbar.setOnSeekBarChangeListener(this);
            mBubbleInputDialog.setCompleteCallBack(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void AddColorRecycler() {
    }

    /**
     * Fills the font row with one entry per file in the app's fonts assets folder, each stored as
     * its asset path; for example, a.ttf becomes fonts/a.ttf. If listing the assets fails, no
     * adapter is set and the row stays empty.
     */
    public void AddFontsRecycler() {

        FontsArrayList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Fonts_recycler_view.setLayoutManager(layoutManager);
        Fonts_recycler_view.setItemAnimator(new DefaultItemAnimator());
        FontsArrayList = new ArrayList<>();

        try {
            ArrayList<DataModel> DataModelArrayList = new ArrayList<DataModel>();
            String[] SDFonts = null;
            SDFonts = getActivity().getResources().getAssets().list("fonts");
            if (SDFonts != null) {

                for (String str : SDFonts) {
                    DataModelArrayList.add(new DataModel("fonts/" + str));
                }

                TextFontsAdapter adapter = new TextFontsAdapter(DataModelArrayList, getActivity());
                Fonts_recycler_view.setAdapter(adapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static so code without a fragment reference can recolour the text bubble.
     */
    public static void AddTextColor(int ColorName) {
        textbubble.setTextColor(ColorName);
    }

    public static void displayAds() {
        if (AddCounter == 2) {

        }
        if (AddCounter % 7 == 0) {

        }
    }

    /**
     * Handles every click on this screen. Each click bumps AddCounter and switches the check icon
     * to ic_true before dispatch; the branches that return to the main menu switch it back to
     * ic_next.
     */
    @Override
    public void onClick(View v) {
        displayAds();
        AddCounter++;
        imgButtonImage.setImageResource(R.drawable.ic_true);
        switch (v.getId()) {
            // Pack buttons hide reset, slide the pack grid out and the curve list in, set state 12
            // and load pack N.
            case R.id.img_acv1:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(1);
                break;
            case R.id.img_acv2:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(2);
                break;
            case R.id.img_acv3:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(3);
                break;
            case R.id.img_acv4:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(4);
                break;
            case R.id.img_acv5:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(5);
                break;
            case R.id.img_acv6:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(6);
                break;
            case R.id.img_acv7:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(7);
                break;
            case R.id.img_acv8:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(8);
                break;
            case R.id.img_acv9:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(9);
                break;
            case R.id.img_acv10:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(10);
                break;
            case R.id.img_acv11:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(11);
                break;
            case R.id.img_acv12:
                imgReset.setVisibility(View.INVISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_FilterMenu, LL_FilterSubMenu);
                Counter = 12;
                initCurveFilterToolBar(12);
                break;
            // The check button steps back one level according to Counter, or saves at 0. The
            // checks run in sequence, but each branch moves Counter to a value whose check has
            // already passed (12 to 1, 4 to 3, 6, 7 or 8 to 5), so one tap moves exactly one
            // level. For example, with pack 3 open (12) one tap goes to the pack grid (1), the
            // next to the main menu (0) and the next saves. States 9 and 10 have no branch here.
            case R.id.imgButtonImage:
                if (Counter == 0) {
                    // Saving runs only from the main menu. The task shows progress, merges, writes
                    // and then leaves this screen.
                    new SaveImageTask().execute();
                }
                if (Counter == 1) {
                    flyOut(LL_FilterMainMenu, LL_MainMenu);
                    Counter = 0;
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                }
                if (Counter == 2) {
                    flyOut(fragment_Blur, LL_MainMenu);
                    Counter = 0;
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                }
                if (Counter == 3) {
                    flyOut(StickerCategory, LL_MainMenu);
                    Counter = 0;
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                }
                if (Counter == 4) {
                    flyOut(Sticker_recycler_view, StickerCategory);
                    Counter = 3;
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                }
                if (Counter == 5) {
                    flyOut(LL_TextMainLayout, LL_MainMenu);
                    Counter = 0;
                    imgTextClose.setVisibility(View.GONE);
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                }
                if (Counter == 6) {
                    flyOut(top_recycler_view, LL_TextMainLayout);
                    Counter = 5;
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                }
                if (Counter == 7) {
                    flyOut(fragment_Blur, LL_TextMainLayout);
                    Counter = 5;
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                }
                if (Counter == 8) {
                    flyOut(Fonts_recycler_view, LL_TextMainLayout);
                    Counter = 5;
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                }
                if (Counter == 11) {
                    flyOut(StickerCategory, LL_MainMenu);
                    Counter = 0;
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                }
                if (Counter == 12) {
                    flyOut(LL_FilterSubMenu, LL_FilterMenu);
                    Counter = 1;
                    imgButtonImage.setImageResource(R.drawable.ic_true);
                }


                break;
            case R.id.LL_Curve:
                flyOut(LL_MainMenu, LL_FilterMainMenu);
                Counter = 1;
                break;
            // flag is set before setProgress, so the change callback (fired when the value
            // differs) applies the stored brightness. The slider spans 0 to 100.
            case R.id.LL_Brightness:
                flyOut(LL_MainMenu, fragment_Blur);
                flag = "";
                seekbar.setMax(100);
                flag = "Brightness";
                seekbar.setProgress(PrevBrightness);
                txtProgressValue.setText("" + PrevBrightness);
                Counter = 2;
                break;
            case R.id.LL_Contrast:
                flyOut(LL_MainMenu, fragment_Blur);
                flag = "";
                seekbar.setMax(100);
                flag = "Contrast";
                seekbar.setProgress(PrevContrast);
                txtProgressValue.setText("" + PrevContrast);
                Counter = 2;
                break;
            case R.id.LL_Saturation:
                flyOut(LL_MainMenu, fragment_Blur);
                flag = "";
                seekbar.setMax(100);
                flag = "Saturation";
                seekbar.setProgress(PrevSaturation);
                txtProgressValue.setText("" + PrevSaturation);
                Counter = 2;
                break;
            // The vignette slider tops out at 75, which is also its default and its clear value.
            case R.id.LL_Vignette:
                flyOut(LL_MainMenu, fragment_Blur);
                flag = "Vignette";
                seekbar.setProgress(PrevVignette);
                seekbar.setMax(75);
                txtProgressValue.setText("" + PrevVignette);
                Counter = 2;
                break;
            // Clear puts the slider back to the default of the property named in flag. Because
            // flag is unchanged, onProgressChanged then stores and applies that value. With flag
            // empty nothing happens.
            case R.id.ic_clear:

                switch (flag) {
                    case "Brightness":
                        seekbar.setProgress(50);
                        txtProgressValue.setText("50");
                        break;
                    case "Contrast":
                        seekbar.setProgress(50);
                        txtProgressValue.setText("50");
                        break;
                    case "Saturation":
                        seekbar.setProgress(50);
                        txtProgressValue.setText("50");
                        break;
                    case "Vignette":
                        seekbar.setProgress(75);
                        txtProgressValue.setText("75");
                        break;
                    case "Opacity":
                        PrevOpacity = 255;
                        seekbar.setMax(255);
                        seekbar.setProgress(PrevOpacity);
                        // Shown as a whole percentage of 255, so 255 gives 100%.
                        txtProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
                        break;
                }
                break;

            // The close icon appears only when the bubble already holds text.
            case R.id.LL_Text:
                flyOut(LL_MainMenu, LL_TextMainLayout);
                Counter = 5;
                if (!textbubble.getText().toString().equals("")) {
                    imgTextClose.setVisibility(View.VISIBLE);
                }
                break;
            // CategoryName is set before loading because the category adapter reads it to build
            // thumbnail paths and to choose which folder a tap opens.
            case R.id.LL_Sticker:
                CategoryName = "Sticker";
                StickerCategoryData();
                flyOut(LL_MainMenu, StickerCategory);
                Counter = 3;
                break;
            // Swaps the whole editing area for the download container and lets the supplier
            // fragment load its data. Counter 9 has no branch in the check button handler.
            case R.id.LL_Supplier:
                Counter = 9;
                MainContainerArea.setVisibility(View.GONE);
                DownloadFragment.setVisibility(View.VISIBLE);
                XProStickerSupplierFragment.BindData();
                break;
            // ABC categories use state 11, so the check button returns straight to the main menu
            // from here.
            case R.id.LL_ABC:
                CategoryName = "ABC";
                ABCCategoryData();
                flyOut(LL_MainMenu, StickerCategory);
                Counter = 11;
                break;
            // When the text frame was closed, Add Text reopens it with placeholder text. Otherwise
            // it opens the input dialog on the bubble, and the result arrives in onComplete.
            case R.id.LL_AddText:
                if (!textflag) {
                    FrameLayoutText.setVisibility(View.VISIBLE);
                    textbubble.setText("Hello World");
                    textflag = true;
                } else {
                    mBubbleInputDialog.setBubbleTextView(textbubble);
                    mBubbleInputDialog.show();
                }
                break;
            case R.id.LL_FontStyle:
                flyOut(LL_TextMainLayout, Fonts_recycler_view);
                Counter = 8;
                break;
            case R.id.LL_TextColor:
                viewBorderColorPicker();
                break;
            // Opacity uses the alpha range 0 to 255. For example, a stored 128 is shown as
            // 128*100/255 = 50% because of integer division.
            case R.id.LL_TextOpacity:
                flag = "";
                seekbar.setMax(255);
                flag = "Opacity";
                seekbar.setProgress(PrevOpacity);
                txtProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
                Counter = 7;
                flyOut(LL_TextMainLayout, fragment_Blur);
                break;
            // Asks for confirmation, then reloads FinalBitmap into the preview, returns the effect
            // sliders to their defaults and rebuilds the filter chain. Text opacity, the text
            // bubble and any placed stickers are left as they are.
            case R.id.imgReset:
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                MainGPUImageView.setImage(CommonUtilities.FinalBitmap);
                                PrevCurvePosition = 0;
                                PrevBrightness = 50;
                                PrevContrast = 50;
                                PrevSaturation = 50;
                                PrevVignette = 75;
                                setFilters();
                                sDialog.cancel();
                            }
                        })
                        .show();

                break;
            // Hides the text and clears textflag, so the next Add Text brings the frame back with
            // placeholder text.
            case R.id.imgTextClose:
                FrameLayoutText.setVisibility(View.GONE);
                textflag = false;
                if (Counter == 0) {
                }
                break;
        }
    }

    /**
     * Applies each slider move to whatever flag names and stores the value for the next time that
     * panel opens. For the image effects, the matching adjuster converts the value for its filter
     * and requestRender redraws the GL preview; the adjusters are null only before setFilters has
     * run.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (flag) {
            case "Opacity":
                PrevOpacity = progress;
                txtProgressValue.setText(((PrevOpacity * 100) / 255) + "%");
                // Alpha is progress over max; for example, 128/255 gives about 0.50.
                textbubble.setAlpha((float) seekbar.getProgress() / seekBar.getMax());
                break;
            case "Brightness":
                PrevBrightness = progress;
                txtProgressValue.setText("" + PrevBrightness);
                if (mBrightnessFilterAdjuster != null) {
                    mBrightnessFilterAdjuster.adjust(PrevBrightness);
                }
                // Changing a filter parameter alone does not redraw the preview; the render
                // request does.
                MainGPUImageView.requestRender();
                break;
            case "Contrast":
                PrevContrast = progress;
                txtProgressValue.setText("" + progress);
                if (mContrastFilterAdjuster != null) {
                    mContrastFilterAdjuster.adjust(PrevContrast);
                }
                MainGPUImageView.requestRender();
                break;
            case "Saturation":
                PrevSaturation = progress;
                txtProgressValue.setText("" + PrevSaturation);
                if (mSaturationFilterAdjuster != null) {
                    mSaturationFilterAdjuster.adjust(PrevSaturation);
                }
                MainGPUImageView.requestRender();
                break;
            case "Vignette":
                PrevVignette = progress;
                txtProgressValue.setText("" + PrevVignette);
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust(PrevVignette);
                }
                MainGPUImageView.requestRender();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returns a new ARGB bitmap the size of bitmapback. bitmapback is drawn first and bitmapmain
     * over it from the top-left corner, so bitmapmain's opaque pixels win. Anything of bitmapmain
     * outside bitmapback's bounds is cut off; for example, a 1080x1200 main over a 1080x1080 back
     * loses its bottom 120 rows.
     */
    public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {
        Bitmap bmOverlay = Bitmap.createBitmap(bitmapback.getWidth(), bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapback, new Matrix(), null);
        canvas.drawBitmap(bitmapmain, 0, 0, null);
        Log.i("TAG", "Image Created");
        return bmOverlay;
    }

    /**
     * Builds the saved image. The overlay container's drawing cache (stickers and text) is copied
     * into a bitmap of the container's size, the filtered image is captured from the GPU view, and
     * the overlay is drawn over that capture. The close icon is hidden first so it does not appear
     * in the result. If the capture is interrupted, the overlay alone is saved.
     */
    public void mergeAndSave() {
        imgTextClose.setVisibility(View.GONE);
        Canvas canvas;
        Bitmap bmOverlay = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(drawing_view_container.getDrawingCache(), 0, 0, null);

        try {
            // capture() blocks until the GL view hands back its rendered frame, and the wait can
            // be interrupted.
            Bitmap gpubitmap = MainGPUImageView.capture();
            bmOverlay = merge(bmOverlay, gpubitmap);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The file name is photox_ plus a random number from 1000000 to 5000000, for example
        // photox_2718281.jpg.
        saveImageToSD(bmOverlay, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * nextInt(bound) returns 0 to bound-1, so adding LowerLimit gives LowerLimit to UpperLimit
     * inclusive. For 1000000 and 5000000 the bound is 4000001.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    /**
     * Shows a non-cancellable progress dialog kept in dia; saveImageToSD or saveFailed dismisses
     * it when the save ends.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Runs one save: onPreExecute shows the dialog on the UI thread, then doInBackground performs
     * the merge and the write. Exceptions are only printed, and there is no onPostExecute; the
     * save routine itself closes the dialog and leaves the screen.
     */
    public class SaveImageTask extends AsyncTask<Object, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                mergeAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    ProgressDialog dia;

    /**
     * Compresses bmp at quality 100 in memory and writes it to 3DPhotoFrames/Gallery on external
     * storage, creating the folder when missing. On success it closes the dialog, makes bmp the
     * new FinalBitmap, opens FinalImageActivity with the full file path, adds the file to
     * MediaStore and finishes the host activity. Returns the file path, or an empty string when
     * opening or writing fails (through saveFailed) or a null pointer or parse error occurs.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;
            File file = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(format, 100, bytes);
            File fileDirectory = new File(path + "/3DPhotoFrames/Gallery/");
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            file = new File(fileDirectory, filename);
            try {
                // A failed createNewFile is only printed; opening the stream below decides whether
                // the save goes on.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Get the file output stream
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Without an output stream nothing is written, so the save ends here with an empty
                // path.
                return saveFailed();
            }
            try {
                // Write the bitmap to the output stream
                fos.write(bytes.toByteArray());
                fos.close();
                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    // The stream is closed on a failed write too, and an error while closing is
                    // ignored.
                    fos.close();
                } catch (IOException e2) {
                }
                return saveFailed();
            }

            if (dia.isShowing()) {
                dia.dismiss();
            }

            // Later screens read the saved composite through FinalBitmap.
            CommonUtilities.FinalBitmap = bmp;


            Intent intent = new Intent(getActivity(), FinalImageActivity.class);
            // FinalImageActivity receives the absolute file path in the FinalURI extra, not a
            // content URI.
            intent.putExtra("FinalURI", "" + path + "/3DPhotoFrames/Gallery/" + filename);
            startActivity(intent);

            ContentValues image = new ContentValues();
            String dateStr = "09/12/2018";
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = curFormater.parse(dateStr);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");

            String newDateStr = postFormater.format(dateObj);

            // The MediaStore row lets galleries list the new file. DATE_ADDED is in seconds, as
            // the media store expects.
            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            image.put(MediaStore.Images.Media.DATE_TAKEN, "");
            image.put(MediaStore.Images.Media.DATE_MODIFIED, "");
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.Media.ORIENTATION, 0);
            // The bucket columns follow the media store's folder grouping: the id is the hash of
            // the lowercased parent path and the display name is the lowercased folder name, here
            // gallery.
            File parent = file.getParentFile();
            String path1 = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path1.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            // The size is read after the write has finished, so it reflects the stored JPEG.
            image.put(MediaStore.Images.Media.SIZE, file.length());
            image.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            // Finishing after starting the next screen means back does not return to this editor.
            getActivity().finish();

            return file.getPath();
        } catch (NullPointerException ex) {
            Log.e("error", "SAve to disk");
            return "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /* Ends a save whose file could not be written: the progress closes and the user is told. */
    private String saveFailed() {
        // The dialog is dismissed from the calling thread, while the toast is posted to the UI
        // thread because the save runs inside the background task.
        dia.dismiss();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Unable to save the picture", Toast.LENGTH_SHORT).show();
            }
        });
        return "";
    }

    /**
     * Static entry point that places a bitmap on the shared sticker_view as a new sticker.
     */
    public static void AddStickers(Bitmap sticker) {
        sticker_view.addSticker(sticker);
    }

    /**
     * Plays the exit animation on view. When it ends, view is hidden and viewFlyIn is animated in
     * and made visible, so every panel change hides one view and shows another. Both views and
     * mContext must be set. Because the animation field is shared, a new flyOut started before the
     * previous one ends replaces the stored reference.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // The listener is removed before flyIn loads a new animation into the shared
                // field.
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);

                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the entrance animation on view; visibility is set by the caller.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    /**
     * Receives the text typed in the input dialog, puts it on the bubble and shows the text frame.
     */
    @Override
    public void onComplete(View bubbleTextView, String str) {
        ((TextView) bubbleTextView).setText(str);
        FrameLayoutText.setVisibility(View.VISIBLE);
    }

    /**
     * Category tiles for the ABC set. Its code matches StickerCategoryAdapter, and both take the
     * folder layout from the static CategoryName, not from which adapter is in use.
     */
    public static class ABCCategoryAdapter extends RecyclerView.Adapter<ABCCategoryAdapter.MyViewHolder> {
        public ArrayList<StickerCategoryBean> dataSet;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, download_icon;
            TextView txtThemeName;
            LinearLayout LL_progressBar;
            ProgressBar horizontalProgressBar;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.imgCategoryPreview);
                this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                this.txtThemeName = (TextView) itemView.findViewById(R.id.txtCategoryName);
                this.LL_progressBar = (LinearLayout) itemView.findViewById(R.id.LL_Progress);
                this.horizontalProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar2);
            }
        }

        public ABCCategoryAdapter(ArrayList<StickerCategoryBean> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_category_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
            try {
                // Each tile starts with the download icon shown. When pr/1.png exists under the
                // category folder (with an abc/ prefix for the ABC set), the icon is hidden and
                // that file becomes the tile image.
                String CategoryName = this.dataSet.get(listPosition).getCategoryName();
                holder.imageView.setTag("" + this.dataSet.get(listPosition).getID());
                holder.txtThemeName.setText("" + CategoryName);
                holder.download_icon.setVisibility(View.VISIBLE);

                if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                    if (CommonUtilities.isStickersFound(CategoryName, "pr/1.png")) {
                        holder.download_icon.setVisibility(View.GONE);
                        String path = Environment.getExternalStorageDirectory().toString();
                        File ThumbnailFile = new File(path + CommonUtilities.StickerSDCardPath + CategoryName + "/" + "pr/1.png");
                        Uri bmpUriFrame = Uri.fromFile(ThumbnailFile);
                        holder.imageView.setImageURI(bmpUriFrame);
                    }
                } else {
                    if (CommonUtilities.isStickersFound("abc/" + CategoryName, "pr/1.png")) {
                        holder.download_icon.setVisibility(View.GONE);
                        String path = Environment.getExternalStorageDirectory().toString();
                        File ThumbnailFile = new File(path + CommonUtilities.StickerSDCardPath + "abc/" + CategoryName + "/" + "pr/1.png");
                        Uri bmpUriFrame = Uri.fromFile(ThumbnailFile);
                        holder.imageView.setImageURI(bmpUriFrame);
                    }
                }

                // Tapping a tile sets state 4, loads that category's stickers (name trimmed) from
                // the matching root and slides the category row out for the sticker row.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            XProFinalImageFragment.Counter = 4;

                            v.getTag().toString();
                            String CategoryName = dataSet.get(listPosition).getCategoryName();
                            CategoryName = CategoryName.trim();

                            if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                                BindStickerDataByCategory(CategoryName);
                            } else {
                                BindABCDataByCategory(CategoryName);
                            }
                            flyOut(StickerCategory, Sticker_recycler_view);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    /**
     * Category tiles for ordinary stickers, built by StickerCategoryData. It behaves like
     * ABCCategoryAdapter, and its folder choice also follows the static CategoryName.
     */
    public static class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.MyViewHolder> {
        public ArrayList<StickerCategoryBean> dataSet;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, download_icon;
            TextView txtThemeName;
            LinearLayout LL_progressBar;
            ProgressBar horizontalProgressBar;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.imgCategoryPreview);
                this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                this.txtThemeName = (TextView) itemView.findViewById(R.id.txtCategoryName);
                this.LL_progressBar = (LinearLayout) itemView.findViewById(R.id.LL_Progress);
                this.horizontalProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar2);
            }
        }

        public StickerCategoryAdapter(ArrayList<StickerCategoryBean> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_category_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
            try {
                // The tile label shows the folder name, and the tag holds the bean's ID.
                String CategoryName = this.dataSet.get(listPosition).getCategoryName();
                holder.imageView.setTag("" + this.dataSet.get(listPosition).getID());
                holder.txtThemeName.setText("" + CategoryName);
                holder.download_icon.setVisibility(View.VISIBLE);

                if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                    if (CommonUtilities.isStickersFound(CategoryName, "pr/1.png")) {
                        holder.download_icon.setVisibility(View.GONE);
                        String path = Environment.getExternalStorageDirectory().toString();
                        File ThumbnailFile = new File(path + CommonUtilities.StickerSDCardPath + CategoryName + "/" + "pr/1.png");
                        Uri bmpUriFrame = Uri.fromFile(ThumbnailFile);
                        holder.imageView.setImageURI(bmpUriFrame);
                    }
                } else {
                    if (CommonUtilities.isStickersFound("abc/" + CategoryName, "pr/1.png")) {
                        holder.download_icon.setVisibility(View.GONE);
                        String path = Environment.getExternalStorageDirectory().toString();
                        File ThumbnailFile = new File(path + CommonUtilities.StickerSDCardPath + "abc/" + CategoryName + "/" + "pr/1.png");
                        Uri bmpUriFrame = Uri.fromFile(ThumbnailFile);
                        holder.imageView.setImageURI(bmpUriFrame);
                    }
                }

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // State 4 lets the check button return from the sticker row to the
                            // category row.
                            XProFinalImageFragment.Counter = 4;

                            v.getTag().toString();
                            String CategoryName = dataSet.get(listPosition).getCategoryName();
                            CategoryName = CategoryName.trim();

                            if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                                BindStickerDataByCategory(CategoryName);
                            } else {
                                BindABCDataByCategory(CategoryName);
                            }
                            flyOut(StickerCategory, Sticker_recycler_view);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

}
