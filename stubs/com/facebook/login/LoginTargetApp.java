/*
 * Stand-in for the Facebook Login SDK's target-app enum (sign-in is not rebuilt here): the apps a
 * Facebook login can go through.
 */
package com.facebook.login;

public enum LoginTargetApp {
    FACEBOOK,
    INSTAGRAM
}
