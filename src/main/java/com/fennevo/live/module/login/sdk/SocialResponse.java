package com.fennevo.live.module.login.sdk;

/**
 * A social sign-in's outcome: the service and its user data.
 */
public class SocialResponse<T> {

    private ProviderType providerType;
    private T response;

    public ProviderType getProviderType() {
        return providerType;
    }

    public void setProviderType(ProviderType providerType) {
        this.providerType = providerType;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
