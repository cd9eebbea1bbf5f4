package unnamed;

import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's FacebookCallback, under the app's name (Facebook sign-in is not on
 * this host; see standin.FacebookHost): the outcome of a Facebook login.
 */
public interface FacebookCallbackAdapter<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
