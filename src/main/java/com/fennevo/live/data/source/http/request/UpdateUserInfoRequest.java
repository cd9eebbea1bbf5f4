package com.fennevo.live.data.source.http.request;

/**
 * The fields of the user's profile to change; the ones not set stay as they are.
 */
public class UpdateUserInfoRequest {
    private String timezone;

    public static class Builder {
        private final UpdateUserInfoRequest request = new UpdateUserInfoRequest();

        public Builder setTimeZone(String timezone) {
            request.timezone = timezone;
            return this;
        }

        public UpdateUserInfoRequest build() {
            return request;
        }
    }
}
