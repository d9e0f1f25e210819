/*
 * Shows the downloaded stickers of one category in a RecyclerView and hands a tapped sticker to
 * the editor. Each row's picture comes from a file on external storage. Its path is built from the
 * current mode in XProFinalImageFragment.CategoryName and the row's StickerBean. A tap decodes
 * that same file into a Bitmap and passes it to XProFinalImageFragment.AddStickers.
 */
package com.ixvovik.photoeditor.ModuleFilter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvovik.photoeditor.ModuleFilter.XProFinalImageFragment;
import com.ixvovik.photoeditor.R;
import com.ixvovik.photoeditor.Utils.CommonUtilities;
import com.ixvovik.photoeditor.bean.StickerBean;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    /**
     * The caller's list object itself becomes the adapter's data, so later changes to it need a
     * notify call before they show.
     */
    public ArrayList<StickerBean> dataSet;
    private Context mContext;

    public StickerAdapter(ArrayList<StickerBean> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSticker;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgSticker = (ImageView) itemView.findViewById(R.id.imgSticker);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // The file is resolved once per bind and captured by the click listener, so a tap uses the
        // same path the row displayed.
        final File file = getStickerFile(dataSet.get(listPosition));
        holder.imgSticker.setImageURI(Uri.fromFile(file));
        holder.imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decoded at full size on every tap; decodeFile returns null for a missing or
                // unreadable file, and then the tap does nothing.
                Bitmap sticker = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (sticker != null) {
                    XProFinalImageFragment.AddStickers(sticker);
                }
            }
        });
    }

    private File getStickerFile(StickerBean bean) {
        // Read at bind time: in "Sticker" mode the category folder sits directly under the sticker
        // path, otherwise under an extra "abc/" folder. For example, category "Love" and file
        // "a.png" outside Sticker mode give external storage + StickerSDCardPath +
        // "abc/Love/256/a.png".
        String dir = XProFinalImageFragment.CategoryName.equals("Sticker") ? "" : "abc/";
        return new File(Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath
                + dir + bean.getCategoryName() + "/256/" + bean.getFileName());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
