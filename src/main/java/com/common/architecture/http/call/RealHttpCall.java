/*
 * Wraps one Retrofit Call. enqueue posts every outcome to the main thread and checks there for
 * cancellation, execute throws HttpError on the caller's thread, and bindToLifecycle ties a cancel
 * to a lifecycle event before the request goes out. Results and cancellation pass through the
 * single wrapped call, and clone gives a fresh wrapper around a copied call.
 */
package com.common.architecture.http.call;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.common.architecture.http.exception.HttpError;
import com.common.architecture.http.lifecycle.LifecycleObservable;
import com.common.architecture.http.lifecycle.LifecycleProvider;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.RequestCallback;
import unnamed.HttpCall;

/**
 * HttpCall over a Retrofit call: callbacks run on the main thread, a non-2xx answer or a network
 * failure is an HttpError, and a bound call is cancelled at its lifecycle event.
 */
public class RealHttpCall<T> implements HttpCall<T> {

    /**
     * A single handler on the main looper, shared by all instances, so every callback runs on the
     * main thread whatever thread Retrofit answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call<T> call;

    public RealHttpCall(Call<T> call) {
        this.call = call;
    }

    @Override
    public void enqueue(final RequestCallback<T> callback) {
        // onStart runs synchronously on the caller's thread, before the request is queued.
        callback.onStart(this);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> c, @NonNull Response<T> response) {
                MAIN.post(() -> {
                    // The call can be cancelled after the answer arrives but before this posted
                    // task runs. Checking here keeps a cancelled call silent.
                    if (call.isCanceled()) {
                        return;
                    }
                    // A 2xx with an empty body counts as an error. For example, a 204 reaches
                    // onError as HttpError(204, message, null).
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onSuccess(RealHttpCall.this, response.body());
                    } else {
                        callback.onError(RealHttpCall.this, new HttpError(response.code(), response.message(), null));
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<T> c, @NonNull Throwable t) {
                MAIN.post(() -> {
                    if (!call.isCanceled()) {
                        // Code 0 marks a failure with no HTTP answer, with the Throwable kept as
                        // the cause.
                        callback.onError(RealHttpCall.this, new HttpError(0, t.getMessage(), t));
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public T execute() throws Throwable {
        // Blocks the calling thread, so this must not be used on the main thread.
        Response<T> response = call.execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpError(response.code(), response.message(), null);
        }
        return response.body();
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public HttpCall<T> clone() {
        // A Retrofit call runs only once, so a retry needs this fresh copy of the underlying call.
        return new RealHttpCall<>(call.clone());
    }

    @Override
    public LifecycleObservable<T> bindToLifecycle(LifecycleProvider lifecycleProvider, Lifecycle.Event untilEvent) {
        return callback -> {
            // The cancel is registered before enqueue, so an event that fires during the request
            // cancels it, and the isCanceled checks above then drop its callback.
            lifecycleProvider.runOnLifecycleEvent(untilEvent, this::cancel);
            enqueue(callback);
        };
    }

    @Override
    public LifecycleObservable<T> bindUntilDestroy(LifecycleProvider lifecycleProvider) {
        return bindToLifecycle(lifecycleProvider, Lifecycle.Event.ON_DESTROY);
    }
}
