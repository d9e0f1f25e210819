// Small replacement for the com.flask colour picker (not served by Maven Central): told of each picked colour.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
