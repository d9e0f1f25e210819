/*
 * Holds one filter preset: a display title, a GPUImageFilterTools filter type, an integer degree
 * and an int labelled as a raw file. The constructor sets all four once, and after that only
 * getters read them, since there are no setters.
 */
package com.ixvovik.photoeditor.courveFilters;

import com.ixvovik.photoeditor.GPUImageFilterTools;

public class FilterEffect {
    private GPUImageFilterTools.FilterType type;
    private int degree;
    private String title;
    private int FilterfileRaw;

    public FilterEffect(String title,GPUImageFilterTools.FilterType type, int degree,int FilterFileRaw) {
        this.type = type;
        this.degree= degree;
        this.title=title;
        this.FilterfileRaw=FilterFileRaw;
    }
    public int getFilterfileRaw(){
        return FilterfileRaw;
    }
    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public String getTitle()
    {
        return title;

    }
    public int getDegree()
    {
        return degree;

    }
}
