/*
 * Lets an implementer accept an OnUpFetchListener for up-fetch callbacks; null is allowed.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.listener.OnUpFetchListener;

public interface UpFetchListenerSetter {

    /**
     * 设置监听器，监听上拉刷新
     */
    void setOnUpFetchListener(@Nullable OnUpFetchListener mUpFetchListener);
}
