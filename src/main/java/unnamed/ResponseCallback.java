package unnamed;

import com.common.architecture.http.exception.HttpError;

/**
 * A request callback whose failure is logged unless the caller handles it.
 */
public abstract class ResponseCallback<T> implements RequestCallback<T> {

    @Override
    public void onStart(HttpCall<T> call) {
    }

    @Override
    public void onError(HttpCall<T> call, HttpError error) {
        ErrorLogger.e("ResponseCallback", error);
    }
}
