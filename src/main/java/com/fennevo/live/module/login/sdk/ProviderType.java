package com.fennevo.live.module.login.sdk;

/**
 * The sign-in service a SocialResponse came from.
 */
public enum ProviderType {
    FACEBOOK,
    GOOGLE
}
