package com.fennevo.live.data.source.http.response;

import java.util.ArrayList;
import java.util.List;

/**
 * When the VIP-discount popup may show: the most pops a day (edTimeUpperLimit) and one config per
 * scene and live time (how often, and how many hours apart). BOOT_APP configs fire that many
 * seconds after the app starts.
 */
public class VipDiscountConfigResponse {
    private int edTimeUpperLimit;
    private ArrayList<SceneConfig> sceneConfigs;

    public int getEdTimeUpperLimit() {
        return edTimeUpperLimit;
    }

    public ArrayList<SceneConfig> getSceneConfigs() {
        return sceneConfigs;
    }

    /** The BOOT_APP configs, in the order of their live times. */
    public List<SceneConfig> getBootAppConfigs() {
        List<SceneConfig> boot = new ArrayList<>();
        if (sceneConfigs != null) {
            for (SceneConfig config : sceneConfigs) {
                if ("BOOT_APP".equals(config.scene)) {
                    boot.add(config);
                }
            }
        }
        boot.sort((a, b) -> Integer.compare(a.liveTime, b.liveTime));
        return boot;
    }

    public boolean hasSceneConfig(String scene, int liveTime) {
        return find(scene, liveTime) != null;
    }

    /** How many times the scene may pop; 0 without a config. */
    public int getSceneTimesLimit(String scene, int liveTime) {
        SceneConfig config = find(scene, liveTime);
        return config != null ? config.timesLimit : 0;
    }

    /** Hours between two pops of the scene; 0 without a config. */
    public int getSceneIntervalLimit(String scene, int liveTime) {
        SceneConfig config = find(scene, liveTime);
        return config != null ? config.intervalLimit : 0;
    }

    private SceneConfig find(String scene, int liveTime) {
        if (sceneConfigs != null) {
            for (SceneConfig config : sceneConfigs) {
                if (config.scene != null && config.scene.equals(scene) && config.liveTime == liveTime) {
                    return config;
                }
            }
        }
        return null;
    }

    public static class SceneConfig {
        private String scene;
        private int liveTime;
        private int timesLimit;
        private int intervalLimit;

        public String getScene() {
            return scene;
        }

        public int getLiveTime() {
            return liveTime;
        }

        /** The key under which the pops of this scene are counted. */
        public String key() {
            return scene + "_" + liveTime;
        }
    }
}
