package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * The gifts on sale.
 */
public class CommodityResponse {
    private List<Data> result;
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    /** One gift. */
    public static class Data {
        private long id;
        private String name;
        private String image;
        /** The gift's effect file (a zip), downloaded before it plays. */
        private String animation;
        /** Its price in diamonds. */
        private int value;
        /** 1 normal, 2 voice, 3 live. */
        private int kind;
        /** 1: the gift opens a shop page chosen by from when the balance is short. */
        private int entryType;
        private int from;
        private int type;
        /** How the gift's cell is drawn; tracked with each send. */
        private int style;
        /** The tracking type of the gift's page. */
        private int tgaType;
        /** Whether the gift plays a sound. */
        private boolean voice;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAnimation() {
            return animation;
        }

        /** 1: the price a minute of a call. */
        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public int getKind() {
            return kind;
        }

        public int getEntryType() {
            return entryType;
        }

        public int getFrom() {
            return from;
        }

        public int getStyle() {
            return style;
        }

        public int getTgaType() {
            return tgaType;
        }

        public boolean isVoice() {
            return voice;
        }
    }

    public List<Data> getResult() {
        return result;
    }
}
