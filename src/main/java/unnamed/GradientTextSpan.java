/*
 * Replaces the spanned text with a version drawn through a horizontal linear gradient shader. The
 * text keeps the width that the paint measures for it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Draws the spanned text with a left-to-right colour gradient.
 */
public class GradientTextSpan extends ReplacementSpan {

    private final int startColor;
    private final int endColor;

    public GradientTextSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Rounded to whole pixels, so layout reserves the space that draw fills.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        float width = paint.measureText(text, start, end);
        Shader previous = paint.getShader();
        // The gradient runs from x to x plus the text width, so it covers only this span. CLAMP
        // holds the end colours beyond it.
        paint.setShader(new LinearGradient(x, 0, x + width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, x, y, paint);
        // The paint is shared with the rest of the line, so its earlier shader is put back.
        paint.setShader(previous);
    }
}
