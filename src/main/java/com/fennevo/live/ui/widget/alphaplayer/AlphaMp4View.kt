/*
 * Shows a transparent-background MP4 animation inside this layout through an alpha video
 * controller. The layout is inflated asynchronously, so binding stays null until inflation
 * finishes, and play() and detachView() do nothing before then. Callers must run
 * initPlayerController() first: it builds the controller, registers the playback and monitor
 * callbacks, and copies the raw clip into Mp4FileUtils.mp4_path. play() then attaches the
 * container and starts that clip once. When a play ends, the action listener detaches the
 * container, and releasePlayerController() detaches and releases the controller when the view is
 * done.
 */
package com.fennevo.live.ui.widget.alphaplayer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.ScaleType
import com.fennevo.live.R
import com.fennevo.live.databinding.AlphaMp4LayoutBinding
import unnamed.AlphaPlayerConfig
import unnamed.AlphaVideoController
import unnamed.DefaultVideoPlayer
import unnamed.Mp4FileUtils
import com.fennevo.live.ui.widget.alphaplayer.PlayerActionListener
import unnamed.PlayerMonitor
import unnamed.PlaySource

class AlphaMp4View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    private var playerController: AlphaVideoController? = null
    private var binding: AlphaMp4LayoutBinding? = null

    private val monitor = MonitorCallback()
    private val playerAction = object : PlayerActionListener {

        /**
         * 每次开始播放的回调
         */
        override fun startAction() {}

        /**
         * 每次播放完毕的回调
         */
        override fun endAction() {
            // Each finished play takes the alpha view off the container; the next play() attaches
            // it again.
            detachView()
        }

        /**
         * 视频尺寸变化时回调
         * @param videoWidth Int         视频的宽
         * @param videoHeight Int        视频的高
         * @param scaleType ScaleType    缩放类型
         */
        override fun onVideoSizeChanged(videoWidth : Int, videoHeight : Int, scaleType : ScaleType) {
            Log.i("playerAction", "call onVideoSizeChanged(), videoWidth = $videoWidth, videoHeight = $videoHeight, scaleType = $scaleType")
        }
    }

    init {
        // AsyncLayoutInflater inflates off the main thread without attaching to the parent, so the
        // callback binds and adds the view itself on the main thread.
        AsyncLayoutInflater(context).inflate(R.layout.alpha_mp4_layout, this) { view, _, _ ->
            binding = DataBindingUtil.bind(view)
            addView(view)
        }
    }

    fun detachView() {
        // Returns early until the async inflation has set the binding.
        val binding = binding ?: return
        playerController?.detachAlphaView(binding.containerMp4)
    }

    fun initPlayerController(context: Context, owner: LifecycleOwner) {
        val alphaPlayerConfiguration = AlphaPlayerConfig(context, owner).apply {
            setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW)
        }
        // PlayerController.get may give null, hence the safe calls; a null result leaves
        // playerController null and turns play(), detachView() and release into no-ops.
        playerController = PlayerController.get(alphaPlayerConfiguration, DefaultVideoPlayer()).apply {
            this?.setPlayerAction(playerAction)
            this?.setMonitor(monitor)
        }
        Mp4FileUtils.init(context)
        // Writes the clip under the same file name and directory that play() reads from, so the
        // two must stay in step.
        Mp4FileUtils.copyFilesFromRaw(context, R.raw.living_enter, "living_enter.mp4", "${Mp4FileUtils.mp4_path}")
    }

    fun play() {
        val binding = binding ?: return
        playerController?.attachAlphaView(binding.containerMp4)
        val alphaMp4PlayConfiguration = PlaySource()
            .withBaseDir("${Mp4FileUtils.mp4_path}")
            .setPortraitPath("living_enter.mp4", 2)
            .setLandscapePath("living_enter.mp4", 2)
            .withLooping(false)
        // Starts only when the source reports itself valid; otherwise the container stays attached
        // and nothing plays.
        if (alphaMp4PlayConfiguration.isValid) {
            playerController?.start(alphaMp4PlayConfiguration)
        }
    }

    fun releasePlayerController() {
        // The view is detached before release, so the container is left empty; before the layout
        // is inflated there is none to detach, but the player is released all the same.
        playerController?.apply {
            binding?.let { detachAlphaView(it.containerMp4) }
            release()
        }
    }

    private class MonitorCallback: PlayerMonitor {
        /**
         * 播放过程中监控信息返回
         * @param state Boolean          是否成功
         * @param playType String        播放类型
         * @param what Int
         * @param extra Int
         * @param errorInfo String       错误上报信息
         */
        override fun monitor(state: Boolean, playType: String, what: Int, extra: Int, errorInfo: String) {
            Log.i("monitor", "call monitor(), state: $state, playType = $playType, what = $what, extra = $extra, errorInfo = $errorInfo")
        }
    }
}
