/*
 * Progress record for one quiz item: whether it is completed, the tried flag and the count of
 * opened info rows, linked to its ItemInfo.
 */
package ru.melrarix.engine;

public final class Member {
	public String name = "";  
	
	public int category = -1;
	
	public ItemInfo item = null;
	 
	public boolean completed = false;  
	
	public boolean tried = true;
	
	/**
	 * InfoAdapter reads and raises this count; completeMember sets it to 5.
	 */
	public int info = 0;
	final GameState owner;
	
	public Member(GameState owner, String name, int category, ItemInfo item, boolean completed, boolean tried, int info) { 
		super();
		this.owner = owner;
		this.name = name;
		this.category = category;
		this.item = item;
		this.completed = completed;
		this.tried = tried;
		this.info = info;
	}

}
