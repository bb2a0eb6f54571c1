// Stand-in for the audio visualizer library's BarVisualizer (com.gauravk.audiovisualizer), not served here.
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.gauravk.audiovisualizer.base.BaseVisualizer;

/** Draws the audio data as vertical bars rising from the bottom. */
public class BarVisualizer extends BaseVisualizer {
    /**
     * The bar count is fixed at 32 here, whereas the library's BarVisualizer derives it from the
     * density set through setDensity or the avDensity attribute.
     */
    private static final int BAR_COUNT = 32;

    public BarVisualizer(Context context) {
        super(context);
    }

    public BarVisualizer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] bytes = rawAudioBytes;
        if (bytes == null || bytes.length == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float slot = width / BAR_COUNT;
        float gap = slot * 0.2f;
        int step = Math.max(1, bytes.length / BAR_COUNT);
        for (int i = 0; i < BAR_COUNT && i * step < bytes.length; i++) {
            // Waveform bytes are unsigned 8-bit samples centred on 128: the bar shows the amplitude.
            int sample = (bytes[i * step] & 0xFF) - 128;
            float level = Math.min(1f, Math.abs(sample) / 128f);
            float barHeight = Math.max(2f, level * height);
            float left = i * slot + gap / 2f;
            canvas.drawRect(left, height - barHeight, left + slot - gap, height, paint);
        }
    }
}
