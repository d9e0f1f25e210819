/*
 * Builds ten FilterEffect objects once, inside a lazily created singleton, and hands out lists of
 * them. Every list starts with the plain Original effect, followed by the requested tone curves.
 * All lists share the same FilterEffect objects, and FilterAdapter turns each entry into a
 * thumbnail.
 */
package com.ixvovik.photoeditor.courveFilters;

import com.ixvovik.photoeditor.GPUImageFilterTools;
import com.ixvovik.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

/** The tone-curve filters of the filter editor: one list for each of the twelve curve groups. */
public class EffectService {
    /**
     * Created on the first getInst call; because the getter is synchronized, two threads cannot
     * build separate instances.
     */
    private static EffectService mInstance;

    private final FilterEffect original, warm, cool, contrast, fade, bright, dark, vintage, forest, rose;

    public static synchronized EffectService getInst() {
        if (mInstance == null) {
            mInstance = new EffectService();
        }
        return mInstance;
    }

    private EffectService() {
        // Original is typed NORMAL, so FilterAdapter draws it with a pass-through filter and never
        // reads its curve resource.
        original = new FilterEffect("Original", GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.curve_original);
        warm = curve("Warm", R.raw.curve_warm);
        cool = curve("Cool", R.raw.curve_cool);
        contrast = curve("Contrast", R.raw.curve_contrast);
        fade = curve("Fade", R.raw.curve_fade);
        bright = curve("Bright", R.raw.curve_bright);
        dark = curve("Dark", R.raw.curve_dark);
        vintage = curve("Vintage", R.raw.curve_vintage);
        forest = curve("Forest", R.raw.curve_forest);
        rose = curve("Rose", R.raw.curve_rose);
    }

    /**
     * Every curve effect is TONE_CURVE with the same third argument; only the title and the raw
     * curve resource differ.
     */
    private static FilterEffect curve(String title, int raw) {
        return new FilterEffect(title, GPUImageFilterTools.FilterType.TONE_CURVE, 0, raw);
    }

    /**
     * Returns a new ArrayList on each call, so a caller may reorder or shrink its list without
     * touching the others, although the effect objects inside are shared. For example, list(warm,
     * cool, contrast) has four entries: original, warm, cool and contrast.
     */
    private List<FilterEffect> list(FilterEffect... effects) {
        List<FilterEffect> list = new ArrayList<FilterEffect>();
        list.add(original);
        for (FilterEffect effect : effects) {
            list.add(effect);
        }
        return list;
    }

    public List<FilterEffect> getLocalFilters() {
        // The full set: original plus all nine curves, ten entries in total.
        return list(warm, cool, contrast, fade, bright, dark, vintage, forest, rose);
    }

    public List<FilterEffect> getLocalFilters1() {
        // Each numbered group holds original plus three curves, and several curves appear in more
        // than one group.
        return list(warm, cool, contrast);
    }

    public List<FilterEffect> getLocalFilters2() {
        return list(vintage, fade, warm);
    }

    public List<FilterEffect> getLocalFilters3() {
        return list(bright, dark, contrast);
    }

    public List<FilterEffect> getLocalFilters4() {
        return list(cool, forest, fade);
    }

    public List<FilterEffect> getLocalFilters5() {
        return list(rose, warm, bright);
    }

    public List<FilterEffect> getLocalFilters6() {
        return list(vintage, dark, rose);
    }

    public List<FilterEffect> getLocalFilters7() {
        return list(forest, contrast, cool);
    }

    public List<FilterEffect> getLocalFilters8() {
        return list(fade, bright, vintage);
    }

    public List<FilterEffect> getLocalFilters9() {
        return list(dark, cool, forest);
    }

    public List<FilterEffect> getLocalFilters10() {
        return list(warm, rose, fade);
    }

    public List<FilterEffect> getLocalFilters11() {
        return list(contrast, vintage, bright);
    }

    public List<FilterEffect> getLocalFilters12() {
        return list(rose, forest, dark);
    }
}
