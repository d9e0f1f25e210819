/*
 * Screen that either lists promoted apps or, when the connection check fails, shows a warning and
 * then hands off to SettingService. With a connection it builds two RecyclerViews from the shared
 * Common.commonAllAppsArrayList: a vertical banner list and a three-column icon grid. It then
 * finishes the activity held in MainActivity.activity. An "Exit Dialog" extra equal to "Exit"
 * shows the Yes/No exit menu. No, and Back without that extra, start a fresh MainActivity with a
 * slide animation, while Yes just finishes.
 */
package com.ixvovik.photoeditor.exit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.ConnectionDetector;
import com.ixvovik.photoeditor.activities.MainActivity;
import com.ixvovik.photoeditor.exit.adapter.AllAppsAdapter1;
import com.ixvovik.photoeditor.exit.adapter.WithoutBannerAdapter;
import com.ixvovik.photoeditor.exit.services.Common;
import com.ixvovik.photoeditor.exit.services.SettingService;

public class SettingActivity extends AppCompatActivity implements  View.OnClickListener{
    TextView btnYes,btnNo;
    LinearLayout ExitMenu;
    Display display;
    public static  int displayWidth;
    RecyclerView horizontal_recycler_view;
    WithoutBannerAdapter horizontalAdapter;
    RecyclerView AllApps_recycler_view;
    ConnectionDetector cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity);
        display= getWindowManager(). getDefaultDisplay();
        // displayWidth is public and static, so this value is shared across the whole process and
        // is overwritten on every onCreate.
        displayWidth=display.getWidth();
        cd=new ConnectionDetector(this);
        if(cd.isConnectingToInternet()) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 0);

            // Both setups read the same shared list and attach no adapter when it is empty, which
            // leaves that view blank.
            AllAppWithoutBanner();
            AllAppsData();
            // MainActivity is finished here, so the No path and the non-exit Back path start it
            // again explicitly instead of returning to it.
            MainActivity.activity.finish();

        }
        else {
            // Offline path: show() does not block, so the view wiring below still runs while this
            // dialog is on screen.
            new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Network / Internet Problem !")
                .setContentText("Themes might not work properly!")
                .setConfirmText("Continue!")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        SettingActivity.this.finish();
                        // finish() only schedules teardown, so this activity can still serve as
                        // the context for starting SettingService.
                        startService(new Intent(SettingActivity.this, SettingService.class));
                    }
                })
                .show();
    }


        ExitMenu=(LinearLayout)findViewById(R.id.ExitMenu);
        btnYes=(TextView)findViewById(R.id.btnYes);
        btnNo=(TextView)findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        try {
            // getStringExtra returns null when the extra is absent, so equals throws a
            // NullPointerException. The catch prints it, and ExitMenu keeps its layout visibility.
            if(getIntent().getStringExtra("Exit Dialog").equals("Exit"))
            {
                ExitMenu.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception E)
        {
            E.printStackTrace();
        }

    }

    private void AllAppsData() {

        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        // Three columns, filled across each row and then downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SettingActivity.this, 3, GridLayoutManager.VERTICAL, false);
        horizontal_recycler_view.setLayoutManager(gridLayoutManager);
        if (Common.commonAllAppsArrayList.size() > 0) {
            AllAppsAdapter1 doubleAdapter = new AllAppsAdapter1(Common.commonAllAppsArrayList, SettingActivity.this);
            horizontal_recycler_view.setAdapter(doubleAdapter);
        }

    }

    private void AllAppWithoutBanner() {

        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);
        if(Common.commonAllAppsArrayList.size()>0) {
            horizontalAdapter = new WithoutBannerAdapter(Common.commonAllAppsArrayList, SettingActivity.this);
            LinearLayoutManager gridLayoutManager5 = new LinearLayoutManager(SettingActivity.this, LinearLayoutManager.VERTICAL, false);
            AllApps_recycler_view.setLayoutManager(gridLayoutManager5);
            AllApps_recycler_view.setAdapter(horizontalAdapter);
        }
    }


    @Override
    public void onBackPressed() {

        try {
            // Comparing from the literal side means a missing extra does not throw; it simply
            // takes the else branch.
            if("Exit".equals(getIntent().getStringExtra("Exit Dialog")))
            {
                ExitMenu.setVisibility(View.VISIBLE);
                finish();

            }
            else
            {
                finish();
                startActivity(new Intent(SettingActivity.this,MainActivity.class));
                // Applies the slide transition to the MainActivity start issued just above.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        }
        catch (Exception E)
        {
            E.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnNo:
                // No returns to a newly started MainActivity, the same as Back without the exit
                // extra.
                finish();
                startActivity(new Intent(SettingActivity.this,MainActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.btnYes:
                // Yes only closes this screen; on the online path MainActivity was already
                // finished in onCreate.
                finish();
                break;
    }

}
}
