/*
 * Runs subclass code after a successful remote config fetch: construction registers a listener on
 * the config manager singleton, then calls stuffInConstructor; cache-ready and error callbacks do
 * nothing.
 */
package com.zalreto.android.tracking.sdk.core;

import androidx.annotation.Keep;

import com.zalreto.android.tracking.sdk.core.utils.config.APConfigManager;

/**
 * <pre>
 * 如果一个模块依赖config 那么需要去实现这个抽象类
 * 在实现类构建的时候注册监听，等到config 拿到手了之后 再调用一边业务代码
 * </pre>
 */
@Keep
public abstract class APConfigFuncModule {

    public APConfigFuncModule() {
        APConfigManager.Singleton.getManager(APConfigManager.Singleton.INSTANCE)
                .addListener(new APConfigManager.ConfigListener() {
                    @Override
                    public void onConfigFetched() {
                        stuffAfterConfigFetched();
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
        // Both hooks are called from this base constructor, after the listener is in place but
        // before subclass field initializers run.
        stuffInConstructor();
    }

    /**
     * config 拉取成功之后调用
     */
    @Keep
    public abstract void stuffAfterConfigFetched();

    /**
     * 在构造方法中调用
     */
    @Keep
    public abstract void stuffInConstructor();
}
