/*
 * Hosts a second pager page of six rows, each of which opens a store details page for its own
 * fixed package id. onCreateView inflates view_blue2, looks up each row and makes this fragment
 * their shared click listener. onClick maps the tapped view id to a package id and hands it to
 * getApp. Unlike the first page, no row here starts one of this app's activities or writes
 * preferences.
 */
package com.ixvovik.photoeditor.pager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AppPrefs;

public class SecondPageFragment extends Fragment implements View.OnClickListener {

    AppPrefs appPrefs;
    LinearLayout menu_CreativePhotoAd, menu_PhotoFramesPhotoLabAd, menu_TDWaterAd, menu_ColorSplashAd;
    LinearLayout menu_MagicEffectAd, menu_InstaAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.view_blue2, container, false);
        appPrefs = new AppPrefs(getActivity());
        menu_CreativePhotoAd = (LinearLayout) rootView.findViewById(R.id.menu_CreativePhotoAd);
        menu_PhotoFramesPhotoLabAd = (LinearLayout) rootView.findViewById(R.id.menu_PhotoFramesPhotoLabAd);
        menu_TDWaterAd = (LinearLayout) rootView.findViewById(R.id.menu_TDWaterAd);
        menu_ColorSplashAd = (LinearLayout) rootView.findViewById(R.id.menu_ColorSplashAd);
        menu_MagicEffectAd = (LinearLayout) rootView.findViewById(R.id.menu_MagicEffectAd);
        menu_InstaAd = (LinearLayout) rootView.findViewById(R.id.menu_InstaAd);

        // Each id must exist in view_blue2, or the lookup above returns null and this call throws.
        menu_CreativePhotoAd.setOnClickListener(this);
        menu_PhotoFramesPhotoLabAd.setOnClickListener(this);
        menu_TDWaterAd.setOnClickListener(this);
        menu_ColorSplashAd.setOnClickListener(this);
        menu_MagicEffectAd.setOnClickListener(this);
        menu_InstaAd.setOnClickListener(this);


        return rootView;

    }

    @Override
    public void onClick(View v) {
        // A view id with no matching case falls through the switch, so the tap is ignored.
        switch (v.getId()) {
            case R.id.menu_CreativePhotoAd:
                getApp("com.vcspotoeditor.creativephotoframesart");
                break;
            case R.id.menu_PhotoFramesPhotoLabAd:
                getApp("com.vcspotoeditor.photoframesphotoart");
                break;
            case R.id.menu_TDWaterAd:
                getApp("com.vcspotoeditor.threedphotoeffects");
                break;
            case R.id.menu_ColorSplashAd:
                getApp("com.vcspotoeditor.colorsplashphotoeditor");
                break;
            case R.id.menu_MagicEffectAd:
                getApp("com.megiceffect.photoframes");
                break;
            case R.id.menu_InstaAd:
                getApp("com.bokeheffect.photoeditor");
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
