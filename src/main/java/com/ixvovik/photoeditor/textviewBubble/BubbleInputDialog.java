/*
 * The dialog is built once with its layout and input field. setBubbleTextView loads a view's text
 * into the field. The keyboard's Done action or the Done button runs done, which closes the dialog
 * and passes that same view and the typed text to the callback. The view itself is never changed
 * here. Call setBubbleTextView before showing, or the callback receives a null view.
 */
package com.ixvovik.photoeditor.textviewBubble;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvovik.photoeditor.R;

/** A dialog to type the text of a bubble; Done hands the text to the CompleteCallBack. */
public class BubbleInputDialog extends Dialog {
    private EditText et_bubble_input;
    private TextView bubbleTextView;
    private CompleteCallBack mCompleteCallBack;

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }

    public BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input_dialog);
        // Requests the soft keyboard as soon as the window shows, so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        et_bubble_input = (EditText) findViewById(R.id.et_bubble_input);
        et_bubble_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is taken here. Returning false for other actions lets the field handle
                // them as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    done();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_action_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /** The view whose text is edited; its current text is put in the input field. */
    public void setBubbleTextView(TextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        et_bubble_input.setText(bubbleTextView.getText());
        // Puts the cursor after the loaded text, ready to append.
        et_bubble_input.setSelection(et_bubble_input.length());
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.mCompleteCallBack = completeCallBack;
    }

    private void done() {
        // The dialog closes before the callback runs, and the callback is called even when the
        // text is empty or unchanged.
        dismiss();
        if (mCompleteCallBack != null) {
            mCompleteCallBack.onComplete(bubbleTextView, et_bubble_input.getText().toString());
        }
    }
}
