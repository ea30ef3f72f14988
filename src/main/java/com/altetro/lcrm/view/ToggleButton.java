/*
 * Draws an on/off switch as a rounded track with a white knob. A click calls toggle(), which flips
 * the state, redraws and tells the OnToggleChanged listener. setToggleOn and setToggleOff only set
 * the state and redraw, so code can show a saved state without a callback.
 */
package com.altetro.lcrm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a tap switches it and tells the listener; setToggleOn/Off only show a state.
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean toggleOn;
    private OnToggleChanged listener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        toggle(!toggleOn);
    }

    /**
     * Notifies the listener even when on equals the current state.
     */
    public void toggle(boolean on) {
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /**
     * The switch is drawn without animation, so there is nothing to turn on or off.
     */
    public void setAnimate(boolean animate) {
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(toggleOn ? Color.parseColor("#4CD964") : Color.parseColor("#D5D5D5"));
        // A corner radius of h/2 rounds the ends. The knob's radius h/2-2 leaves a 2 px rim, and
        // its centre sits at x=h/2 when off or w-h/2 when on. Example: on a 100x40 view the knob
        // has radius 18, centred at x=20 or x=80.
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float radius = h / 2 - 2;
        canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, radius, paint);
    }
}
