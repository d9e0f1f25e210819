// Small replacement for the com.flask colour picker (not served by Maven Central): the dialog's OK button.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** allColors holds the picked colour (this picker has a single colour slot). */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
