/*
 * Hosts the filter editor: onCreate stores the activity in a static field and places an
 * XProFinalImageFragment in the Container view. Back presses are steered by the static
 * XProFinalImageFragment.Counter, which records which panel of that fragment is open. For values 1
 * to 12, a back press calls flyOut with two panels, sets Counter to the level it returns to, and
 * swaps the header button icon. At 0 the user must confirm before the activity finishes and
 * MainActivity opens. startWithUri launches this activity with an image Uri as the intent data.
 */
package com.ixvovik.photoeditor.ModuleFilter.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixvovik.photoeditor.ModuleFilter.XProFinalImageFragment;
import com.ixvovik.photoeditor.ModuleFilter.XProStickerSupplierFragment;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AddOptimization;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.activities.MainActivity;
import com.ixvovik.photoeditor.bean.PhotoFrameBeans1;

import java.util.ArrayList;

public class PhotoFilterActivity extends AppCompatActivity{
    /**
     * onBackPressed reads XProFinalImageFragment.Counter, not this field.
     */
    public static int Counter = 0;
    ArrayList<PhotoFrameBeans1> arrayList;
    /**
     * Holds the most recently created instance, set in onCreate; the confirm listener uses it as
     * the Context of the Intent to MainActivity.
     */
    public static AppCompatActivity activity;
    AppPrefs appPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframe_activity_main2);
        activity=this;
        arrayList = new ArrayList<PhotoFrameBeans1>();
        appPrefs = new AppPrefs(PhotoFilterActivity.this);
        // Only constructed for its side effects; the instance is not kept.
        new AddOptimization(PhotoFilterActivity.this);

        android.support.v4.app.Fragment fr;
        fr = new XProFinalImageFragment();
        FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        // replace leaves a single fragment in Container, which onBackPressed finds again by the
        // same id.
        ft.replace(R.id.Container, fr);
        ft.commit();

    }

    @Override
    public void onBackPressed() {

        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.Container);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The Counter rules only apply while the filter fragment fills Container; any other
        // fragment gets default back handling.
        if (mainFragment instanceof XProFinalImageFragment) {

            // Counter 0 means no sub-panel is open, so back asks whether to discard all edits.
            if(XProFinalImageFragment.Counter==0)
            {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Finishes before starting MainActivity, so this screen is not
                                // left on the back stack; overridePendingTransition follows
                                // startActivity so the slide animation applies to that switch.
                                finish();
                                startActivity(new Intent(activity, MainActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        })
                        .show();
            }
            else if(XProFinalImageFragment.Counter==1)
            {
                // Values that return to the top level (1, 2, 3, 5 and 11) reset Counter to 0 and
                // restore ic_next; deeper returns use ic_true.
                XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_FilterMainMenu,XProFinalImageFragment.LL_MainMenu);
                XProFinalImageFragment.Counter = 0;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
            }
            else if(XProFinalImageFragment.Counter==2)
            {
                XProFinalImageFragment.flyOut(XProFinalImageFragment.fragment_Blur,XProFinalImageFragment.LL_MainMenu);
                XProFinalImageFragment.Counter = 0;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
            }
            else if(XProFinalImageFragment.Counter==3)
            {
                XProFinalImageFragment.flyOut(XProFinalImageFragment.StickerCategory,XProFinalImageFragment.LL_MainMenu);
                XProFinalImageFragment.Counter = 0;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
            }
            else if(XProFinalImageFragment.Counter==4)
            {
                // Counter 4 steps back only one level, to 3, so two presses are needed to reach
                // the main menu: 4 to 3, then 3 to 0.
                XProFinalImageFragment.flyOut(XProFinalImageFragment.Sticker_recycler_view,XProFinalImageFragment.StickerCategory);
                XProFinalImageFragment.Counter = 3;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
            }
            else if(XProFinalImageFragment.Counter==5)
            {
                XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_TextMainLayout,XProFinalImageFragment.LL_MainMenu);
                XProFinalImageFragment.Counter = 0;
                // Leaving the text level also hides the text close button.
                XProFinalImageFragment.imgTextClose.setVisibility(android.view.View.GONE);
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
            }
            else if(XProFinalImageFragment.Counter==6)
            {
                // Counters 6, 7 and 8 all return to the text layout at level 5, each with its own
                // panel passed to flyOut.
                XProFinalImageFragment.flyOut(XProFinalImageFragment.top_recycler_view,XProFinalImageFragment.LL_TextMainLayout);
                XProFinalImageFragment.Counter = 5;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
            }
            else if(XProFinalImageFragment.Counter==7)
            {
                XProFinalImageFragment.flyOut(XProFinalImageFragment.fragment_Blur,XProFinalImageFragment.LL_TextMainLayout);
                XProFinalImageFragment.Counter = 5;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
            }
            else if(XProFinalImageFragment.Counter==8)
            {
                XProFinalImageFragment.flyOut(XProFinalImageFragment.Fonts_recycler_view,XProFinalImageFragment.LL_TextMainLayout);
                XProFinalImageFragment.Counter = 5;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
            }
            else if(XProFinalImageFragment.Counter==9)
            {
                // Counter 9 returns to a category list chosen by CategoryName: "Sticker" goes to
                // level 3 and reloads sticker categories, anything else goes to level 11 and loads
                // the other category data.
                if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.DownloadFragment,XProFinalImageFragment.MainContainerArea);
                    XProFinalImageFragment.Counter = 3;
                    XProFinalImageFragment.StickerCategoryData();
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);

                } else {
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.DownloadFragment,XProFinalImageFragment.MainContainerArea);
                    XProFinalImageFragment.Counter = 11;
                    XProFinalImageFragment.ABCCategoryData();
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);

                }
            }
            else if(XProFinalImageFragment.Counter==10)
            {
                // Level 10 lives in XProStickerSupplierFragment, whose static views and BindData
                // are used here before dropping back to level 9.
                XProFinalImageFragment.flyOut(XProStickerSupplierFragment.BackGroundFragment,XProStickerSupplierFragment.RL_SupplierMainFragment);
                XProStickerSupplierFragment.BindData();
                XProFinalImageFragment.Counter = 9;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
            }
            else if(XProFinalImageFragment.Counter==11)
            {
                XProFinalImageFragment.flyOut(XProFinalImageFragment.StickerCategory,XProFinalImageFragment.LL_MainMenu);
                XProFinalImageFragment.Counter = 0;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
            }
            else if(XProFinalImageFragment.Counter==12)
            {
                // Level 12 is a filter sub-menu; back returns to the filter menu at level 1.
                XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_FilterSubMenu,XProFinalImageFragment.LL_FilterMenu);
                XProFinalImageFragment.Counter = 1;
                XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
            }

        }
        else {
            super.onBackPressed();
        }
    }


    /**
     * Builds an explicit Intent with the Uri as its data and starts it from the given context,
     * which need not be an Activity.
     */
    public static void startWithUri(Context context, Uri _uri) {
        Intent intent = new Intent(context, PhotoFilterActivity.class);
        intent.setData(_uri);
        context.startActivity(intent);
    }
}
