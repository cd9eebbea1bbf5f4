package com.common.architecture.http.exception;

/**
 * The error an HTTP call ends with.
 */
public class HttpError extends Exception {
}
