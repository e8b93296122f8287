/*
 * Handles taps in the items grid: it plays a click and records the tapped member as both the
 * fragment's selection and the game's current member. It then reports value 5 to the host, with no
 * locked check.
 */
package ru.melrarix.techquiz;

import android.view.View;
import android.widget.AdapterView;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.Member;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ItemsFragment fragment;
	
	ItemClickListener(ItemsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Game.sounds.playSound("click");
	    fragment.selectedItem = (Member) fragment.itemsAdapter.getItem(position);
	    Game.gameState.currentMember = fragment.selectedItem;
	    fragment.host.onValueChanged(5);
	}
}
