/*
 * Holds one app's row data as plain fields with a getter and a setter each; nothing is computed
 * here, so every value is just what a caller last set.
 */
package com.galrifen.callerid.utils;

import android.graphics.drawable.Drawable;

/** One installed app in the batch uninstall list. */
public class AppDetail {
    private Drawable appIcon;
    private String appName;
    /**
     * The size in bytes is kept apart from formattedSize: setting one does not change the other,
     * so the two agree only when the caller sets both.
     */
    private long appSize;
    private String formattedSize;
    private String packageName;
    /**
     * In the same way, installTime is a raw number and installDate its text, and nothing links the
     * two.
     */
    private long installTime;
    private String installDate;
    private String versionName;

    public Drawable getAppIcon() { return appIcon; }
    public void setAppIcon(Drawable appIcon) { this.appIcon = appIcon; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public long getAppSize() { return appSize; }
    public void setAppSize(long appSize) { this.appSize = appSize; }
    public String getFormattedSize() { return formattedSize; }
    public void setFormattedSize(String formattedSize) { this.formattedSize = formattedSize; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public long getInstallTime() { return installTime; }
    public void setInstallTime(long installTime) { this.installTime = installTime; }
    public String getInstallDate() { return installDate; }
    public void setInstallDate(String installDate) { this.installDate = installDate; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
