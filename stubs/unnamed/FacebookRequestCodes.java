package unnamed;

/**
 * Stand-in for the Facebook SDK's request-code range (FacebookSdk.isFacebookRequestCode and the Login
 * offset of CallbackManagerImpl.RequestCodeOffset), under the app's name: the SDK's activity results use
 * the 100 codes from 0xface.
 */
public final class FacebookRequestCodes {

    public static final int LOGIN = 0xface;

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= LOGIN && requestCode < LOGIN + 100;
    }
}
