/*
 * Handles taps on the group grid: it plays a click and records the tapped group in the fragment.
 * For an unlocked group it also makes that group current and reports value 4 to the host. A locked
 * group only changes the selection.
 */
package ru.melrarix.techquiz;

import android.view.View;
import android.widget.AdapterView;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;

final class GroupClickListener implements AdapterView.OnItemClickListener
{
	final GroupsFragment fragment;
	
	GroupClickListener(GroupsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Game.sounds.playSound("click");
    	fragment.selectedGroup = (Group) fragment.groupsAdapter.getItem(position);
    	if (!fragment.selectedGroup.locked)
	    {
	        Game.gameState.currentGroup = fragment.selectedGroup;
	        fragment.host.onValueChanged(4);
	    }
	}
}
