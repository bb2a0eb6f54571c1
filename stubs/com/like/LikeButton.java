// Stand-in for LikeButton (com.like), not served here: a heart toggle; tap likes/unlikes and tells the listener.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Draws one heart path, filled pink when liked and a grey outline otherwise, with no animation,
 * whereas the library's LikeButton swaps liked and unliked icon drawables, which can be set, and
 * plays a burst of dots and a circle on liking.
 */
public class LikeButton extends View implements View.OnClickListener {
    private static final int COLOR_LIKED = 0xFFE91E63;
    private static final int COLOR_UNLIKED = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    @Nullable private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setOnLikeListener(@Nullable OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public boolean isLiked() {
        return liked;
    }

    /** Sets the state without calling the listener. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f;
        float cx = getPaddingLeft() + w / 2f;
        float top = getPaddingTop() + (h - s) / 2f + s * 0.25f;
        heart.reset();
        heart.moveTo(cx, top + s * 0.75f);
        heart.cubicTo(cx - s * 0.9f, top + s * 0.15f, cx - s * 0.35f, top - s * 0.4f, cx, top);
        heart.cubicTo(cx + s * 0.35f, top - s * 0.4f, cx + s * 0.9f, top + s * 0.15f, cx, top + s * 0.75f);
        heart.close();
        paint.setColor(liked ? COLOR_LIKED : COLOR_UNLIKED);
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(s * 0.08f);
        canvas.drawPath(heart, paint);
    }
}
