// Stand-in for the audio visualizer library's BaseVisualizer (com.gauravk.audiovisualizer), not served here.
package com.gauravk.audiovisualizer.base;

import android.content.Context;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** A view that draws audio data: bytes given with {@link #setRawAudioBytes}, or captured from an audio session. */
public abstract class BaseVisualizer extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable protected byte[] rawAudioBytes;
    @Nullable private Visualizer visualizer;

    public BaseVisualizer(Context context) {
        this(context, null);
    }

    public BaseVisualizer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, which reads color, density and similar settings from the layout
        // attributes, this stub ignores them and always paints this fixed color.
        paint.setColor(0xFF03DAC5);
    }

    /** Draws the given waveform bytes (8-bit unsigned samples, as android's Visualizer gives them). */
    public void setRawAudioBytes(@Nullable byte[] bytes) {
        this.rawAudioBytes = bytes;
        invalidate();
    }

    /** Captures the waveform of the given audio session (0 = output mix). Needs RECORD_AUDIO. */
    public void setAudioSessionId(int audioSessionId) {
        release();
        try {
            visualizer = new Visualizer(audioSessionId);
            visualizer.setEnabled(false);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    setRawAudioBytes(waveform);
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // No audio effect engine (or no permission): the view keeps drawing the data it is given.
            release();
        }
    }

    /** Stops capturing and frees the audio session. */
    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }
}
