/*
 * Holds quiz progress: categories made of groups of members, plus the current selection. It writes
 * all of this, together with the hint count, as XML to the private file state.dat. startNewGame
 * deals every entry of Game.itemsByName in random order into per-category groups of GROUP_SIZE,
 * and only each category's first group starts unlocked. completeMember then marks answers and
 * unlocks later groups as the category's opened count grows. saveState reads Game.gameState, not
 * the instance it is called on.
 */
package ru.melrarix.engine;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.xmlpull.v1.XmlSerializer;

public final class GameState {
	/**
	 * Number of members per group, also used as each group's initial list capacity.
	 */
	public static int GROUP_SIZE = 9; 
	/**
	 * Recomputed from zero on every completeMember call as a running sum over the category's
	 * groups.
	 */
	int unlockThreshold = 0;  //подбираемый коэффицент открытия следующей группы после заданного числа верных ответов
	public int selectedCategory = -1;
	public Group currentGroup = null;
	public Member currentMember = null;
	public Category currentCategory = null;
	public boolean dirty = false;
	
	public final String hintKey25 = "tq_hint_0025";
	public final String hintKey50 = "tq_hint_0050"; 
	public final String hintKey100 = "tq_hint_0100";
	public final String hintKey250 = "tq_hint_0250";
	public final String hintKey500 = "tq_hint_0500";
	
	/**
	 * Keyed by category id; null until startNewGame runs.
	 */
	public HashMap<Integer, Category> categories = null; 

