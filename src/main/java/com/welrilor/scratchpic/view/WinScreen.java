/*
 * A full-screen win overlay that inflates its own layout and fills in an answer, a score and a
 * picture, with the click listener on one child view standing in for a "next" button; it also
 * records whether it is currently attached to a window.
 */
package com.welrilor.scratchpic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilor.scratchpic.R;

public class WinScreen extends RelativeLayout {
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow, so callers can check whether
     * the overlay is showing before adding or removing it.
     */
    public boolean attachedToScreen = false;

    public WinScreen(Context context) {
        this(context, null);
    }

    public WinScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below depend on.
        inflater.inflate(R.layout.image_overlay_win,this,true);
    }

    public void setScreenInfo(String answer, int score, Drawable pic)
    {
        ((TextView) this.findViewById(R.id.answer_string)).setText(answer);
        ((TextView) this.findViewById(R.id.score_win)).setText(String.format("X %d", score));
        ((ImageView) this.findViewById(R.id.imageView11)).setImageDrawable(pic);
    }

    public void setNextButtonClickListener(View.OnClickListener listener)
    {
        // A click anywhere on this child view reaches the listener; a later call replaces the
        // earlier listener.
        this.findViewById(R.id.relative).setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToScreen = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToScreen = false;
    }
}
