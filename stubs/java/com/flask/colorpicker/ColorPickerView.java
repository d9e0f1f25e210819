// Small replacement for the com.flask colour picker (not served by Maven Central): a grid of colour swatches.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of clickable swatches: one column per hue (density columns), rows from pale to dark, and a last row of
 * greys from white to black. Clicking a swatch selects its colour and tells the listeners.
 */
public class ColorPickerView extends LinearLayout {
    /** Kept for the callers; this replacement draws the same swatch grid for every type. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final float[][] SATURATION_VALUE_ROWS = {
            {0.3f, 1f}, {0.6f, 1f}, {1f, 1f}, {1f, 0.75f}, {1f, 0.5f}
    };

    private final List<OnColorSelectedListener> listeners = new ArrayList<OnColorSelectedListener>();
    private final List<View> swatches = new ArrayList<View>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildSwatches();
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        if (wheelType != null) {
            this.wheelType = wheelType;
        }
    }

    public WHEEL_TYPE getWheelType() {
        return wheelType;
    }

    /** Number of swatch columns (at least 2). */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildSwatches();
    }

    public int getDensity() {
        return density;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Selects a colour (it need not be one of the swatches); when notify is set, the listeners are told. */
    public void setSelectedColor(int color, boolean notify) {
        selectedColor = color;
        for (View swatch : swatches) {
            paint(swatch);
        }
        if (notify) {
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(color);
            }
        }
    }

    /** The swatch colours, row by row. */
    public int[] getSwatchColors() {
        int[] colors = new int[swatches.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (Integer) swatches.get(i).getTag();
        }
        return colors;
    }

    private void buildSwatches() {
        removeAllViews();
        swatches.clear();
        for (float[] row : SATURATION_VALUE_ROWS) {
            int[] colors = new int[density];
            for (int column = 0; column < density; column++) {
                colors[column] = Color.HSVToColor(new float[]{360f * column / density, row[0], row[1]});
            }
            addRow(colors);
        }
        int[] greys = new int[density];
        for (int column = 0; column < density; column++) {
            int level = Math.round(255f * (density - 1 - column) / (density - 1));
            greys[column] = Color.rgb(level, level, level);
        }
        addRow(greys);
    }

    private void addRow(int[] colors) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int height = dp(32);
        int margin = dp(1);
        for (final int color : colors) {
            View swatch = new View(getContext());
            swatch.setTag(color);
            swatch.setClickable(true);
            swatch.setContentDescription(String.format("#%06X", 0xFFFFFF & color));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedColor(color, true);
                }
            });
            LayoutParams params = new LayoutParams(0, height, 1f);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
            swatches.add(swatch);
            paint(swatch);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void paint(View swatch) {
        int color = (Integer) swatch.getTag();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        boolean selected = (color | 0xFF000000) == (selectedColor | 0xFF000000);
        if (selected) {
            int luminance = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
            drawable.setStroke(dp(3), luminance > 128000 ? Color.BLACK : Color.WHITE);
        } else {
            drawable.setStroke(dp(1), Color.LTGRAY);
        }
        swatch.setBackground(drawable);
        swatch.setSelected(selected);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
