/*
 * A plain holder for one Google user's fields. Each field starts null and is filled by its setter
 * with no checks or conversion, so a getter returns exactly what was last set, or null.
 */
package com.fennevo.live.module.login.sdk;

import android.net.Uri;

/**
 * A Google user: the signed-in account, with gender and birthday from the People API.
 */
public class GoogleModel {

    private String id;
    private String displayName;
    private String email;
    private String familyName;
    private String givenName;
    /**
     * Kept as an android Uri, not as a string, so callers get it ready to load.
     */
    private Uri photoUrl;
    private String tokenId;
    private String serverAuthCode;
    /**
     * Set apart from the account fields; it stays null until setGender is called.
     */
    private String gender;
    private String birthday;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setPhotoUrl(Uri photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /** yyyy-MM-dd. */
    public String getBirthday() {
        // Returned as it was set; the yyyy-MM-dd form is not checked or parsed here.
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
