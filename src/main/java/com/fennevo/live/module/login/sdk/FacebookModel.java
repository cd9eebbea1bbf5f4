package com.fennevo.live.module.login.sdk;

/**
 * A Facebook user from Graph /me, with the fields SocialLoginConfig asks for (Gson, named as the JSON).
 */
public class FacebookModel {

    private String id;
    private String name;
    private String email;
    private String gender;
    private String birthday;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    /** MM/DD/YYYY, as Graph gives it. */
    public String getBirthday() {
        return birthday;
    }
}
