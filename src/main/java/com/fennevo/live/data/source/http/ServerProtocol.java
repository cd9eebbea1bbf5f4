package com.fennevo.live.data.source.http;

/**
 * Values of the app server's protocol.
 */
public class ServerProtocol {

    /** The kind of a one-to-one video call; source is its number in the server's requests. */
    public enum LiveVideoType {
        MEDIA_CALL_MATCH(1);

        public final int source;

        LiveVideoType(int source) {
            this.source = source;
        }
    }
}
