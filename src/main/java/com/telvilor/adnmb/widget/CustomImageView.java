/*
 * Sizes an image view from an image's pixel dimensions so its height is always 150dp and its width
 * keeps the aspect ratio. Callers can fix the size up front with presetDimension, which writes the
 * layout params; otherwise onMeasure derives the size from the current drawable. Both paths use
 * calcViewDimension, which also chooses the scale type, so measuring changes how the image is
 * drawn. Very wide or tall images are shown in a square.
 */
package com.telvilor.adnmb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.newmodel.ImageDimension;
import com.telvilor.adnmb.utils.UITools;

public class CustomImageView extends AppCompatImageView {
    /**
     * Computed once at class load, so App.getInstance() must already return a usable context
     * before this class is first touched.
     */
    private static final int Px_150dp = UITools.dp2px(App.getInstance(), 150);
    private static final String TAG = "CustomImageView";

    // 以下数据如果为默认值则使用正方形大小
    private int presetImageWidth;
    private int presetImageHeight;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs the view to have layout params already, since they are read and written without a null
     * check. A zero or negative side yields a 150dp square, and the positive preset sizes make
     * onMeasure defer to the layout params.
     */
    public void presetDimension(int width, int height) {
        presetImageWidth = width;
        presetImageHeight = height;
        // 设定大体
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (width <= 0 || height <= 0) {
            layoutParams.width = layoutParams.height = Px_150dp;
        } else {
            final ImageDimension viewDimension = calcViewDimension(width, height);
            layoutParams.width = viewDimension.getWidth();
            layoutParams.height = viewDimension.getHeight();
        }
    }

    /**
     * Returns false when there is no drawable or it reports no intrinsic size (a colour drawable
     * gives -1), leaving measuring to the superclass.
     */
    private boolean setDimensionByDrawableSize() {
        final Drawable drawable = getDrawable();
        int drawableWidth = -1;
        int drawableHeight = -1;
        if (drawable != null) {
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
        }
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return false;
        }
        final ImageDimension viewDimension = calcViewDimension(drawableWidth, drawableHeight);
        setMeasuredDimension(viewDimension.getWidth(), viewDimension.getHeight());
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A valid preset means the layout params already hold the computed size, so normal
        // measuring applies.
        if (presetImageWidth > 0 && presetImageHeight > 0) {
            // 已经设定大小的情况
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (setDimensionByDrawableSize()) {
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Example: 400x300 gives FIT_XY, width 150*400/300 = 200dp and height 150dp. Example: 1000x200
     * exceeds the 3:1 limit, so height becomes 1000, the scale type is FIT_CENTER, and the result
     * is a 150dp square.
     */
    private ImageDimension calcViewDimension(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new ImageDimension(0, 0);
        }

        setScaleType(ScaleType.FIT_XY);
        // 过宽或过高的图片按正方形显示
        if (width > height && width > height * 3) {
            setScaleType(ScaleType.FIT_CENTER);
            height = width;
        }
        if (height > width && height > width * 3) {
            setScaleType(ScaleType.FIT_CENTER);
            width = height;
        }
        // The height is always 150dp, and only the width follows the image ratio.
        int measureHeight = Px_150dp;
        int measureWidth = calScaledDimension(150, width, height);
        return new ImageDimension(measureWidth, measureHeight);
    }

    /**
     * Integer division truncates before the dp conversion, so 100x300 gives 150*100/300 = 50dp.
     */
    private int calScaledDimension(int baseHeight, int width, int height) {
        final int dp = baseHeight * width / height;
        return UITools.dp2px(getContext(), dp);
    }
}
