/*
 * Plain mutable holder for one offer listing, filled through setters and read through getters,
 * with no checks on any value.
 */
package com.zallevia.videofullscreen.lootbonus.model;

/**
 * One offer app of the "Install & Earn" list.
 */
public class AppData {

    private String appId;
    private String packageName;
    /**
     * Kept exactly as set; this class neither loads nor validates the logo reference.
     */
    private String logo;
    private String name;
    /**
     * Kept as text exactly as set, e.g. "25", so any arithmetic needs parsing by the reader; it is
     * null until setInstallAmount runs.
     */
    private String installAmount;
    private String description;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The points paid once the app is installed.
     */
    public String getInstallAmount() {
        return installAmount;
    }

    public void setInstallAmount(String installAmount) {
        this.installAmount = installAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
