/*
 * Shows a WebView's fullscreen video view in a black overlay on the activity's decor view, and
 * takes it down again when the page or a back press ends fullscreen. onShowCustomView forces
 * landscape and turns on the keep-screen-on and hardware-acceleration window flags, recording only
 * the flags it had to switch on. It then hides the WebView and stores the view and its callback.
 * onHideCustomView undoes those steps, clears the recorded flags, and calls the stored callback.
 * customView being non-null is the single marker of the fullscreen state, and both isVideoState
 * and event read it.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import java.util.HashSet;
import java.util.Set;

/**
 * 播放视频时，进出全屏的处理类
 */
public class FullscreenVideoHelper implements BackEventInterceptor, VideoPlayController {

    //WebChromeClient提供的视频播放时的callback，退出全屏的时候调用这个callback的onCustomViewHidden()
    public WebChromeClient.CustomViewCallback viewCallback;

    //保存全屏的时候的flag
    public Set<Pair<Integer, Integer>> savedFlags = null;

    //对应的WebChromeClient 回调的view
    public View customView = null;
    //对应播放视频的ViewGroup
    public ViewGroup customViewContainer = null;

    public Activity activity;
    public WebView webView;

    public FullscreenVideoHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Holds only flags this helper switched on, each as (flag, 0), so that leaving fullscreen
        // clears those bits and keeps any the window already had.
        savedFlags = new HashSet<>();
    }

    @Override
    public boolean isVideoState() {
        return null != customView;
    }

    @Override
    public boolean event() {
        if (this.isVideoState()) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param view     视频页面（包含自己的视频）
     * @param callback 退出全屏时需要回调的callback
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        //设置横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //保持屏幕常亮并开启硬件加速
        Window window = activity.getWindow();
        // The flag is recorded only when the bit was off before, so a window that already kept the
        // screen on keeps it after exit.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            savedFlags.add(pair);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            savedFlags.add(pair);
        }

        // A second show request while one view is already displayed is refused at once through its
        // own callback, and the current view stays. The flags set above remain recorded for the
        // next hide.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        // Add the custom view to its container.
        if (customViewContainer == null) {
            // Requires the decor view to be a FrameLayout. The container is created once and
            // reused for later videos.
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            customViewContainer = new FrameLayout(activity);
            customViewContainer.setBackgroundColor(Color.BLACK);
            decorView.addView(customViewContainer);
        }
        // The callback, view and visibility are stored only after the view is attached, so
        // isVideoState turns true only once the overlay holds the view.
        viewCallback = callback;
        customViewContainer.addView(view);
        customView = view;
        customViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // Does nothing when no custom view is showing, so repeated hides or a back press after
        // exit are harmless.
        if (customView == null) {
            return;
        }

        if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 清除进入全屏时设置的flag
        if (!savedFlags.isEmpty()) {
            for (Pair<Integer, Integer> pair : savedFlags) {
                // With pair (FLAG_KEEP_SCREEN_ON, 0), this calls setFlags(0, FLAG_KEEP_SCREEN_ON),
                // which clears only that bit under the mask.
                activity.getWindow().setFlags(pair.second, pair.first);
            }
            savedFlags.clear();
        }
        //隐藏view
        customView.setVisibility(View.GONE);
        // Remove the custom view from its container.
        if (customViewContainer != null && customView != null) {
            customViewContainer.removeView(customView);
        }

        if (null != customViewContainer) {
            customViewContainer.setVisibility(View.GONE);
        }

        // Tells the WebView that fullscreen ended so the page can return to inline playback.
        if (viewCallback != null) {
            viewCallback.onCustomViewHidden();
        }

        // Cleared after the callback, so isVideoState reports false from here on.
        customView = null;

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

}
