/*
 * Hosts the photo frame editor: onCreate stores the activity in a static field and places a
 * PhotoFrameMainFragment in the Container view. A back press while that fragment is shown and its
 * static DialogCounter is 0 asks for confirmation. On Yes, the code clears the shared
 * CommonUtilities.BitmapMask, finishes, and opens MainActivity. Other fragments get default back
 * handling. startWithUri launches the activity with an image Uri.
 */
package com.ixvovik.photoeditor.PhotoFrame.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixvovik.photoeditor.PhotoFrame.PhotoFrameMainFragment;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.AddOptimization;
import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.activities.MainActivity;
import com.ixvovik.photoeditor.bean.PhotoFrameBeans1;

import java.util.ArrayList;

public class PhotoFrameActivity extends AppCompatActivity{
    public static int Counter = 0;
    ArrayList<PhotoFrameBeans1> arrayList;
    public static AppCompatActivity activity;
    AppPrefs appPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframe_activity_main2);
        // Set here because the confirm listener builds its Intent from this static reference.
        activity=this;
        arrayList = new ArrayList<PhotoFrameBeans1>();
        appPrefs = new AppPrefs(PhotoFrameActivity.this);
        new AddOptimization(PhotoFrameActivity.this);

        android.support.v4.app.Fragment fr;
        fr = new PhotoFrameMainFragment();
        FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        // Container holds just this fragment, which onBackPressed looks up by id.
        ft.replace(R.id.Container, fr);
        ft.commit();

    }

    @Override
    public void onBackPressed() {

        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.Container);
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (mainFragment instanceof PhotoFrameMainFragment) {

            // When DialogCounter is not 0, the back press is consumed and nothing happens here.
            if(PhotoFrameMainFragment.DialogCounter ==0)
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
                                try{
                                    // Clears the static mask bitmap before leaving, so the next
                                    // editing session does not see it.
                                    CommonUtilities.BitmapMask=null;
                                }catch (Exception e)
                                {

                                }
                                sweetAlertDialog.dismiss();
                                finish();
                                // finish comes first so this screen is not kept behind
                                // MainActivity; the animation override follows startActivity.
                                startActivity(new Intent(activity, MainActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        })
                        .show();
            }

        }
        else {
            // Any fragment other than PhotoFrameMainFragment gets the platform's default back
            // behavior.
            super.onBackPressed();
        }
    }
    /**
     * Creates an explicit Intent carrying the Uri as its data and starts it from the caller's
     * context.
     */
    public static void startWithUri(Context context, Uri _uri) {
        Intent intent = new Intent(context, PhotoFrameActivity.class);
        intent.setData(_uri);
        context.startActivity(intent);
    }
}
