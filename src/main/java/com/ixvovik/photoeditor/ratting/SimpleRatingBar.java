package com.ixvovik.photoeditor.ratting;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

/**
 * A visual indication for obtaining and displaying a rating on a scale of 0 to {@link #getNumStars()}.
 */
 interface SimpleRatingBar {

    /**
     * Sets the number of stars to be displayed on the rating bar.
     */
     void setNumStars(int numStar);

    /**
     * Returns the number of stars to be displayed on the rating bar.
     */
     int getNumStars();

    /**
     * Sets the horizontal padding size (in pixels) between each star int the view.
     */
     void setStarPadding(int padding);

    /**
     * Returns the horizontal padding size (in pixels) between each star in the view.
     */
     int getStarPadding();

    /**
     * Sets the current rating.
     */
     void setRating(float rating);

    /**
     * Returns the current rating.
     */
     float getRating();

    /**
     * Sets the drawable for filled state.
     */
     void setFilledDrawable(Drawable drawable);

    /**
     * Sets the resource for drawable of fill state.
     */
     void setFilledDrawableRes(@DrawableRes int resId);

    /**
     * Sets the drawable for empty state.
     */
     void setEmptyDrawable(Drawable drawable);

    /**
     * Sets the resource for drawable of empty state.
     */
     void setEmptyDrawableRes(@DrawableRes int resId);

}
