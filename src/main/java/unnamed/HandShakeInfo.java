/*
 * Holds the values sent in a handshake. A Builder gathers them over default values, and the
 * constructor copies each builder field into the matching public field. After construction,
 * applyInfo can replace the token or the language by key, and toString renders every field.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

public class HandShakeInfo {

    public String token;
    public int random;

    public long timestamp;

    public String deviceId;
    public String os;
    public String appVersion;

    public String lang;

    public byte[] digest;

    public String deviceToken;

    public String locale;
    public int tz;

    public long versionCode;
    public String imcc;

    public String xiaomiToken;
    public String huaweiToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fields are copied by reference, so digest is the same array the builder holds.
     */
    public HandShakeInfo(Builder builder) {
        token = builder.token;
        random = builder.random;
        timestamp = builder.timestamp;
        deviceId = builder.deviceId;
        os = builder.os;
        appVersion = builder.appVersion;
        lang = builder.lang;
        digest = builder.digest;
        deviceToken = builder.deviceToken;
        locale = builder.locale;
        tz = builder.tz;
        versionCode = builder.versionCode;
        imcc = builder.imcc;
        xiaomiToken = builder.xiaomiToken;
        huaweiToken = builder.huaweiToken;
    }


    /**
     * Nothing happens when the key is empty or the value is null; only the token and lang keys are
     * recognised, and any other key changes nothing.
     */
    public void applyInfo(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if("com.cloud.im.token".equals(key)){
                // A value that is not a String throws ClassCastException for either recognised
                // key.
                token = (String)value;
            }else if("com.cloud.im.lang".equals(key)){
                lang = (String)value;
            }
        }
    }

    /**
     * Each setter returns the same Builder so calls can chain; any field left unset keeps the
     * default below.
     */
    public static class Builder {

        public String token = "";
        public int random = 0;

        public long timestamp = 0;

        public String deviceId = "";
        public String os = "";
        public String appVersion = "";

        /**
         * This is evaluated when the Builder is created, so a later language change is only seen
         * by a new Builder or through setLang.
         */
        public String lang = DeviceInfoUtils.getCurrentLanguage();

        /**
         * digest stays null unless setDigest is called, unlike the strings, which default to
         * empty.
         */
        public byte[] digest = null;

        public String deviceToken = "";
        /**
         * locale defaults to "en" on its own, while lang follows the device's current language.
         */
        public String locale = "en";

        public int tz;
        public long versionCode = 0;
        /**
         * Without initializers, imcc stays null and tz stays 0 unless they are set.
         */
        public String imcc;

        public String xiaomiToken = "";
        public String huaweiToken = "";

        /**
         * Each build returns a new object, so later setter calls leave already-built objects
         * unchanged, except through a shared digest array.
         */
        public HandShakeInfo build() {
            return new HandShakeInfo(this);
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public Builder setDigest(byte[] digest) {
            this.digest = digest;
            return this;
        }

        public Builder setHuaweiToken(String huaweiToken) {
            this.huaweiToken = huaweiToken;
            return this;
        }

        public Builder setImcc(String imcc) {
            this.imcc = imcc;
            return this;
        }

        public Builder setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setOs(String os) {
            this.os = os;
            return this;
        }

        public Builder setRandom(int random) {
            this.random = random;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setTz(int tz) {
            this.tz = tz;
            return this;
        }

        public Builder setVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setXiaomiToken(String xiaomiToken) {
            this.xiaomiToken = xiaomiToken;
            return this;
        }
    }

    @Override
    public String toString() {
        // Arrays.toString lists the digest bytes, for example {1, 2} prints as [1, 2], and it
        // prints null when the digest is unset.
        return "HandShakeInfo{" +
                "token='" + token + '\'' +
                ", random=" + random +
                ", timestamp=" + timestamp +
                ", deviceId='" + deviceId + '\'' +
                ", os='" + os + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", lang='" + lang + '\'' +
                ", digest=" + Arrays.toString(digest) +
                ", deviceToken='" + deviceToken + '\'' +
                ", locale='" + locale + '\'' +
                ", tz=" + tz +
                ", versionCode=" + versionCode +
                ", imcc='" + imcc + '\'' +
                ", xiaomiToken='" + xiaomiToken + '\'' +
                ", huaweiToken='" + huaweiToken + '\'' +
                '}';
    }
}
