/*
 * Models one quiz category. Its display name comes from string resources chosen by id, while
 * GameState fills in groups, size and the opened count.
 */
package ru.melrarix.engine;

import java.util.ArrayList;

import ru.melrarix.techquiz.R;

public final class Category {
	public final static int CAT_AVIA = 0;
	public final static int CAT_GVT = 1;
	public final static int CAT_NAVAL = 2;
	
	public int id = -1;
	public String name = ""; 
	public int opened = 0; 
	public ArrayList groups; 
	public int size = 0;
	final GameState owner;
	public Category(GameState owner, int id) { 
		super();
		this.owner = owner;
		this.id = id;	
		// Needs Game.appContext to be set; an id other than the three constants keeps the empty
		// name.
		switch(id) {
			case CAT_AVIA:
				this.name = Game.appContext.getResources().getString(R.string.aircraft);
				break;
			case CAT_GVT:
				this.name = Game.appContext.getResources().getString(R.string.vehicle);
				break;
			case CAT_NAVAL:
				this.name = Game.appContext.getResources().getString(R.string.warship);
				break;
		}	
		this.opened = 0;
		this.groups = new ArrayList(); 
	}   
	
}
