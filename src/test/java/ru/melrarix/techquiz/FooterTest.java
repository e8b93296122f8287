/*
 * Checks Main's footer and persistence under Robolectric: Back at each level, the Purchase button,
 * the sound toggle, the Reset dialog, and progress and preferences kept across starts. Each test
 * begins from AppRun.freshProcess and a started Main. It drives views by id through AppRun, then
 * reads Game.currentLevel and Game.gameState to see where control went. The levels expected here
 * are 1 for categories, 2 for purchase, 3 for groups, 4 for items and 5 for the quiz, as the
 * headers the tests check bear out.
 */
package ru.melrarix.techquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.Member;

/** Jobs 8 and 9: the footer, Back, Reset, sound, and saved progress. */
@RunWith(RobolectricTestRunner.class)
public class FooterTest {
	Main main;

	@Before
	public void setUp() throws Exception {
		AppRun.freshProcess();
		main = AppRun.start();
	}

	/**
	 * Compares drawables by the resource id they were made from, so ic_snd_on and ic_snd_off can
	 * be told apart without comparing bitmaps.
	 */
	int soundIcon() {
		return shadowOf(((ImageButton) main.findViewById(R.id.toggleSound)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Gives the member at index in the first group of category 0, which is the Aircraft category
	 * in these tests.
	 */
	Member aircraft(int index) {
		return (Member) ((Group) Game.gameState.categories.get(0).groups.get(0)).members.get(index);
	}

	@Test
	public void backFollowsTheLevelMapAndSavesPreferencesOnExit() throws Exception {
		AppRun.open(main, 0, aircraft(0).name);
		main.onBackPressed();
		AppRun.idle();
		assertEquals(4, Game.currentLevel);
		main.onBackPressed();
		AppRun.idle();
		assertEquals(3, Game.currentLevel);
		// From the groups screen, the footer Back goes straight to the categories at level 1 and
		// skips the purchase screen at 2, which only buttonAdd reaches.
		AppRun.click(main, R.id.buttonBack);
		assertEquals(1, Game.currentLevel);
		AppRun.click(main, R.id.buttonAdd);
		assertEquals(2, Game.currentLevel);
		assertEquals("Purchase", AppRun.text(main, R.id.headerText));
		AppRun.click(main, R.id.buttonBack);
		assertEquals(1, Game.currentLevel);

		// With sound off and the dirty flag set, Back at level 1 must finish the activity and
		// write "sound" false into its preferences.
		AppRun.click(main, R.id.toggleSound);
		Game.gameState.dirty = true;
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertFalse(main.getPreferences(0).getBoolean("sound", true));
		assertTrue(main.getPreferences(0).getBoolean("hint", false));

		// Starting again without freshProcess must read the sound setting back as off and show the
		// off icon.
		main = AppRun.start();
		assertFalse(Game.sounds.enabled);
		assertTrue(Game.gameState.dirty);
		assertEquals(R.drawable.ic_snd_off, soundIcon());
	}

	@Test
	public void soundButtonTogglesSoundAndItsIconOnly() throws Exception {
		AppRun.click(main, R.id.toggleSound);
		assertFalse(Game.sounds.enabled);
		assertEquals(R.drawable.ic_snd_off, soundIcon());
		assertEquals(1, Game.currentLevel);
		// Clearing the played list first lets the check below see only the category click.
		AppRun.sounds().clearPlayed();
		AppRun.click(main, R.id.categoryAircrafts);
		assertFalse(AppRun.sounds().wasResourcePlayed(R.raw.click));

		AppRun.click(main, R.id.buttonBack);
		AppRun.click(main, R.id.toggleSound);
		assertTrue(Game.sounds.enabled);
		assertEquals(R.drawable.ic_snd_on, soundIcon());
		AppRun.click(main, R.id.categoryAircrafts);
		assertTrue(AppRun.sounds().wasResourcePlayed(R.raw.click));
	}

	@Test
	public void resetAsksThenStartsANewGameWithInfoRowsClosed() throws Exception {
		// Vehicles make one group, open in every game.
		Member member = AppRun.open(main, 1, "sherman");
		AppRun.solve(main, member);
		AppRun.click(main, R.id.infoButton); // the solved item's rows show open
		AppRun.click(main, R.id.exitButton);
		AppRun.click(main, R.id.buttonBack);
		AppRun.click(main, R.id.buttonBack);
		// 2500 is a quarter of the full 10000, from the one solved Vehicles item; 16 hints are the
		// starting 15 plus one for solving on the first try.
		assertEquals(2500, AppRun.fill(main.findViewById(R.id.categoryVechicles)));
		assertEquals("Hints: 16", AppRun.text(main, R.id.hintsText));

		AppRun.click(main, R.id.buttonClear);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset all progress?", shadowOf(dialog).getMessage().toString());
		// Cancelling must leave the fill and the hint count as they were.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.idle();
		assertEquals(2500, AppRun.fill(main.findViewById(R.id.categoryVechicles)));
		assertEquals(16, HintManager.getInstance().getHints());

		AppRun.click(main, R.id.buttonClear);
		// Confirming resets everything: a toast, level 1, the default header, an empty tile and
		// the starting 15 hints.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertTrue(ShadowToast.showedCustomToast("Data reseted", R.id.popupText));
		assertEquals(1, Game.currentLevel);
		assertEquals(0, AppRun.fill(main.findViewById(R.id.categoryVechicles)));
		assertEquals("Hints: 15", AppRun.text(main, R.id.hintsText));
		assertEquals("Tech Quiz", AppRun.text(main, R.id.headerText));

		AppRun.open(main, 1, member.name);
		AppRun.click(main, R.id.infoButton);
		ListView list = (ListView) main.findViewById(R.id.infoList);
		// The first info row was shown open before the reset because the item was solved; after
		// the reset it must read locked again.
		assertEquals("locked", ((TextView) list.getChildAt(0).findViewById(R.id.textInfo)).getText().toString());
	}

	@Test
	public void progressSurvivesARestartThroughStateDat() throws Exception {
		Member solved = AppRun.open(main, 0, aircraft(0).name);
		AppRun.solve(main, solved);
		AppRun.click(main, R.id.exitButton);
		AppRun.clickItem(main, R.id.itemsGrid, 1);
		Member peeked = Game.gameState.currentMember;
		AppRun.click(main, R.id.infoButton);
		((ListView) main.findViewById(R.id.infoList)).getChildAt(0).performClick();
		AppRun.click(main, R.id.infoButton);
		AppRun.spell(main, peeked.item.answer.substring(1) + peeked.item.answer.charAt(0));
		AppRun.click(main, R.id.checkButton); // wrong: saves
		// After this teardown, only state.dat should carry progress into the next start.
		AppRun.controller.pause().stop().destroy();

		// A new process: Game's statics and the singletons are made anew; state.dat stays.
		AppRun.freshProcess();
		((Game) RuntimeEnvironment.getApplication()).onCreate();
		main = AppRun.start();
		// One solved item of the Aircraft category's twelve gives 10000 / 12 = 833; the hints are
		// 15, plus 1 for the first-try solve, minus 1 for the info row.
		assertEquals(10000 / 12, AppRun.fill(main.findViewById(R.id.categoryAircrafts)));
		assertEquals("Hints: 15", AppRun.text(main, R.id.hintsText));
		Group first = (Group) Game.gameState.categories.get(0).groups.get(0);
		assertEquals(1, first.openedCount);
		assertTrue(((Group) Game.gameState.categories.get(0).groups.get(1)).locked);
		Member reloaded = (Member) first.members.get(0), other = (Member) first.members.get(1);
		assertEquals(solved.name, reloaded.name);
		assertTrue(reloaded.completed);
		assertEquals(peeked.name, other.name);
		// The peeked member keeps its one open info row, tried stays false after the wrong answer,
		// and its item must be set again after loading.
		assertEquals(1, other.info);
		assertFalse(other.tried);
		assertNotNull(other.item);
	}

	@Test
	public void levelSurvivesRecreation() {
		AppRun.click(main, R.id.categoryWarships);
		AppRun.controller.recreate();
		AppRun.idle();
		// recreate builds a new activity, so the field is read back from the controller before
		// checking that level 3 and its header survived.
		main = AppRun.controller.get();
		assertEquals(3, Game.currentLevel);
		assertEquals("Warships", AppRun.text(main, R.id.headerText));
		assertNotNull(main.findViewById(R.id.groupsList));
	}
}
