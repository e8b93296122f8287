/*
 * Supplies the group grid with one row per list entry, read by position, with the position as the
 * item id. getView reuses a recycled row when one is given and fills its progress view: opened
 * count over member count for an open group, or zero progress with the locked text for a locked
 * one.
 */
package ru.melrarix.techquiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.melrarix.engine.Group;
import ru.melrarix.engine.ProgressView;

public final class GroupsAdapter extends BaseAdapter
{
	final GroupsFragment owner;
	ArrayList groups;
	
	public GroupsAdapter(GroupsFragment owner, ArrayList list)
	{
		this.owner = owner;
		this.groups = list;
	}
	
	@Override
	public final int getCount()
	{
		return groups.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return groups.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
	    // owner.selectedGroup and owner.groupProgress are scratch fields here, so after a layout
	    // pass they hold the last row bound. GroupClickListener sets selectedGroup again before it
	    // uses it.
	    owner.selectedGroup = (Group) getItem(position);
		
		if (convertView == null)
    		convertView = owner.inflater.inflate(R.layout.group, null);
		
		owner.groupProgress = ((ProgressView) convertView.findViewById(R.id.groupNumber));
		
		if (!owner.selectedGroup.locked)
		{
		    owner.groupProgress.setProgress(owner.selectedGroup.openedCount, owner.selectedGroup.members.size());
		    owner.groupProgress.setProgressText(owner.selectedGroup.openedCount);
		}
		else
		{
		    // A recycled row may still show an open group's progress.
		    owner.groupProgress.setProgress(0, owner.selectedGroup.members.size());
		    owner.groupProgress.setText(R.string.locked);
		}
	        
		return convertView;
	}
}
