package com.fennevo.live.data.source.http;

/**
 * Codes of the server's protocol.
 */
public class ServerProtocol {

    /** The home pages, by the codes of the config's tab order (functionPriorityDisplay). */
    public enum HomeType {
        RANDOM_MATCH(1),
        DISCOVER_HOT(2),
        DISCOVER_CARD(3),
        FAIRY_BOARD(4),
        DISCOVER_GAME(5);

        public final int code;

        HomeType(int code) {
            this.code = code;
        }

        /** The page of a code; an unknown code throws IllegalArgumentException. */
        public static HomeType valueOf(int code) {
            for (HomeType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            throw new IllegalArgumentException("unknown home type " + code);
        }
    }

    /** The kind of a one-to-one video call; source is its number in the server's requests. */
    public enum LiveVideoType {
        MEDIA_CALL_MATCH(1),
        MEDIA_CALL_SIMULATION(19),
        MEDIA_CALL_PUSH(23),
        MEDIA_CALL_CARD(24),
        MEDIA_CALL_HEART_BEAT(25);

        public final int source;

        LiveVideoType(int source) {
            this.source = source;
        }

        /** The kind of a source number; an unknown number throws IllegalArgumentException. */
        public static LiveVideoType valueOf(int source) {
            for (LiveVideoType type : values()) {
                if (type.source == source) {
                    return type;
                }
            }
            throw new IllegalArgumentException("unknown live video type " + source);
        }
    }
}
