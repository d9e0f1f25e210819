/*
 * Lists the asset fonts as rows of text drawn in each font, and applies a tapped font to the
 * editor's text bubble. Each DataModel supplies an asset path; the row loads a Typeface from it
 * when bound, and the click listener reuses that same Typeface on
 * XProFinalImageFragment.textbubble.
 */
package com.ixvovik.photoeditor.ModuleFilter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvovik.photoeditor.ModuleFilter.XProFinalImageFragment;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.bean.DataModel;

import java.util.ArrayList;

public class TextFontsAdapter extends RecyclerView.Adapter<TextFontsAdapter.MyViewHolder> {

    public ArrayList<DataModel> dataSet;
    private Context mContext;

    public TextFontsAdapter(ArrayList<DataModel> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtFont;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtFont = (TextView) itemView.findViewById(R.id.txtFont);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_text_font_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // A new Typeface is created from the assets on every bind, including when a recycled row
        // is rebound; a path with no matching asset makes createFromAsset throw.
        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), dataSet.get(listPosition).getFontPath());
        holder.txtFont.setTypeface(typeface);
        holder.txtFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static field on the fragment that must refer to a live text bubble whenever a
                // row is tapped.
                XProFinalImageFragment.textbubble.setTypeface(typeface);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
