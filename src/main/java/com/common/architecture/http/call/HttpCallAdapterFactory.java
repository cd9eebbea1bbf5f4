/*
 * Tells Retrofit how to build a service method that returns HttpCall: get accepts only a
 * parameterized HttpCall and wraps each Retrofit Call in a RealHttpCall.
 */
package com.common.architecture.http.call;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import unnamed.HttpCall;

/**
 * Lets Retrofit service methods return HttpCall.
 */
public class HttpCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories. A raw HttpCall with no
        // type argument is refused the same way.
        if (getRawType(returnType) != HttpCall.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For HttpCall<BaseResponse<User>> this gives BaseResponse<User>, the type Retrofit's
        // converter decodes the body into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, HttpCall<Object>>() {
            @NonNull
            @Override
            public Type responseType() {
                return responseType;
            }

            @NonNull
            @Override
            public HttpCall<Object> adapt(@NonNull Call<Object> call) {
                return new RealHttpCall<>(call);
            }
        };
    }
}
