package com.ixvovik.photoeditor.bean;

/**
 * Names one sticker file and its category folder; StickerAdapter joins the two into the file's
 * path on external storage.
 */
public class StickerBean {

    String CategoryName;
    String FileName;

    public StickerBean(String categoryName, String fileName) {
        this.CategoryName = categoryName;
        this.FileName = fileName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getFileName() {
        return FileName;
    }
}
