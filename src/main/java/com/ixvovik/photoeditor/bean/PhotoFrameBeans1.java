/*
 * Holds one frame entry: a directory name, a category name, an ID string and a flag string. The
 * two-argument constructor leaves category and ID null. DatabaseAdapter uses the four-argument
 * form and passes the row's LockFlag as flag.
 */
package com.ixvovik.photoeditor.bean;

public class PhotoFrameBeans1 {

    String DirName;
    String CategoryName;
    public String ID;
    /**
     * Both constructors assign flag, so this "false" default is always overwritten.
     */
    String flag = "false";

    public PhotoFrameBeans1(String dirName, String flag) {
        this.DirName = dirName;
        this.flag = flag;
    }

    public PhotoFrameBeans1(String categoryName, String DirName, String flag, String ID) {

        this.CategoryName = categoryName;
        this.DirName = DirName;
        this.flag = flag;
        this.ID = ID;
    }

    public String getDirName() {
        return DirName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setFlag(String flag) {
        this.flag = flag;

    }

    public String getFlag() {

        return flag;
    }
}
