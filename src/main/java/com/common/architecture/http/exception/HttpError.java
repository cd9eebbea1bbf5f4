package com.common.architecture.http.exception;

/**
 * A failed request: the HTTP status (0 when no answer came) and the cause.
 */
public class HttpError extends Exception {

    private final int code;

    public HttpError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
