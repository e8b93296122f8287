/*
 * Lists SkuDetails entries for the purchase screen, one row per entry showing its description and
 * price. The list is held by reference and cast at each position, so every element must be a
 * SkuDetails.
 */
package ru.melrarix.techquiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.melrarix.billing.SkuDetails;
import ru.melrarix.engine.Game;

public final class PurchaseItemAdapter extends BaseAdapter {
	
	final PurchaseFragment host;
	LayoutInflater inflater;
	ArrayList items;

	public PurchaseItemAdapter(PurchaseFragment f, ArrayList list) {
		super();
		host = f;
		items = list;
		inflater = (LayoutInflater) Game.appContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public final SkuDetails getItemAt(int position) {
		// This is an unchecked cast from a raw list. A position outside 0..size-1 throws from
		// ArrayList.get.
		return (SkuDetails)items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position also serves as its ID, so IDs shift whenever the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when offered. A new row is inflated with parent for layout
		// params but is not attached to it.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.purchaseitem, parent, false);

		SkuDetails item = getItemAt(position);
		// A null entry leaves a recycled row still showing its earlier text.
		if (item != null) {
			((TextView)convertView.findViewById(R.id.skuDesc)).setText(item.getDescription());
			((TextView)convertView.findViewById(R.id.skuPrice)).setText(item.getPrice());
		}
		
		return convertView;
	}

}
