/*
 * Plain mutable row model for one payment entry; every field is a String that is set and read as
 * is, with no parsing or checks.
 */
package com.zallevia.videofullscreen.lootbonus.model;

/**
 * One row of the "recent payments" strip.
 */
public class PaidUser {

    private String name;
    private String mobileNumber;
    /**
     * Text as set, e.g. "100"; this class adds no currency label and does no conversion.
     */
    private String amount;
    /**
     * Asset base name, shown from userimage/&lt;name&gt;.webp.
     */
    private String userImage;
    /**
     * Stored and returned unchanged; nothing here checks that ids are unique across rows.
     */
    private String transactionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
