/*
 * Builds numStars ImageView children and keeps rating as a float clamped to 0..numStars.
 * updateStars paints each child filled or empty from that rating. Changing the star count or the
 * padding rebuilds every child through initStars, while changing the rating or a drawable only
 * repaints. The listener fires only on a tap, never when setRating is called from code.
 */
package com.ixvovik.photoeditor.ratting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star images; tapping the n-th star sets the rating to n.
 */
public class StarRatingBar extends LinearLayout implements SimpleRatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(StarRatingBar ratingBar, float rating);
    }

    private int numStars = 5;
    private int starPadding = 0;
    private float rating = 0;
    private Drawable filledDrawable;
    private Drawable emptyDrawable;
    private OnRatingChangeListener onRatingChangeListener;

    public StarRatingBar(Context context) {
        this(context, null);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        filledDrawable = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_on);
        emptyDrawable = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
        initStars();
    }

    private void initStars() {
        // Old stars and their click listeners are removed first, so a rebuild never leaves extra
        // children.
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            // A final local gives each click listener its own value: the star at index 2 sets the
            // rating to 3.
            final int starRating = i + 1;
            ImageView star = new ImageView(getContext());
            star.setPadding(starPadding, starPadding, starPadding, starPadding);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(starRating);
                    if (onRatingChangeListener != null) {
                        // This passes the clamped field, which here equals starRating, because
                        // 1..numStars is always in range.
                        onRatingChangeListener.onRatingChange(StarRatingBar.this, rating);
                    }
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // New children show no image until this call.
        updateStars();
    }

    private void updateStars() {
        // Star i is filled while i < rating, so fractions round up. Rating 2.5 fills indices 0, 1
        // and 2, and rating 0 fills none.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < rating ? filledDrawable : emptyDrawable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    public void setNumStars(int numStar) {
        // Counts of zero or less are ignored, and the current stars stay.
        if (numStar <= 0) {
            return;
        }
        this.numStars = numStar;
        initStars();
    }

    @Override
    public int getNumStars() {
        return numStars;
    }

    @Override
    public void setStarPadding(int padding) {
        this.starPadding = padding;
        // Padding is set only when stars are created, hence the full rebuild.
        initStars();
    }

    @Override
    public int getStarPadding() {
        return starPadding;
    }

    @Override
    public void setRating(float rating) {
        // With 5 stars, 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(rating, numStars));
        updateStars();
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public void setFilledDrawable(Drawable drawable) {
        // A null drawable leaves those stars blank.
        this.filledDrawable = drawable;
        updateStars();
    }

    @Override
    public void setFilledDrawableRes(@DrawableRes int resId) {
        // ContextCompat.getDrawable throws Resources.NotFoundException for an id that does not
        // exist.
        setFilledDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void setEmptyDrawable(Drawable drawable) {
        this.emptyDrawable = drawable;
        updateStars();
    }

    @Override
    public void setEmptyDrawableRes(@DrawableRes int resId) {
        setEmptyDrawable(ContextCompat.getDrawable(getContext(), resId));
    }
}
