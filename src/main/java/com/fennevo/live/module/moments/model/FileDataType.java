/*
 * Media kinds, each with a stable integer code.
 */
package com.fennevo.live.module.moments.model;

public enum FileDataType {
    UNKOWN(0),
    PHOTO(1),
    VIDEO(2);

    private final int code;

    FileDataType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * Looks up a type by code; an unmatched code such as 5 returns PHOTO, not UNKOWN. It overloads
     * the name-based valueOf(String).
     */
    public static FileDataType valueOf(int value) {
        for (FileDataType type : values()) {
            if (value == type.code) {
                return type;
            }
        }
        return PHOTO;
    }
}
