// Small replacement for it.sephiroth HListView (not served by Maven Central): a horizontal, scrolling row of an
// adapter's item views (all items are created; there is no view recycling).
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView holding a row with one view per adapter item, rebuilt when the adapter's data change.
 * A click on an item view calls the OnItemClickListener with that item's position and id.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final HorizontalScrollView scroller;
    private final LinearLayout row;
    private final List<View> itemViews = new ArrayList<View>();
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setFillViewport(true);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        itemViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    /** Scrolls so that the item at position is at the left edge (when there is room to). */
    public void setSelection(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < row.getChildCount()) {
                    scroller.smoothScrollTo(row.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }

    /** The view shown for the item at position, or null. */
    public View getItemView(int position) {
        return position >= 0 && position < row.getChildCount() ? row.getChildAt(position) : null;
    }

    private void populate() {
        row.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        List<View> views = new ArrayList<View>(count);
        for (int position = 0; position < count; position++) {
            View convertView = position < itemViews.size() ? itemViews.get(position) : null;
            View view = adapter.getView(position, convertView, row);
            if (view == null) {
                continue;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            final int itemPosition = position;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (adapter != null && itemPosition < adapter.getCount()) {
                        performItemClick(clicked, itemPosition, adapter.getItemId(itemPosition));
                    }
                }
            });
            row.addView(view);
            views.add(view);
        }
        itemViews.clear();
        itemViews.addAll(views);
    }
}
