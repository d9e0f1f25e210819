/*
 * Vertical list adapter that shows every entry of the promoted-app list as a row. Each row holds
 * the app name and a promo banner that Picasso loads from Common.PreviewURL plus the entry's
 * banner path. Tapping either the banner image or the row's text view calls Common.getDataSetDown
 * and then Common.getApp with the entry's package name. SettingActivity pairs it with a vertical
 * LinearLayoutManager.
 */
package com.ixvovik.photoeditor.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.exit.services.Common;
import com.ixvovik.photoeditor.exit.services.CommonAllApp;

import java.util.ArrayList;

public class WithoutBannerAdapter extends RecyclerView.Adapter<WithoutBannerAdapter.MyViewHolder> {
    ArrayList<CommonAllApp> horizontalList;
    Context context;

    public WithoutBannerAdapter(ArrayList<CommonAllApp> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_vertical_image, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // The name is set before the image load starts, so the text appears while the banner
            // is still loading or if the load fails.
            holder.AppName.setText(horizontalList.get(position).getAppName());
            Picasso.with(context).load(Common.PreviewURL + horizontalList.get(position).getPromoBanner()).into(holder.imageView);
            // Logs the full banner URL at error level on every bind, including each rebind of a
            // recycled row.
            Log.e("Url :", Common.PreviewURL + horizontalList.get(position).getPromoBanner());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getDataSetDown(context, horizontalList.get(position).getPackageName());
                    Common.getApp(context, horizontalList.get(position).getPackageName());
                }
            });
            // Runs the same action as the image tap, so the text view is a second tap target for
            // the same entry.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getDataSetDown(context, horizontalList.get(position).getPackageName());
                    Common.getApp(context, horizontalList.get(position).getPackageName());
                }
            });

        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // No cap here, so every list entry gets a row.
        return horizontalList.size();
    }

    /**
     * Looks up the banner, the tappable text, the name and the root layout from
     * setting_vertical_image once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
         TextView AppName;
         LinearLayout LLMain;
        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            textView = (TextView) view.findViewById(R.id.text_vertival_image);
            AppName = (TextView) view.findViewById(R.id.AppName);
            LLMain = (LinearLayout) view.findViewById(R.id.LLMain);

        }

    }
}
