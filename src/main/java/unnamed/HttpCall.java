/*
 * Typed HTTP call contract that extends RequestCall with access to the OkHttp request,
 * cancellation and execution state, copying, and lifecycle binding that yields a
 * LifecycleObservable.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.common.architecture.http.lifecycle.LifecycleObservable;
import com.common.architecture.http.lifecycle.LifecycleProvider;

import okhttp3.Request;

public interface HttpCall<T> extends RequestCall<T>, Cloneable {


    @SuppressWarnings("unused")
    @Override
    void enqueue(final RequestCallback<T> callback);

    @SuppressWarnings("unused")
    @Override
    @NonNull
    T execute() throws Throwable;

    @SuppressWarnings("unused") Request request();

    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    /**
     * Narrows Object.clone to HttpCall<T>, so a copy keeps its type without a cast and callers
     * need not catch CloneNotSupportedException.
     */
    HttpCall<T> clone();

    @SuppressWarnings("unused")
    LifecycleObservable<T> bindToLifecycle(LifecycleProvider lifecycleProvider, Lifecycle.Event untilEvent);

    @SuppressWarnings("unused")
    LifecycleObservable<T> bindUntilDestroy(LifecycleProvider lifecycleProvider);

}
