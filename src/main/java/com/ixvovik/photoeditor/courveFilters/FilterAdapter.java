/*
 * Supplies filter thumbnails, each a GPUImageView showing a shrunken copy of the picture through
 * one effect's filter, with the chosen position highlighted. The constructor shrinks the picture
 * once, and every thumbnail reuses that small bitmap. getView rebuilds a view's filter only when
 * the view moves to a different position, and setSelectFilter redraws the rows to move the
 * highlight.
 */
package com.ixvovik.photoeditor.courveFilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovik.photoeditor.GPUImageFilterTools;
import com.ixvovik.photoeditor.R;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** The curve filters of a group, each shown as a thumbnail of the picture with that curve applied. */
public class FilterAdapter extends BaseAdapter {
    /**
     * Upper bound, in pixels, for the longer side of the thumbnail bitmap.
     */
    private static final int THUMB_SIZE = 120;

    private final Context mContext;
    private final List<FilterEffect> filterUris;
    private final Bitmap background;
    private int selectFilter = 0;

    public FilterAdapter(Context context, List<FilterEffect> effects, Bitmap backgroud) {
        this.mContext = context;
        this.filterUris = effects;
        // The scale never exceeds 1, so small pictures are not enlarged: 1200x800 gives 120/1200 =
        // 0.1 and becomes 120x80, while 60x40 keeps scale 1 and its size.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(backgroud.getWidth(), backgroud.getHeight()));
        // Each side is at least 1 pixel: 4000x10 gives a height of 0.3, which rounds to 0 and is
        // raised to 1, since createScaledBitmap rejects a zero size.
        this.background = Bitmap.createScaledBitmap(backgroud, Math.max(1, Math.round(backgroud.getWidth() * scale)),
                Math.max(1, Math.round(backgroud.getHeight() * scale)), true);
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        // notifyDataSetChanged makes getView run again for the visible rows, which moves the
        // highlight.
        this.selectFilter = selectFilter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterUris.size();
    }

    @Override
    public Object getItem(int position) {
        return filterUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.curve_filter_item, parent, false);
            holder = new ViewHolder();
            holder.filteredImg = (GPUImageView) convertView.findViewById(R.id.small_filter);
            holder.filterName = (TextView) convertView.findViewById(R.id.filter_name);
            // -1 matches no position, so a newly inflated view always gets its filter and image on
            // its first bind.
            holder.position = -1;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FilterEffect effect = filterUris.get(position);
        // Skips the costly filter and image setup when a recycled view is rebound to the position
        // it already shows.
        if (holder.position != position) {
            holder.position = position;
            GPUImageFilter filter = new GPUImageFilter();
            // NORMAL effects keep the plain GPUImageFilter, which shows the picture unchanged.
            if (effect.getType() == GPUImageFilterTools.FilterType.TONE_CURVE) {
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // The curve is parsed from the effect's raw resource each time this filter is
                // built.
                curve.setFromCurveFileInputStream(mContext.getResources().openRawResource(effect.getFilterfileRaw()));
                filter = curve;
            }
            holder.filteredImg.setFilter(filter);
            holder.filteredImg.setImage(background);
            holder.filterName.setText(effect.getTitle());
        }
        // Set on every call, outside the position check, because the selection can change without
        // the view moving.
        convertView.setBackgroundColor(position == selectFilter ? Color.parseColor("#3F51B5") : Color.TRANSPARENT);
        return convertView;
    }

    static class ViewHolder {
        GPUImageView filteredImg;
        TextView filterName;
        int position;
    }
}
