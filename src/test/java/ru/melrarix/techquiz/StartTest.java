/*
 * Checks the first start: the test application is Game, and Main opens on the splash at level 0
 * with "Loading…". Once pending tasks run, it reaches the categories at level 1. The three
 * category tiles start empty, hints start at 15, and 20 items are indexed by name.
 */
package ru.melrarix.techquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.HintManager;

/** Job 1: the host creates Game, then Main; splash and loading, then the categories screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		AppRun.freshProcess();
	}

	@Test
	public void startShowsSplashThenCategories() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Game);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Level 0 is the splash; the switch to the categories waits until AppRun.runPending runs
		// the queued work.
		assertEquals(0, Game.currentLevel);
		assertNotNull(main.findViewById(R.id.splash));
		assertNotNull(main.findViewById(R.id.loadProgress));
		assertEquals("Loading…", AppRun.text(main, R.id.headerText));

		AppRun.runPending();
		assertEquals(1, Game.currentLevel);
		assertEquals("Tech Quiz", AppRun.text(main, R.id.headerText));
		int[] tiles = {R.id.categoryAircrafts, R.id.categoryVechicles, R.id.categoryWarships};
		String[] names = {"Aircraft", "Vehicles", "Warships"};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], AppRun.text(main, tiles[i]));
			assertEquals(0, AppRun.fill(main.findViewById(tiles[i])));
		}
		assertEquals("Hints: 15", AppRun.text(main, R.id.hintsText));
		assertEquals(15, HintManager.getInstance().getHints());
		assertEquals(20, Game.itemsByName.size());
	}
}
