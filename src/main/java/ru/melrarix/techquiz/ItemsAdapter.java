/*
 * Supplies the items grid with one cell per member in the list, read by position, with the
 * position as the id. getView binds a recycled or new cell and loads an image from the shared
 * cache: the item's image for a completed member, or its background otherwise.
 */
package ru.melrarix.techquiz;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.Member;
import ru.melrarix.engine.ScaledImageView;

public final class ItemsAdapter extends BaseAdapter
{
	final ItemsFragment owner;
	ArrayList items;
	
	public ItemsAdapter(ItemsFragment owner, ArrayList list)
	{
		this.owner = owner;
		this.items = list;
	}
	
	@Override
	public final int getCount()
	{
		return items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
	    // owner.selectedItem and owner.itemImage are overwritten for each row, so after drawing
	    // they hold the last row bound. ItemClickListener sets the selection again on a tap.
	    owner.selectedItem = (Member) getItem(position);
	    
		if (convertView == null)
    		convertView = owner.inflater.inflate(R.layout.item, null);
		
		owner.itemImage = ((ScaledImageView) convertView.findViewById(R.id.itemImage));
		
		if (owner.selectedItem.completed)
            owner.itemImage.setImageDrawable(Game.imageCache.loadDrawable(owner.selectedItem.item.image));
        else
        	owner.itemImage.setImageDrawable(Game.imageCache.loadDrawable(owner.selectedItem.item.background));
		
        // Alpha is set to 255 on every bind, so each cell is drawn fully opaque whatever alpha the
        // reused view had. setAlpha is the older call; setImageAlpha is used from Jelly Bean on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            owner.itemImage.setAlpha(255);
        else
            owner.itemImage.setImageAlpha(255);
	        
		return convertView;
	}
}
