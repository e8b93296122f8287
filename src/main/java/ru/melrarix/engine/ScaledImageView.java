/*
 * ImageView that sizes itself to the measured width while keeping the image's aspect ratio. Images
 * taller than Game.maxScale times their width are narrowed.
 */
package ru.melrarix.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaledImageView extends ImageView {

	public ScaledImageView(Context context) {
		super(context);
	}

	public ScaledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int width;
			int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
			int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
			int imageWidth = drawable.getIntrinsicWidth();
			int imageHeight = drawable.getIntrinsicHeight();

			// Height divided by width; for example, a 200 by 400 image gives 2.0.
			double ratio = (double) imageHeight / imageWidth;
			
			// With maxScale 1.0, a view width of 300 and a ratio of 2.0, width becomes 150 and
			// height 300.
			if(ratio > Game.maxScale) 
				width = (int)((viewWidth * Game.maxScale) / ratio);
			else width = viewWidth;

			// A drawable with no positive intrinsic width, such as one reporting -1, falls back to
			// the default measuring.
			if (imageWidth > 0) {
				int height = width * imageHeight / imageWidth;
				setMeasuredDimension(width, height);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

}
