package unnamed;

import com.common.architecture.http.exception.HttpError;

/**
 * Receives the course of an enqueued {@link RequestCall}: its start, then its result or its error.
 */
public interface RequestCallback<T> {

    void onStart(HttpCall<T> call);

    void onSuccess(HttpCall<T> call, T data);

    void onError(HttpCall<T> call, HttpError error);
}
