/*
 * Runs the app's home screen. On create it asks for storage write permission, builds a two-page
 * swipeable menu with a dot indicator whose height follows the screen width, and cycles a set of
 * images with alternating scale animations and a fade every five seconds. Two app-list views and
 * their cards stay hidden until the shared static list in Common has entries, polled every two
 * seconds. A banner is requested from one ad network, falling back to a second network on error.
 * Back press shows a rating dialog until a stored preference turns it off, then either finishes or
 * opens the settings screen. The carousel and both polls share one Handler, which onDestroy
 * clears.
 */
package com.ixvovik.photoeditor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.TabViewPager.UtilsV4.FragmentPagerItem;
import com.ixvovik.photoeditor.TabViewPager.UtilsV4.FragmentPagerItemAdapter;
import com.ixvovik.photoeditor.TabViewPager.UtilsV4.FragmentPagerItems;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.bean.Data_Model;
import com.ixvovik.photoeditor.exit.SettingActivity;
import com.ixvovik.photoeditor.exit.adapter.AllAppsAdapter2;
import com.ixvovik.photoeditor.exit.adapter.WithoutBannerAdapter;
import com.ixvovik.photoeditor.exit.services.Common;
import com.ixvovik.photoeditor.pager.FirstPageFragment;
import com.ixvovik.photoeditor.pager.SecondPageFragment;
import com.ixvovik.photoeditor.ratting.RatingDialog;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * Acts as the click listener for the settings and my-work buttons, which FindControls registers.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static reference set in onCreate; onClick finishes through it and the rating toast uses it
     * as its context.
     */
    public static AppCompatActivity activity;
    static RewardedVideoAd mRewardedVideoAd;
    ViewPager Menu_ViewPager;
    RecyclerView Rcy_App_Ad;
    RelativeLayout adViewContainer;
    CardView card_view, LL_CardView;
    RecyclerView horizontal_recycler_view;
    TextView btn_Setting, btn_MyWork;
    Display display;
    int DisplayWidth;
    AppPrefs objPref;
    ArrayList<Data_Model> arrayList;
    Context mContext;
    /**
     * Wrapped one by one into Data_Model entries in onCreate; the carousel walks them in array
     * order and wraps around.
     */
    int[] drawables = {R.drawable.img_4, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4, R.drawable.img_5};
    ImageView img_anim1;
    /**
     * Chooses the next carousel animation and flips on each tick. It starts true, so the first
     * tick loads scale_up again (onCreate already played it), the second scale_down, and so on.
     */
    boolean upDownFlag = true;
    boolean flag = false;
    private static int currentPage = 0;
    private static Animation animation;

    /**
     * Last rating reported by onRatingChanged, starting at 5; onSubmit branches on this value.
     */
    float finalratings = 5;
    // runs the carousel and the app-list polls; cleared when the screen is destroyed
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Only requests the permission; the screen is built right away without waiting for the
        // user's answer.
        verifyStoragePermissions(this);
        activity = this;
        objPref = new AppPrefs(this);
        mContext = this;
        // Also starts the two app-list polls and the banner request, all of which run in the
        // background after this returns.
        FindControls();
        try {
            arrayList = new ArrayList<Data_Model>();
            for (int anImg : drawables) {
                arrayList.add(new Data_Model(anImg));
            }

            // Queues the first image swap five seconds out; the image from the layout stays
            // visible until then.
            changeImage();
            //============Start Animation For Image Anim
            animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_up);
            img_anim1.startAnimation(animation);
            //=========================================
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * =====================================
     *
     * @SET IMAGE ON ANIM1 ========================================
     */
    public static int counter = 0;//Initially initialized to zero
    /**
     * Each call posts one tick 5000 ms later on the shared handler and a fade 4500 ms later on a
     * separate Handler. The fade lands half a second before each swap. The tick re-calls this
     * method, so the cycle repeats until onDestroy clears the shared handler.
     */
    public void changeImage() {

        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // With five entries the counter goes 0→1→2→3→4 and then wraps to 0, so the
                    // first tick shows index 1, not 0.
                    if (counter < arrayList.size() - 1)
                    {
                        counter++;
                    } else {
                        counter = 0;//when counter has no more images sets this equal to 0
                    }

                    img_anim1.setImageResource(arrayList.get(counter).getImage());

                    if (upDownFlag) {
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_up);
                        upDownFlag = false;
                    } else {
                        upDownFlag = true;
                        animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_down);
                    }

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation arg0) {
                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationEnd(Animation arg0) {
                        }
                    });
                    img_anim1.startAnimation(animation);

                    // Re-arms the next tick; an exception thrown earlier in this block skips this
                    // call and stops the carousel.
                    changeImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
        setAlphaAnimation1(img_anim1);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending carousel tick and list poll. The fade uses its own Handler, so a
        // fade already queued can still run.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Plays alpha_out on the view after 4500 ms; changeImage calls this once per cycle.
     */
    private void setAlphaAnimation1(View v) {
        Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                v.startAnimation(alphaAnimation);
            }
        }, 4500);
    }


    /**
     * Binds the views, sizes the pager, attaches its pages and indicator, and sets the click
     * listeners. It then starts the list polls and the banner request. The carousel card starts
     * hidden.
     */
    private void FindControls() {
        // onCreate replaces this list right after this method returns.
        arrayList = new ArrayList<>();

        //=============VIEW PAGER
        display = getWindowManager().getDefaultDisplay();
        // Width in pixels, read from the default display; it sets the pager height below.
        DisplayWidth = display.getWidth();

        Rcy_App_Ad = (RecyclerView) findViewById(R.id.Rcy_App_Ad);

        img_anim1 = (ImageView) findViewById(R.id.img_anim1);
        Menu_ViewPager = (ViewPager) findViewById(R.id.Menu_ViewPager);
        card_view = findViewById(R.id.card_view);
        card_view.setVisibility(View.GONE);
        LL_CardView = findViewById(R.id.LL_CardView);
        adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);


        btn_Setting = (TextView) findViewById(R.id.btn_Setting);
        btn_MyWork = (TextView) findViewById(R.id.btn_MyWork);

        // Integer math truncates. A 1080-pixel width gives 1080*67/100 = 723, and a 480-pixel
        // width gives 480*70/100 = 336.
        if (DisplayWidth > 500) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ((DisplayWidth * 67) / 100));
            Menu_ViewPager.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ((DisplayWidth * 70) / 100));
            Menu_ViewPager.setLayoutParams(layoutParams);
        }

        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Both pages get empty titles; the dot indicator is the only page marker.
        pages.add(FragmentPagerItem.of("", FirstPageFragment.class));
        pages.add(FragmentPagerItem.of("", SecondPageFragment.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        Menu_ViewPager.setAdapter(adapter);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        // Must follow setAdapter so the indicator can read the page count.
        indicator.setViewPager(Menu_ViewPager);
        btn_Setting.setOnClickListener(this);
        btn_MyWork.setOnClickListener(this);

        AllAppsData();
        AllAppWithoutBanner();
        BannerAdd();
    }

    /**
     * The card holding Rcy_App_Ad stays hidden while the shared list is empty. Once entries
     * appear, it becomes visible, gets a vertical list adapter, and polling stops. There is no
     * retry limit.
     */
    private void AllAppWithoutBanner() {
        // Polls every 2 seconds until the app list has been loaded
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Common.commonAllAppsArrayList.size() > 0) {
                    card_view.setVisibility(View.VISIBLE);
                    WithoutBannerAdapter horizontalAdapter = new WithoutBannerAdapter(Common.commonAllAppsArrayList, mContext);
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    Rcy_App_Ad.setLayoutManager(linearLayoutManager);
                    Rcy_App_Ad.setAdapter(horizontalAdapter);
                } else {
                    card_view.setVisibility(View.GONE);
                    AllAppWithoutBanner();
                }
            }
        }, 2000);

    }

    /**
     * Requests a 50-dp banner for the home placement and adds it to the container when it loads.
     * On error, a second network's smart banner is requested instead.
     */
    private void BannerAdd() {
        // This local shadows the field of the same name, and both listeners below use the local.
        final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The fallback runs only when the failed ad's placement id matches the home banner
                // id as a string.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    try {
                        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(mContext);
                        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                                .addTestDevice(CommonUtilities.TestDeviceID)
                                .build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    // Clears the container first so the fallback banner is the
                                    // only one shown.
                                    adViewContainer.removeAllViews();
                                    adViewContainer.addView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adViewContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    /**
     * Lays the second list out as a five-column vertical grid, then polls the shared list every
     * two seconds. LL_CardView stays hidden until the list has entries and the grid gets its
     * adapter.
     */
    private void AllAppsData() {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false);
        horizontal_recycler_view.setLayoutManager(gridLayoutManager1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Common.commonAllAppsArrayList.size() > 0) {
                    //for bottom Horizontal Rcy
                    LL_CardView.setVisibility(View.VISIBLE);
                    AllAppsAdapter2 doubleAdapter = new AllAppsAdapter2(Common.commonAllAppsArrayList, MainActivity.this);
                    horizontal_recycler_view.setAdapter(doubleAdapter);
                } else {
                    LL_CardView.setVisibility(View.GONE);
                    AllAppsData();
                }
            }
        }, 2000);


    }

    //==================
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Checks only the write permission but requests read and write together under request code 1.
     * Nothing is requested when write is already granted.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    //==================


    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        FragmentManager fm = getSupportFragmentManager();
        // Shows the rating dialog when the stored flag is "true", empty, or a single space. The
        // flag becomes "false" after a submit, and then this branch no longer runs.
        if (objPref.getisRatingDialog().equalsIgnoreCase("true") || objPref.getisRatingDialog().equalsIgnoreCase("") ||
                objPref.getisRatingDialog().equalsIgnoreCase(" ") || objPref.getisRatingDialog() == null
        ) {
            showRatingDialog();
        } else {
            // With all four shared lists empty, the screen just closes. Otherwise it opens
            // SettingActivity with the extra "Exit Dialog" set to "Exit" and then closes.
            if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                finish();
            } else {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                intent.putExtra("Exit Dialog", "Exit");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        }
    }


    /**
     * The dialog starts at 5 stars. onRatingChanged keeps finalratings up to date, and onSubmit
     * turns off the back-press prompt by storing "false". Moving to 3 and submitting shows the
     * toast; leaving 5 or picking 4 calls CommonUtilities.ratingDialog instead.
     */
    public void showRatingDialog() {
        RatingDialog mRatingDialog;
        mRatingDialog = new RatingDialog(mContext);
        mRatingDialog.setRatingDialogListener(new RatingDialog.RatingDialogInterFace() {

            @Override
            public void onDismiss() {
                Log.v("RATELISTERNER", "onDismiss ");
            }

            @Override
            public void onSubmit(float rating) {
                Log.v("RATELISTERNER", "onSubmit " + rating);
                objPref.setisRatingDialog("false");

                // Branches on the last value from onRatingChanged (or the starting 5), not on the
                // rating parameter passed in.
                if (finalratings >= 4) {
                    CommonUtilities.ratingDialog(MainActivity.this);
                } else {
                    Toast.makeText(activity, "Your Rating Submitted Successfully...", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onRatingChanged(float rating) {
                Log.v("RATELISTERNER", "onRatingChanged " + rating);
                finalratings = rating;
            }
        });
        mRatingDialog.setDefaultRating(5);
        mRatingDialog.showDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Setting:
                // If the four shared lists are all empty, the screen stays open and
                // CommonUtilities.moreApps runs. Otherwise SettingActivity opens with the extra
                // set to "Onclick" and this screen closes.
                if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                    CommonUtilities.moreApps(MainActivity.this);
                } else {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    intent.putExtra("Exit Dialog", "Onclick");
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    activity.finish();
                }

                break;
            case R.id.btn_MyWork:
                // finish() only marks the activity to close, so the gallery screen below still
                // starts from this context.
                finish();
                Intent intent = new Intent(MainActivity.this, GalleryView.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }
}
