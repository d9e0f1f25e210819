package com.ixvovik.photoeditor.bean;

public class DataModel {

    private String fontPath;

    public DataModel(String fontPath) {
        this.fontPath = fontPath;
    }

    /** The font's path inside the assets, e.g. "fonts/name.ttf". */
    public String getFontPath() {
        return fontPath;
    }
}
