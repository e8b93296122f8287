/*
 * Plain holder for one group's number, opened count, lock flag and member list, with list capacity
 * GROUP_SIZE.
 */
package ru.melrarix.engine;

import java.util.ArrayList;

public final class Group {
	
	public int number = -1; 
	
	public int openedCount = 0; 
	
	public boolean locked = true;
	
	public ArrayList members;
	final GameState owner;
	
	public Group(GameState owner, int number, int openedCount, boolean locked) {
		super();
		this.owner = owner;
		this.number = number;  
		this.openedCount = openedCount;
		this.locked = locked;  
		this.members = new ArrayList(GameState.GROUP_SIZE);
	}	
}
