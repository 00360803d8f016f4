/*
 * Keeps one colour in sync across a row of swatches and three 0–255 sliders. A swatch tap goes
 * through setColor, which moves all three sliders and marks the swatch whose colour equals the
 * current one. A user's drag on any slider rebuilds the colour from all three slider values.
 * Slider callbacks caused by setColor itself report byUser as false and are ignored, so the colour
 * is not rebuilt from half-updated sliders.
 */
package com.telvilor.adnmb.doodle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telvilor.adnmb.databinding.DoodleWidgetColorPickerBinding;

/**
 * Colour picker of the doodle editor: a palette of swatches and red, green and blue sliders.
 * Tapping a swatch takes its colour, moving a slider mixes a colour; the swatch of the current
 * colour, if there is one, is shown selected.
 */
public class ColorPickerView extends FrameLayout implements View.OnClickListener, Slider.OnSetProgressListener {

    private final ColorView[] mColorViews;
    private final Slider mRedSlider;
    private final Slider mGreenSlider;
    private final Slider mBlueSlider;

    /**
     * Starts as black; the constructor pushes it into the sliders and swatches.
     */
    private int mColor = Color.BLACK;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DoodleWidgetColorPickerBinding binding = DoodleWidgetColorPickerBinding.inflate(LayoutInflater.from(context), this);
        mColorViews = new ColorView[]{binding.red, binding.pink, binding.purple, binding.deepPurple,
                binding.indigo, binding.blue, binding.lightBlue, binding.cyan, binding.teal, binding.green,
                binding.lightGreen, binding.lime, binding.yellow, binding.amber, binding.orange,
                binding.deepOrange, binding.colorBrick};
        for (ColorView colorView : mColorViews) {
            colorView.setOnClickListener(this);
        }
        // The sliders must exist before the setColor call below. initSlider sets their 0–255 range
        // first, so channel values are not clamped to the slider's default 1–50.
        mRedSlider = initSlider(binding.redSlider, Color.RED);
        mGreenSlider = initSlider(binding.greenSlider, Color.GREEN);
        mBlueSlider = initSlider(binding.blueSlider, Color.BLUE);
        setColor(mColor);
    }

    private Slider initSlider(Slider slider, int color) {
        slider.setRange(0, 255);
        slider.setColor(color);
        slider.setOnSetProgressListener(this);
        return slider;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        mRedSlider.setProgress(Color.red(color));
        mGreenSlider.setProgress(Color.green(color));
        mBlueSlider.setProgress(Color.blue(color));
        updateSelection();
    }

    private void updateSelection() {
        for (ColorView colorView : mColorViews) {
            // The comparison is an exact int, alpha included. A colour mixed with Color.rgb is
            // opaque, so only an opaque swatch with the same red, green and blue is marked;
            // otherwise no swatch is.
            colorView.setSelected(colorView.getColor() == mColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Only ColorViews get this listener, so the cast always holds.
        setColor(((ColorView) v).getColor());
    }

    @Override
    public void onSetProgress(Slider slider, int progress, int oldProgress, boolean touchFinished, boolean byUser) {
        // setColor moves the sliders itself; only a user's move mixes a new colour.
        if (byUser) {
            // Sliders at 255, 128 and 0 give the opaque colour 0xFFFF8000.
            mColor = Color.rgb(mRedSlider.getProgress(), mGreenSlider.getProgress(), mBlueSlider.getProgress());
            updateSelection();
        }
    }

    @Override
    public void onFingerDown() {
    }

    @Override
    public void onFingerUp() {
    }
}
