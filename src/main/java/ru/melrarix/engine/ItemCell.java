/*
 * LinearLayout cell that centers one small black TextView on a rectangle background drawable,
 * sized to wrap its content with 1-pixel margins. The two-argument constructor also sets the label
 * text. getLabelText and setLabelText read and write that TextView.
 */
package ru.melrarix.engine;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.melrarix.techquiz.R;

public final class ItemCell extends LinearLayout {
	TextView label = null;

	/**
	 * Reuses label if it already exists, so a second call restyles the same view instead of
	 * creating another one.
	 */
	private View createLabel(Context context) {
		if (label == null)
			label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.BLACK);
		label.setTextAppearance(context, android.R.style.TextAppearance_Small);
		// Tagged "text" so the label can be found with findViewWithTag.
		label.setTag("text");
		return this.label;
	}

	public ItemCell(Context context) {
		super(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);		
		param.setMargins(1, 1, 1, 1);
		
		this.setLayoutParams(param);
		this.setGravity(Gravity.CENTER);
		
		// setBackground only exists from API level 16, so earlier versions use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.itemrect));
		else
			this.setBackground(this.getResources().getDrawable(R.drawable.itemrect));
		
		this.addView(createLabel(context));
	}

	public ItemCell(Context context, String text) { 
		super(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);		
		param.setMargins(1, 1, 1, 1);
		
		this.setLayoutParams(param);
		this.setGravity(Gravity.CENTER);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.itemrect));
		else
			this.setBackground(this.getResources().getDrawable(R.drawable.itemrect));
		this.addView(createLabel(context));
		// The label exists by this point because createLabel ran just above.
		this.setLabelText(text); 
	}
	
	public final String getLabelText() {
		return label.getText().toString();
	}
	
	public final void setLabelText(String text) {
		label.setText(text);
	}

}
