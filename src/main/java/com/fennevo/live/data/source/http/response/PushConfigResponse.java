package com.fennevo.live.data.source.http.response;

import java.util.List;

/**
 * One push rule from the server: whether it runs in the foreground (ruleType 1) or the background
 * (2), its stages for each case, and the push dialogs it shows in turn (PushDialogType indexes).
 */
public class PushConfigResponse {

    private int ruleType;
    private List<PushConfig> onlineConfigs;
    private List<PushConfig> backOnlineConfigs;
    private List<Integer> actions;

    public int getRuleType() {
        return ruleType;
    }

    public List<PushConfig> getOnlineConfigs() {
        return onlineConfigs;
    }

    public List<PushConfig> getBackOnlineConfigs() {
        return backOnlineConfigs;
    }

    public List<Integer> getActions() {
        return actions;
    }

    /** One stage of a rule: a push every interval seconds, showCount times; tag names it. */
    public static class PushConfig {
        private String tag;
        private int interval;
        private int showCount;

        public String getTag() {
            return tag;
        }

        public int getInterval() {
            return interval;
        }

        public int getShowCount() {
            return showCount;
        }
    }
}
