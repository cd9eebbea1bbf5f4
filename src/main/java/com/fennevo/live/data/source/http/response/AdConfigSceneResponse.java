package com.fennevo.live.data.source.http.response;

/**
 * Which ad scenes are on: profile and VIP interstitials, the random-match native ad, the message-page native banner ("1" on); the cache switches say whether to load them ahead.
 */
public class AdConfigSceneResponse {
    private int profileInterstitial;
    private int profileInterstitialCache;
    private int vipInterstitial;
    private int vipInterstitialCache;
    private int randomMatchNative;
    private int randomMatchNativeCache;
    private int messageNativeBannerCache;

    public int getProfileInterstitial() {
        return profileInterstitial;
    }

    public int getProfileInterstitialCache() {
        return profileInterstitialCache;
    }

    public int getVipInterstitial() {
        return vipInterstitial;
    }

    public int getVipInterstitialCache() {
        return vipInterstitialCache;
    }

    public int getRandomMatchNative() {
        return randomMatchNative;
    }

    public int getRandomMatchNativeCache() {
        return randomMatchNativeCache;
    }

    public int getMessageNativeBannerCache() {
        return messageNativeBannerCache;
    }
}
