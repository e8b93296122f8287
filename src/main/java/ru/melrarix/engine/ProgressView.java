/*
 * TextView whose background is a LayerDrawable with a ClipDrawable progress layer at index 1.
 * setProgress scales that clip, and setProgressText writes "progress / max".
 */
package ru.melrarix.engine;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressView extends TextView {

	private int max = 100;

	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	} 
	
	/**
	 * Uses the max from the last setProgress call, which is 100 before the first call.
	 */
	public final void setProgressText(int progress) {
	   setText(String.valueOf(progress) + " / " + String.valueOf(max));
	}

	public final synchronized void setProgress(int progress, int max) {
		// A max of zero becomes 1 so the division below cannot divide by zero.
		this.max = (max == 0) ? 1 : max;
		LayerDrawable layers = (LayerDrawable) this.getBackground().mutate();
		ClipDrawable progressDrawable = (ClipDrawable) layers.getDrawable(1);
		// ClipDrawable levels run from 0 to 10000; for example, progress 3 of 12 gives level 2500.
		progressDrawable.setLevel(progress * 10000 / this.max);
		this.drawableStateChanged();
	}
}
