/*
 * Describes a sticker category by ID, name, folder and lock flag.
 */
package com.ixvovik.photoeditor.bean;

public class StickerCategoryBean {

    String ID;
    String CategoryName;
    String DirName;
    String LockFlag;

    /**
     * The name doubles as the ID, while DirName and LockFlag stay null, so getDirName returns null
     * for categories built this way.
     */
    public StickerCategoryBean(String categoryName) {
        this.ID = categoryName;
        this.CategoryName = categoryName;
    }

    public StickerCategoryBean(String ID, String categoryName, String dirName, String lockFlag) {
        this.ID = ID;
        this.CategoryName = categoryName;
        this.DirName = dirName;
        this.LockFlag = lockFlag;
    }

    public String getID() {
        return ID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getDirName() {
        return DirName;
    }
}
