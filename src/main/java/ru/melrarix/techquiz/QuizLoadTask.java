/*
 * Loads quiz content and the saved game off the main thread in two passes. The first pass reads
 * the bundled XML resource, builds an ItemInfo for each quiz element with its info children, and
 * stores it in Game.itemsByName under the quiz's first attribute. The second pass parses
 * state.dat, restoring the hint count and rebuilding categories, groups and members, with each
 * member linked to its quiz by name, so the first pass must finish first. Each finished quiz or
 * member advances the progress bar, and onPostExecute starts a new game if loading did not
 * complete.
 */
package ru.melrarix.techquiz;

import android.os.AsyncTask;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.melrarix.engine.Category;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.InfoItem;
import ru.melrarix.engine.Member;
import ru.melrarix.engine.ItemInfo;

final class QuizLoadTask extends AsyncTask {

	final LoaderFragment fragment;
	/**
	 * These fields track the element opened last at each level, which a child element or the
	 * matching end tag then attaches to its parent.
	 */
	Category category = null;
	Group group = null;
	Member member = null;
	ItemInfo quiz = null;
	InfoItem info = null;
	String quizId = "";

	QuizLoadTask(LoaderFragment lf) {
		super();
		fragment = lf;
	}

    private Boolean loadData() {

        InputStream file = null;
        // The map is created only when missing, with capacity 3, so state loading adds categories
        // to it.
        if (Game.gameState.categories == null)
            Game.gameState.categories = new HashMap<>(3);

        XmlPullParser parser = fragment.getResources().getXml(R.xml.data);
    	try {
    		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
    			switch (parser.getEventType()) {
    			case XmlPullParser.START_TAG:

    				if (!parser.getName().equalsIgnoreCase("data")) {

    					if (parser.getName().equalsIgnoreCase("quiz")) {
    						// Quiz attributes are read by position, not by name, so the resource
    						// must list them in exactly this order. A number that cannot be parsed
    						// throws and fails the whole load.
    						quizId = parser.getAttributeValue(0);
    						quiz = new ItemInfo(Integer.parseInt(parser
    								.getAttributeValue(1)), parser.getAttributeValue(2), parser.getAttributeValue(3), Integer
    								.parseInt(parser.getAttributeValue(4)), parser.getAttributeValue(5), parser.getAttributeValue(6), parser.getAttributeValue(7));
    					}

    					if (parser.getName().equalsIgnoreCase("info")) {
    						// An info element is added to the quiz opened most recently, so it
    						// must appear after a quiz start tag.
    						info = new InfoItem(parser.getAttributeValue(0), parser.getAttributeValue(1));
    						quiz.info.add(info);
    					}
    				}
    				break;

    			case XmlPullParser.END_TAG:
    				if (parser.getName().equalsIgnoreCase("quiz")) {
    					// The quiz is registered at its end tag, so all its info children are
    					// already attached.
    					Game.itemsByName.put(quizId, quiz);
    					// progress lives on the fragment and both passes share it. The bar
    					// therefore counts quizzes first and then members, adding up across both.
    					fragment.progress++;
    					publishProgress(fragment.progress);
    				}
    				break;
    			}
    			parser.next();
    		}

            // If state.dat does not exist, openFileInput throws and the catch returns false.
            // loaded stays false, so onPostExecute starts a new game.
            file = Game.appContext.openFileInput("state.dat");
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput (file, "utf-8");
    		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:

                        // Saved-state attributes are read by name, unlike the positional quiz
                        // attributes.
                        if (parser.getName().equalsIgnoreCase("hints"))
                            HintManager.getInstance().setHints(Integer.parseInt(
                                    parser.getAttributeValue(null, "value")));

                        // A cat element is held in category until its end tag puts it into the
                        // categories map, keyed by id.
                        if (parser.getName().equalsIgnoreCase("cat")) {
                            category = new Category(Game.gameState, Integer.parseInt(parser.getAttributeValue(null, "id")));
                            category.name = parser.getAttributeValue(null, "name");
                            category.opened = Integer.parseInt(parser.getAttributeValue(null, "opn"));
                            category.size = Integer.parseInt(parser.getAttributeValue(null, "size"));
                        }

                        if (parser.getName().equalsIgnoreCase("grp")) {
                            group = new Group(
                                    Game.gameState,
                                    Integer.parseInt(parser.getAttributeValue(null, "num")),
                                    Integer.parseInt(parser.getAttributeValue(null, "opened")),
                                    Boolean.parseBoolean(parser.getAttributeValue(null, "lock"))
                            );
                        }
                        if (parser.getName().equalsIgnoreCase("mbr")) {
                            // The item is passed as null here and filled in right after from the
                            // quiz map.
                            member = new Member(
                                    Game.gameState,
                                    parser.getAttributeValue(null, "id"),
                                    Integer.parseInt(parser.getAttributeValue(null, "cat")),
                                    null,
                                    Boolean.parseBoolean(parser.getAttributeValue(null, "cmpl")),
                                    Boolean.parseBoolean(parser.getAttributeValue(null, "ftry")),
                                    Integer.parseInt(parser.getAttributeValue(null, "info"))
                            );
                            // The lookup uses member.name, so a member whose name matched no quiz
                            // in the first pass gets a null item.
                            member.item = (ItemInfo)Game.itemsByName.get(member.name);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Groups and members are added at their end tags to the category and group
                        // that are currently open, so state.dat must nest mbr inside grp inside
                        // cat.
                        if (parser.getName().equalsIgnoreCase("cat"))
                            Game.gameState.categories.put(category.id, category);

                        if (parser.getName().equalsIgnoreCase("grp"))
                            category.groups.add(group);

                        if (parser.getName().equalsIgnoreCase("mbr")) {
                            group.members.add(member);
                            fragment.progress++;
                            publishProgress(fragment.progress);
                        }
                        break;
                }
                parser.next();

            }
            // loaded is set only after both passes finish without an exception. Any parse or I/O
            // error skips this line.
            fragment.loaded = true;
		} catch (Exception e) {
			// Any exception abandons the load, but entries already placed in itemsByName or
			// categories stay.
			e.printStackTrace();
			return false;
		} finally {
			// Closed here so that a failed parse does not leave state.dat open.
			if (file != null)
				try { file.close(); } catch (Exception e) { e.printStackTrace(); }
			System.gc();
		}
		return true;
	}

    @Override
    protected final Object doInBackground(Object[] args) {
    	// The work runs on a background thread. The Boolean result goes to onPostExecute, which
    	// checks fragment.loaded instead.
    	return loadData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // When loading fails, the partly restored state is replaced by a new game.
        if (!fragment.loaded)
            Game.gameState.startNewGame();

        // The host is notified whether or not loading succeeded.
        fragment.host.onValueChanged(1);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // The bar reads fragment.progress directly instead of the published value, since both hold
        // the same counter.
        fragment.loadProgress.setProgress(fragment.progress);
    }

}
