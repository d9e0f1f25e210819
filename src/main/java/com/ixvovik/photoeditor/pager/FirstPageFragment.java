/*
 * Hosts one pager page whose six tappable rows either open one of this app's editors or send the
 * user to a store details page. onCreateView inflates view_blue1, builds AppPrefs and stores the
 * host activity in a static field, then FindControls looks up the rows and makes this fragment
 * their shared click listener. onClick routes by view id. An editor row saves a pip name and a
 * frame name in AppPrefs, finishes the host activity and starts the chosen preview activity with a
 * slide transition. Each of the other three rows passes a fixed package id to getApp.
 */
package com.ixvovik.photoeditor.pager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvovik.photoeditor.MagicEffect.activity.MagicPreviewActivity;
import com.ixvovik.photoeditor.PhotoFrame.activity.PhotoFramePreviewActivity;
import com.ixvovik.photoeditor.PhotoFrame3D.TDPreviewActivity;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;

public class FirstPageFragment extends Fragment implements View.OnClickListener {

    AppPrefs appPrefs;
    LinearLayout menu_TDFrames, menu_ToDFrames, menu_PhotoFrames;
    LinearLayout menu_TypoAd, menu_PhotoLabAd, menu_OneTFramesAd;
    /**
     * Static, so it is shared by every instance of this fragment and holds whichever host activity
     * onCreateView saw last.
     */
    public static Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.view_blue1, container, false);
        // Created before any row can be tapped, because onClick writes the chosen pip and frame
        // names through it.
        appPrefs = new AppPrefs(getActivity());
        activity=getActivity();
        FindControls(rootView);
        return rootView;
    }

    /**
     * Must run on the inflated view. Every id has to exist in view_blue1, or findViewById returns
     * null and the matching setOnClickListener call throws.
     */
    public void FindControls(View rootView) {
        menu_TDFrames = (LinearLayout) rootView.findViewById(R.id.menu_TDFrames);
        menu_ToDFrames = (LinearLayout) rootView.findViewById(R.id.menu_ToDFrames);
        menu_PhotoFrames = (LinearLayout) rootView.findViewById(R.id.menu_PhotoFrames);

        menu_TypoAd = (LinearLayout) rootView.findViewById(R.id.menu_TypoAd);
        menu_PhotoLabAd = (LinearLayout) rootView.findViewById(R.id.menu_PhotoLabAd);
        menu_OneTFramesAd = (LinearLayout) rootView.findViewById(R.id.menu_OneTFramesAd);


        menu_TDFrames.setOnClickListener(this);
        menu_ToDFrames.setOnClickListener(this);
        menu_PhotoFrames.setOnClickListener(this);
        menu_TypoAd.setOnClickListener(this);
        menu_PhotoLabAd.setOnClickListener(this);
        menu_OneTFramesAd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_TDFrames:
                getActivity().finish();
                // The pip name uses the same category string that DownloadService writes to the
                // TDPhotoFrames table.
                appPrefs.setPipName("2DEffetct");
                appPrefs.setFrameName("3D Effect");
                startActivity(new Intent(getActivity(), TDPreviewActivity.class));
                // Called right after startActivity so that the right_in and left_out animations
                // apply to this switch.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.menu_ToDFrames:
                getActivity().finish();
                appPrefs.setPipName("3DEffetct");
                appPrefs.setFrameName("2D Effect");
                startActivity(new Intent(getActivity(), MagicPreviewActivity.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.menu_PhotoFrames:
                getActivity().finish();
                appPrefs.setPipName("PhotoFrames");
                appPrefs.setFrameName("Photo Frame");
                startActivity(new Intent(getActivity(), PhotoFramePreviewActivity.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.menu_TypoAd:
                getApp("com.typographyphotoeffects.photocollage");
                break;
            case R.id.menu_PhotoLabAd:
                getApp("com.photolab.photoframes");
                break;
            case R.id.menu_OneTFramesAd:
                getApp("com.prophotoframes.photoframescollections");
                break;
        }
    }

    public void getApp(String packageName) {
        Intent appStore = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(appStore);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
