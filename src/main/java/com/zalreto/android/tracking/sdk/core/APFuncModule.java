/*
 * Base for modules that take a JSON block from the remote config: when a config key is given,
 * construction registers a listener that, after a successful fetch, reads the config from the
 * manager and hands its module config to stuffAfterConfigFetched. stuffInConstructor runs in every
 * case, after any registration.
 */
package com.zalreto.android.tracking.sdk.core;

import androidx.annotation.Keep;

import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;
import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;

import org.json.JSONObject;

import unnamed.RemoteConfig;

/**
 * <pre>
 * 如果一个模块依赖config 那么需要去实现这个抽象类
 * 在实现类构建的时候注册监听，等到config 拿到手了之后 再调用一边业务代码
 * </pre>
 */
public abstract class APFuncModule {

    public APFuncModule() {
        // getModuleConfigKey is called from the base constructor, before subclass fields are
        // initialized, so its value must not depend on them; a key that isNotEmpty rejects means
        // no listener is added.
        if (CoreUtils.isNotEmpty(getModuleConfigKey())) {
            APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE)
                    .addListener(new APConfigManager.ConfigListener() {
                        @Override
                        public void onConfigFetched() {
                            RemoteConfig remoteConfig
                                    = APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE).getConfig();
                            // Both the config and its module block must pass isNotEmpty; otherwise
                            // this fetch is ignored for this module without any callback.
                            if (CoreUtils.isNotEmpty(remoteConfig)) {
                                JSONObject config = remoteConfig.getModuleConfig();
                                if (CoreUtils.isNotEmpty(config)) {
                                    stuffAfterConfigFetched(config);
                                }
                            }
                        }

                        @Override
                        public void onConfigCacheReady() {
                            // do nothing
                        }

                        @Override
                        public void onConfigError() {
                            // do nothing
                        }
                    });
        }
        stuffInConstructor();
    }

    /**
     * 获得本模块的配置 key，为空时不监听config
     */
    @Keep
    public abstract String getModuleConfigKey();

    /**
     * config 拉取成功之后调用
     */
    @Keep
    public abstract void stuffAfterConfigFetched(JSONObject data);

    /**
     * 在构造方法中调用
     */
    @Keep
    public abstract void stuffInConstructor();
}
