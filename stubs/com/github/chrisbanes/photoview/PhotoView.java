/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry here serves: an
 * ImageView whose image is scaled about the view's centre through its image matrix. Only the
 * members the app calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private float scale = 1.0f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Sets the zoom; the animation is not reproduced, the scale applies at once.
     */
    public void setScale(float scale, boolean animate) {
        this.scale = scale;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }
}
