/*
 * Holds the five text values of one app entry: name, package name, icon, promo banner and short
 * description. They are set once in the constructor and can only be read afterwards, because there
 * are no setters.
 */
package com.ixvovik.photoeditor.exit.services;

public class CommonAllApp {

    private String AppName;
    private String PackageName;
    private String Icon;
    private String PromoBanner;
    private String ShortDiscription;

    /**
     * The arguments are stored as given, in this order, and none are checked for null or empty.
     */
    public CommonAllApp(String appName, String packageName, String icon, String promoBanner, String shortDiscription) {
        this.AppName = appName;
        this.PackageName = packageName;
        this.Icon = icon;
        this.PromoBanner = promoBanner;
        this.ShortDiscription = shortDiscription;
    }

    public String getAppName() {
        return AppName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getIcon() {
        return Icon;
    }

    public String getPromoBanner() {
        return PromoBanner;
    }

    public String getShortDiscription() {
        return ShortDiscription;
    }
}
