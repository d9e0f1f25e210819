/*
 * Wraps a title-less Dialog built from the rating_dialog layout and forwards its events to one
 * optional listener. Star taps report onRatingChanged, and Submit closes the dialog and reports
 * the bar's rating. Every close, Submit included, ends in onDismiss. Set the listener and default
 * rating before calling showDialog.
 */
package com.ixvovik.photoeditor.ratting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvovik.photoeditor.R;

public class RatingDialog {

    public interface RatingDialogInterFace {
        void onDismiss();

        void onSubmit(float rating);

        void onRatingChanged(float rating);
    }

    private Dialog dialog;
    private StarRatingBar ratingBar;
    private TextView btnSubmit, btnCancel;
    /**
     * An int, so the dialog can only open on whole stars. 0 shows every star empty.
     */
    private int defRating = 0;
    private RatingDialogInterFace mRatingDialogListener;

    public RatingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialog);
        // These casts require the layout to have a StarRatingBar and two TextViews under these
        // ids. Otherwise the constructor throws.
        ratingBar = (StarRatingBar) dialog.findViewById(R.id.ratingBar);
        btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
        btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);

        ratingBar.setOnRatingChangeListener(new StarRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(StarRatingBar bar, float rating) {
                if (mRatingDialogListener != null) {
                    mRatingDialogListener.onRatingChanged(rating);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not reset the bar, so the rating read just after it is still the
                // one the user picked.
                dialog.dismiss();
                if (mRatingDialogListener != null) {
                    mRatingDialogListener.onSubmit(ratingBar.getRating());
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, so the listener learns of it solely through
                // onDismiss, as with any other close.
                dialog.dismiss();
            }
        });
        // Dialog delivers this through its message handler, so after Submit the listener gets
        // onSubmit first and onDismiss afterwards.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mRatingDialogListener != null) {
                    mRatingDialogListener.onDismiss();
                }
            }
        });
    }

    public void setRatingDialogListener(RatingDialogInterFace listener) {
        this.mRatingDialogListener = listener;
    }

    public void setDefaultRating(int defaultRating) {
        this.defRating = defaultRating;
    }

    public void showDialog() {
        // This is applied on every show, so a rating picked earlier is replaced by the default
        // when the dialog opens again.
        ratingBar.setRating(defRating);
        dialog.show();
    }
}
