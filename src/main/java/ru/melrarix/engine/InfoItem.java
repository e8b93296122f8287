/*
 * Label and value pair for one info row; locked starts as true.
 */
package ru.melrarix.engine;

public final class InfoItem { 
	public String label;
	public String value;
	public boolean locked = true;
	
	public InfoItem(String label, String value) { 
		super();
		this.label = label;
		this.value = value;
		locked = true;
	}

}
