/*
 * List adapter for a member's info rows. Each row shows its label and either its value or a locked
 * text, based on Game.gameState.currentMember.info, the count of opened rows. Tapping a locked row
 * spends one hint, raises that count and refreshes the list, which also reveals the next hidden
 * row.
 */
package ru.melrarix.engine;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.melrarix.techquiz.R;

public final class InfoAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Holds InfoItem objects; getView and onClick cast each element to that type.
	 */
	ArrayList items;
	LayoutInflater inf; 

	public InfoAdapter(ArrayList items) {
		super();
		this.items = items;
		inf = (LayoutInflater) Game.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the row id.
		return pos;
	}
  
	@Override
	public View getView(int pos, View view, ViewGroup vg) { 
		// Reuses a recycled view when one is passed in; otherwise it inflates the info layout.
		if (view == null) {
		      view = inf.inflate(R.layout.info, vg, false);
		} 
		
		InfoItem item = (InfoItem) getItem(pos);
		
		// Set from the member's info count on every call, so rows opened in an earlier game close again.
		item.locked = pos >= Game.gameState.currentMember.info;
					 
		TextView label = (TextView) view.findViewById(R.id.textDesc);
		label.setText(item.label+":");
		if(item.locked) 
			((TextView) view.findViewById(R.id.textInfo)).setText(R.string.locked); 
		else {
			((TextView) view.findViewById(R.id.textInfo)).setText(item.value);  
			((TextView) view.findViewById(R.id.textInfo)).setGravity(Gravity.LEFT);
		}
			
		ImageView imageLocked = (ImageView) view.findViewById(R.id.isLocked);
		
		// Stores the item as the view's tag so onClick can tell which row was tapped.
		view.setTag(item);
		view.setOnClickListener(this);
		
		if(item.locked)
			imageLocked.setVisibility(View.VISIBLE);
		else 
			imageLocked.setVisibility(View.GONE);
		
		// Rows past the first locked one are hidden. With info at 2, rows 0 and 1 show values, row
		// 2 shows as locked, and rows 3 onward are gone.
		if(pos > Game.gameState.currentMember.info)
			view.setVisibility(View.GONE);
		else
			view.setVisibility(View.VISIBLE);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		Game.sounds.playSound("click");
		
		HintManager hintManager = HintManager.getInstance(); 
		boolean allowed = false;
		
		// An open row only plays the click.
		if (!((InfoItem) view.getTag()).locked)
			return;
		// With no hints left, nothing changes except the toast.
		if (hintManager.hints <= 0) {
			ToastManager.getInstance().show("Cannot unlock", "You need more hints");
		} else {
			ToastManager.getInstance().show("Unlocked", "1 hints used");
			// Changes the field directly instead of through setHints, so the listener has to be
			// called by hand next.
			hintManager.hints -= 1;
			hintManager.hintsListener.onHintsChanged();
			allowed = true;
		}
		 
		if(allowed) { 
			InfoItem item = (InfoItem) view.getTag();
			item.locked = false;
			// The only visible locked row sits at position info, so raising info opens exactly the
			// tapped row.
			Game.gameState.currentMember.info++;
			// Rebinds all rows so the next locked row becomes visible.
			this.notifyDataSetChanged();
		}
	}

}
