/*
 * Draws a heart-shaped toggle. onSizeChanged rebuilds the heart path scaled to the view, onDraw
 * fills or strokes it according to the checked state, and performClick flips the state and then
 * notifies the listener. The view asks for a 20dp square unless the parent imposes a size.
 */
package com.drametro.itravel.im.widget.praiseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点赞的红心：点击切换选中状态并回调；setChecked只改显示，不回调
 */
public class PraiseView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private boolean mChecked;
    private OnPraisCheckedListener mListener;

    public interface OnPraisCheckedListener {
        void onPraisChecked(boolean isChecked);
    }

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is 1.5dp converted to pixels; at density 2 that is 3px.
        mPaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setOnPraisCheckedListener(OnPraisCheckedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the callback, so the listener receives the new value.
        setChecked(!mChecked);
        if (mListener != null) {
            mListener.onPraisChecked(mChecked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 20dp when the spec is UNSPECIFIED, shrinks it to a smaller AT_MOST
        // limit, and uses an EXACTLY size as given.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mHeart.reset();
        // Every point is a fraction of w and h, so the heart stretches with the view. The path
        // starts at the top notch (0.5w, 0.3h), runs down the left lobe to the tip at (0.5w,
        // 0.92h), and returns up the right lobe.
        mHeart.moveTo(w * 0.5f, h * 0.3f);
        mHeart.cubicTo(w * 0.5f, h * 0.05f, w * 0.08f, h * 0.05f, w * 0.08f, h * 0.35f);
        mHeart.cubicTo(w * 0.08f, h * 0.6f, w * 0.35f, h * 0.75f, w * 0.5f, h * 0.92f);
        mHeart.cubicTo(w * 0.65f, h * 0.75f, w * 0.92f, h * 0.6f, w * 0.92f, h * 0.35f);
        mHeart.cubicTo(w * 0.92f, h * 0.05f, w * 0.5f, h * 0.05f, w * 0.5f, h * 0.3f);
        mHeart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setColor(mChecked ? 0xffff4a4a : 0xff999999);
        canvas.drawPath(mHeart, mPaint);
    }
}