	/**
	 * Builds the whole document in memory first, then writes it in one go. Any exception is only
	 * printed, so callers get no sign that a save failed.
	 */
	public static void saveState() {
	    XmlSerializer serializer = Xml.newSerializer();
	    StringWriter serializeWriter = new StringWriter();
	    try {
	        // Set up serializer
	        serializer.setOutput(serializeWriter);
	        serializer.startDocument("utf-8", true);
	        // Write root tag
	        serializer.startTag("", "hints");

	        // Write a single tag with some attributes
	        serializer.attribute("", "value", String.valueOf(HintManager.getInstance().hints));
	        serializer.text("");// always must write something here
			serializer.endTag("", "hints");
 
	        // write categories
	        for (Iterator iterator = Game.gameState.categories.entrySet().iterator(); iterator.hasNext();) {
	 			Entry entry = (Entry) iterator.next();
		        // Each cat element contains its grp elements, and each grp contains its mbr
		        // elements, mirroring the in-memory nesting.
		        serializer.startTag("", "cat");
		        // Categories are written in HashMap iteration order, not necessarily sorted by id.
		        serializer.attribute("", "id", String.valueOf(entry.getKey()));
		        serializer.attribute("", "opn", String.valueOf(((Category)entry.getValue()).opened));
		        serializer.attribute("", "size", String.valueOf(((Category)entry.getValue()).size));
		        serializer.attribute("", "name", String.valueOf(((Category)entry.getValue()).name));
		        serializer.text("");// always must write something here
		        
		        for(Iterator i = ((Category)entry.getValue()).groups.iterator(); i.hasNext();) {
		        	Group group = (Group)i.next();
			        serializer.startTag("", "grp");
			        serializer.attribute("", "opened", String.valueOf(group.openedCount));
			        serializer.attribute("", "lock", String.valueOf(group.locked));
			        serializer.attribute("", "num", String.valueOf(group.number));
			        serializer.text("");
			        
			        for(Iterator j = group.members.iterator(); j.hasNext();) {
			        	Member member = (Member)j.next();
			             
				        serializer.startTag("", "mbr");
				        serializer.attribute("", "cat", String.valueOf(member.category));
				        serializer.attribute("", "cmpl", String.valueOf(member.completed));
				        serializer.attribute("", "ftry", String.valueOf(member.tried));
				        serializer.attribute("", "info", String.valueOf(member.info));
				        // The member name goes into the id attribute; it is the item's key in
				        // Game.itemsByName.
				        serializer.attribute("", "id", String.valueOf(member.name));
				        serializer.text("");
				        serializer.endTag("", "mbr");  
			        }
			        
			        serializer.endTag("", "grp");  
		        }
		        
		        serializer.endTag("", "cat");  
	        }
	        
	        serializer.endDocument();
	        // write xml data into the FileOutputStream
	        try (FileOutputStream fos = Game.appContext.openFileOutput("state.dat", Context.MODE_PRIVATE)) {
				fos.write(serializeWriter.toString().getBytes());
	        }
			
	        serializeWriter.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally { 
		 			// Runs after every save attempt, whether it succeeded or not.
		 			System.gc();
	    }
	}
	
	public GameState() { 
		categories = null; 		
	}

	public final void startNewGame() {
		 HintManager hintManager = HintManager.getInstance();
		 hintManager.setHints(15);
		 // setHints already notifies the listener, so the listener fires twice here.
		 hintManager.hintsListener.onHintsChanged();
		 
		 selectedCategory = -1;
		 currentGroup = null;
		 currentMember = null;
		 currentCategory = null;
		
		 // Cleared before being replaced, so any other holder of the old map also sees it empty.
		 if(categories != null && !categories.isEmpty())
			 categories.clear();
		 categories = new HashMap(3);
		 
		 categories.put(Category.CAT_AVIA, new Category(this, Category.CAT_AVIA));
		 categories.put(Category.CAT_GVT, new Category(this, Category.CAT_GVT));
		 categories.put(Category.CAT_NAVAL, new Category(this, Category.CAT_NAVAL));
		 
		 // Last group filled in each category, indexed by category id 0 to 2.
		 Group[] lastGroups = new Group[3];
		   List entryList = new ArrayList(Game.itemsByName.entrySet());
		   // Shuffling gives random group membership on each new game.
		   Collections.shuffle(entryList);
		   
		 for (Iterator it = entryList.iterator(); it.hasNext();) {
 			  Map.Entry entry = (Entry) it.next();
 			  String id = (String)entry.getKey();
 			  ItemInfo item = (ItemInfo)entry.getValue(); 
 			  	
 			  // Items are expected to have category 0, 1 or 2; any other value leaves the previous
 			  // item's category selected. After the loop, the selection rests on the last dealt
 			  // item's category.
 			  switch(item.category){
 			  case Category.CAT_AVIA: 
				 currentCategory = categories.get(Category.CAT_AVIA); 
				 selectedCategory = Category.CAT_AVIA;
				 break;
			  case Category.CAT_GVT: 
				 currentCategory = categories.get(Category.CAT_GVT); 
				 selectedCategory = Category.CAT_GVT;
				 break;
			  case Category.CAT_NAVAL: 
				 currentCategory = categories.get(Category.CAT_NAVAL); 
				 selectedCategory = Category.CAT_NAVAL;
				 break;
 			  }
 			
 	 		 // The first item of a category opens group 0, unlocked.
 	 		 if(currentCategory.groups.isEmpty()) {    
 	 			 lastGroups[selectedCategory] = new Group(this, currentCategory.groups.size(), 0, false);
 	 			 currentCategory.groups.add(lastGroups[selectedCategory]);
 	 		} else 
 	 		if(lastGroups[selectedCategory] != null && lastGroups[selectedCategory].members.size() >= GROUP_SIZE) {
 	 			 // A full group starts a new locked one, numbered by the current group count. For
 	 			 // example, with GROUP_SIZE 9, the tenth item of a category opens group 1.
 	 			 lastGroups[selectedCategory] = new Group(this, currentCategory.groups.size(), 0, true);
 	 			 currentCategory.groups.add(lastGroups[selectedCategory]);
 	 		} else 
 	 			 lastGroups[selectedCategory] = (Group)currentCategory.groups.get(currentCategory.groups.size()-1);
 	 		
 			 // New members start not completed, with tried set to true and info at 0.
 			 Member m = new Member(this, id, selectedCategory, item, false, true, 0);
 			 lastGroups[selectedCategory].members.add(m);      
 			 // size counts members, which completeMember compares with opened.
 			 currentCategory.size++;
		}
		// Saves through Game.gameState, so the game is stored only when this instance is that one.
		saveState();
	 }

	/**
	 * Deletes the saved file, then starts a fresh game, which writes state.dat again right away.
	 */
	public final void resetData() {
	    File file = Game.appContext.getFileStreamPath("state.dat");
	    if(file.exists()) 
	        file.delete(); 
	    ToastManager.getInstance().show("Restart", "Data reseted");
	    startNewGame();
	}
	
	/**
	 * Needs currentMember, currentGroup and currentCategory to be set. Call it once per member,
	 * because each call raises the counters again.
	 */
	public final void completeMember() {
		currentMember.completed = true;
		// With info at 5, InfoAdapter shows rows at positions 0 to 4 as open.
		currentMember.info = 5; 
		currentGroup.openedCount++;  
		
		// The bonus of 2 hints is given only when this answer makes the opened count equal the
		// group's member count.
		if(currentGroup.openedCount == currentGroup.members.size())
			HintManager.getInstance().grantHints("Group "+(currentGroup.number+1)+" completed", 2);
		
	    currentCategory.opened++; 
	    // Thresholds add up across groups, and each sum is cut to an int: groups 0, 1, 2, 3 and 4
	    // give 1, 3, 6, 11 and 17. So group 2 unlocks once 6 answers in the category are opened.
	    unlockThreshold = 0;
	    for(Iterator i = currentCategory.groups.iterator(); i.hasNext();){   
	    	Group grp = (Group) i.next();
	    	unlockThreshold += grp.number*1.35+1;
	    	// Unlocks each locked group whose running threshold has been reached, giving one hint
	    	// each; groups already unlocked are skipped.
	    	if(unlockThreshold <= currentCategory.opened && grp.locked) {
	    		grp.locked = false;
	    		HintManager.getInstance().grantHints("Group "+(grp.number+1)+" unlocked", 1);
	    	} 
	    } 
	    
		// A bonus of 3 hints when every member of the category is opened.
		if(currentCategory.opened == currentCategory.size)
			HintManager.getInstance().grantHints("Category "+currentCategory.name+" completed", 3);
	}

}
