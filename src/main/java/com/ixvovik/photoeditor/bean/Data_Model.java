package com.ixvovik.photoeditor.bean;

/**
 * Holds one int, set once in the constructor and only read back.
 */
public class Data_Model {

    private int image;

    public Data_Model(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
