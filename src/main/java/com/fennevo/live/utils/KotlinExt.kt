/*
 * Gathers independent top-level helpers with no shared state: dp-to-pixel conversion, repair of
 * spaced-out format specifiers in string resources, RecyclerView setup and scroll offset
 * reporting, Glide loading with one placeholder and error drawable, posting key-value events to
 * EventCenter as JSON, a fade-and-rise animation and a gradient text shader.
 */
package com.fennevo.live.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fennevo.live.R
import org.json.JSONObject
import unnamed.ErrorLogger
import unnamed.EventCenter
import unnamed.Pair2

fun dip2px(context: Context, dp: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
    // px.
    return (dp * scale + 0.5f).toInt()
}

fun Context?.formatString(@StringRes resourceId: Int): String {
    val formatString: String? = this?.resources?.getString(resourceId)
    return if (formatString != null) {
        // Each step rewrites a specifier whose characters were split by spaces, such as "% 1 $ s"
        // into "%1$s", and replaces every occurrence; only %s, %d and their first three positional
        // forms are handled, and a null receiver yields an empty string.
        val formatString1 = if (formatString.contains("% s")) formatString.replace("% s", "%s") else formatString
        val formatString2 = if (formatString1.contains("% 1 $ s")) formatString1.replace("% 1 $ s", "%1\$s") else formatString1
        val formatString3 = if (formatString2.contains("% 2 $ s")) formatString2.replace("% 2 $ s", "%2\$s") else formatString2
        val formatString4 = if (formatString3.contains("% 3 $ s")) formatString3.replace("% 3 $ s", "%3\$s") else formatString3
        val formatString5 = if (formatString4.contains("% d")) formatString4.replace("% d", "%d") else formatString4
        val formatString6 = if (formatString5.contains("% 1 $ d")) formatString5.replace("% 1 $ d", "%1\$d") else formatString5
        val formatString7 = if (formatString6.contains("% 2 $ d")) formatString6.replace("% 2 $ d", "%2\$d") else formatString6
        return if (formatString7.contains("% 3 $ d")) formatString7.replace("% 3 $ d", "%3\$d") else formatString7
    } else {
        ""
    }
}


/** 初始化RecyclerView */
fun RecyclerView.init(layoutManger: RecyclerView.LayoutManager, bindAdapter: RecyclerView.Adapter<*>): RecyclerView = apply {
    layoutManager = layoutManger
    // The receiver is returned so calls can be chained.
    setHasFixedSize(true)
    adapter = bindAdapter
    isNestedScrollingEnabled = false
}


/** 加载图片 */
fun ImageView.load(url: String?) {
    // A null or failing url shows the same drawable as the placeholder.
    Glide.with(this).load(url).placeholder(R.drawable.icon_7f96e0db9b410be8).error(R.drawable.icon_7f96e0db9b410be8).into(this)
}


/**
 * 滚动监听
 *
 * @param block 滚动监听 出参参数:当前滚动距离
 */
fun RecyclerView.onScrollListener(manager: LinearLayoutManager, block: (Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val position = manager.findFirstVisibleItemPosition()
            val firstVisiableChildView = manager.findViewByPosition(position)
            firstVisiableChildView?.let { view ->
                val itemHeight = view.height
                // The offset assumes every item is as tall as the first visible one, so position
                // 3, height 200 and top -50 give 650; with no visible item the view is null and
                // block is not called.
                block.invoke(position * itemHeight - view.top)
            }
        }
    })
}

fun sendKtEvent(eventKey: String, vararg args: Pair<String, Any?>) {
    try {
        val jsonObject = JSONObject()
        args.forEach {
            // A null value removes the key from the JSONObject, and a repeated key keeps the last
            // value; any exception here or in sending is logged, not thrown.
            jsonObject.put(it.first, it.second)
        }
        Log.d("sendKtEvent", "eventKey:$eventKey ___sendKtEvent: $jsonObject")
        EventCenter.getInstance().sendEvent(eventKey, jsonObject)
    } catch (e: Exception) {
        ErrorLogger.e(EventCenter.TAG, e)
    }
}

fun sendKtEventForJava(eventKey: String, vararg args: Pair2<String, Any>) {
    try {
        val jsonObject = JSONObject()
        args.forEach {
            jsonObject.put(it.first, it.second)
        }
        Log.d("sendKtEvent", "eventKey:$eventKey ___sendKtEvent: $jsonObject")
        EventCenter.getInstance().sendEvent(eventKey, jsonObject)
    } catch (e: Exception) {
        ErrorLogger.e(EventCenter.TAG, e)
    }
}

fun View.startPlayTogetherAnim() {
    alpha = 1f
    val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    // The property name resolves to setTranslationY; the view ends fully transparent and 100 px
    // higher, and nothing restores it afterwards.
    val translationAnimator = ObjectAnimator.ofFloat(this, "TranslationY", 0f, -100f)
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(alphaAnimator, translationAnimator)
    animatorSet.duration = 2000
    animatorSet.start()
}

/**
 * 渐变设置
 */
fun TextView.setTextViewStyles() {
    val colors = intArrayOf(
        Color.parseColor("#A0C7FF"),
        Color.parseColor("#F98FFF"),
        Color.parseColor("#FA63FF")
    )
    // 这里需要对代码进行扩展，TextView渐变，只需要知道Text，给定渐变颜色就行了，而不是固定3个颜色
    val positions =
        floatArrayOf(0f, 0.5f, 1f)
    val shader = LinearGradient(
        0f,
        0f,
        paint.textSize * text.length,
        0f,
        colors,
        positions,
        Shader.TileMode.CLAMP
    )
    paint.shader = shader
    invalidate()
}

/**
 *加载图片
 */
fun ImageView.load(@DrawableRes id: Int) {
    Glide.with(this).load(resources.getDrawable(id)).placeholder(R.drawable.icon_7f96e0db9b410be8).error(R.drawable.icon_7f96e0db9b410be8).into(this)
}
