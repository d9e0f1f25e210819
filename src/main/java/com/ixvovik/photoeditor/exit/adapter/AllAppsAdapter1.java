/*
 * Grid adapter for the full promoted-app list. Every entry gets a cell from
 * setting_horizontal_image1 with the app name and an icon that Picasso loads from
 * Common.PreviewURL plus the icon path. An icon tap passes the package name to
 * Common.getDataSetDown and then to Common.getApp. SettingActivity attaches this adapter to its
 * three-column grid.
 */
package com.ixvovik.photoeditor.exit.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.exit.services.Common;
import com.ixvovik.photoeditor.exit.services.CommonAllApp;

import java.util.ArrayList;

public class AllAppsAdapter1 extends RecyclerView.Adapter<AllAppsAdapter1.MyviewHolder> {
    ArrayList<CommonAllApp> doubleDataList;
    Context context;
    Activity activity;
    int displayWidth;

    public AllAppsAdapter1(ArrayList<CommonAllApp> doubleDataList, Context context) {
        this.doubleDataList = doubleDataList;
        this.context = context;
        // The cast requires the context to be an Activity; any other context makes construction
        // throw ClassCastException. SettingActivity passes itself.
        activity=(Activity) this.context;
        Display display= activity.getWindowManager(). getDefaultDisplay();
        // The screen width is read once, here, and kept in displayWidth.
        displayWidth=display.getWidth();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_horizontal_image1, parent, false);
        return new MyviewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        try {
            // Any exception during binding is caught and printed, and the recycled cell keeps its
            // earlier content.
            Picasso.with(context).load(Common.PreviewURL+doubleDataList.get(position).getIcon()).into(holder.imageView);
            holder.text_app_name.setText(doubleDataList.get(position).getAppName());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap uses the position captured when this cell was bound.
                    Common.getDataSetDown(context,doubleDataList.get(position).getPackageName());
                    Common.getApp(context,doubleDataList.get(position).getPackageName());
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Unlike AllAppsAdapter and AllAppsAdapter2 there is no ten-item cap, so a list of 25
        // yields 25 cells.
        return doubleDataList.size();

    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView  text_app_name;
        public MyviewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            text_app_name = (TextView) itemView.findViewById(R.id.text_app_name);

        }
    }
}
