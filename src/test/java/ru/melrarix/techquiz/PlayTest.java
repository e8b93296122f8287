/*
 * Plays the quiz through Main under Robolectric: from categories to groups and items, placing
 * letters by drag and tap, checking answers, opening info rows with hints, and the result screen.
 * Each test starts from AppRun.freshProcess. The helpers open an item by category index and member
 * name, and state() reads state.dat so a test can check what an answer saved. Hint counts start at
 * 15, rise by one for a first-try solve and fall by one for each opened info row.
 */
package ru.melrarix.techquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.InfoItem;
import ru.melrarix.engine.ItemCell;
import ru.melrarix.engine.Member;

/** Jobs 2 to 7: categories, groups, items, the quiz, its info list and its result. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	Main main;

	@Before
	public void setUp() throws Exception {
		AppRun.freshProcess();
		main = AppRun.start();
	}

	String header() {
		return AppRun.text(main, R.id.headerText);
	}

	/**
	 * Reads the save file from the application's files directory as UTF-8 text, so assertions can
	 * search it for attributes.
	 */
	static String state() throws Exception {
		return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "state.dat").toPath()), "UTF-8");
	}

	/**
	 * Opens the quiz for the first member of the first group of category 0 and returns that
	 * member.
	 */
	Member firstAircraft() {
		Group group = (Group) Game.gameState.categories.get(0).groups.get(0);
		return AppRun.open(main, 0, ((Member) group.members.get(0)).name);
	}

	@Test
	public void categoriesOpenGroupsAndAnOpenGroupOpensItems() {
		AppRun.click(main, R.id.categoryAircrafts);
		assertEquals(3, Game.currentLevel);
		assertEquals("Aircraft", header());
		ViewGroup groups = (ViewGroup) main.findViewById(R.id.groupsList);
		assertEquals("0 / 9", ((TextView) groups.getChildAt(0)).getText().toString());
		// The second group starts locked and shows "locked" in place of a count; clicking it below
		// must leave the level at 3.
		assertEquals("locked", ((TextView) groups.getChildAt(1)).getText().toString());

		AppRun.clickItem(main, R.id.groupsList, 1);
		assertEquals(3, Game.currentLevel);
		AppRun.clickItem(main, R.id.groupsList, 0);
		assertEquals(4, Game.currentLevel);
		assertEquals("0/9", header());
		Member first = (Member) Game.gameState.currentGroup.members.get(0);
		ImageView cell = (ImageView) ((ViewGroup) main.findViewById(R.id.itemsGrid)).getChildAt(0);
		// An unsolved cell shows its item's background; assertSame holds only if imageCache hands
		// back the same drawable object for the same key.
		assertSame(Game.imageCache.loadDrawable(first.item.background), cell.getDrawable());

		AppRun.clickItem(main, R.id.itemsGrid, 0);
		assertEquals(5, Game.currentLevel);
		assertSame(first, Game.gameState.currentMember);
	}

	@Test
	public void quizPlacesLettersAndChecksTheAnswer() throws Exception {
		Member member = firstAircraft();
		String answer = member.item.answer;
		assertNotNull(((ImageView) main.findViewById(R.id.countryImage)).getDrawable());
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.amalkerView);
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
		// The picture stays fully transparent until the answer is solved, and the answer row has
		// one slot per character.
		assertEquals(0, ((ImageView) main.findViewById(R.id.image)).getImageAlpha());
		assertEquals(answer.length(), ((ViewGroup) main.findViewById(R.id.nameSpace)).getChildCount());

		// Drag a tile onto the second slot, then tap the placed letter to send it back.
		ViewGroup row = (ViewGroup) main.findViewById(R.id.nameSpace);
		ItemCell tile = AppRun.tile(main, answer.charAt(1));
		AppRun.drag(tile, row.getChildAt(1));
		// Free slots read as underscores, so for an answer "ABCD" the drag gives "_B__". The
		// dragged tile's label stays empty until tapping the slot returns the letter.
		assertEquals("_" + answer.charAt(1) + answer.substring(2).replaceAll(".", "_"), AppRun.answerRow(row));
		assertEquals("", tile.getLabelText());
		AppRun.tap(row.getChildAt(1));
		assertEquals(answer.replaceAll(".", "_"), AppRun.answerRow(row));
		assertEquals(String.valueOf(answer.charAt(1)), tile.getLabelText());

		// A free slot: the check does nothing.
		AppRun.click(main, R.id.checkButton);
		// With a slot still free, the check leaves the row white and plays no sound.
		assertEquals(main.getResources().getColor(R.color.white), AppRun.rowColor(row));
		assertFalse(AppRun.sounds().wasResourcePlayed(R.raw.wrong));

		// Wrong: red, "wrong", the first try is gone, and progress is saved.
		String wrong = answer.substring(1) + answer.charAt(0);
		AppRun.spell(main, wrong);
		AppRun.click(main, R.id.checkButton);
		assertEquals(main.getResources().getColor(R.color.red), AppRun.rowColor(row));
		assertTrue(AppRun.sounds().wasResourcePlayed(R.raw.wrong));
		assertFalse(member.tried);
		// A wrong answer clears tried and writes state.dat at once, with ftry false and info 0 for
		// this member's id.
		assertTrue(state().contains("ftry=\"false\" info=\"0\" id=\"" + member.name + "\""));

		// Right, after a wrong try: green, solved, no Perfect hint, the image fades in.
		for (int i = 0; i < row.getChildCount(); i++)
			AppRun.tap(row.getChildAt(i));
		// The loop above empties every slot before the right answer goes in; because a wrong try
		// came first, the hint count stays at 15, with no bonus.
		AppRun.solve(main, member);
		assertEquals(main.getResources().getColor(R.color.green), AppRun.rowColor(row));
		assertTrue(AppRun.sounds().wasResourcePlayed(R.raw.correct));
		assertTrue(member.completed);
		assertEquals(15, HintManager.getInstance().getHints());
		assertEquals(255, ((ImageView) main.findViewById(R.id.image)).getImageAlpha());
		assertEquals(member.item.name, AppRun.text(main, R.id.textResult));
		assertTrue(state().contains("cmpl=\"true\""));

		AppRun.click(main, R.id.exitButton);
		assertEquals(4, Game.currentLevel);
		ImageView cell = (ImageView) ((ViewGroup) main.findViewById(R.id.itemsGrid)).getChildAt(0);
		// Back at the items grid, a solved cell shows the item's image instead of its background.
		assertSame(Game.imageCache.loadDrawable(member.item.image), cell.getDrawable());
	}

	@Test
	public void answerWithASpaceKeepsAGapAndAFirstTryEarnsPerfect() {
		Member member = AppRun.open(main, 1, "kingtiger");
		ViewGroup row = (ViewGroup) main.findViewById(R.id.nameSpace);
		// Slot 4 of "KING TIGER" is the space: it stays invisible, and the row reads back with the
		// gap.
		assertEquals(View.INVISIBLE, row.getChildAt(4).getVisibility());
		AppRun.solve(main, member);
		assertEquals("KING TIGER", AppRun.answerRow(row));
		assertTrue(member.completed);
		// 16 is the starting 15 plus one for solving on the first try.
		assertEquals(16, HintManager.getInstance().getHints());
	}

	@Test
	public void infoTogglesAndOpensRowsForHints() {
		Member member = firstAircraft();
		ImageButton info = (ImageButton) main.findViewById(R.id.infoButton);
		AppRun.click(main, R.id.infoButton);
		// Info mode swaps the button to ic_view and takes the picture out of the layout, so
		// findViewById finds no image.
		assertEquals(R.drawable.ic_view, shadowOf(info.getDrawable()).getCreatedFromResId());
		assertNull(main.findViewById(R.id.image));
		ListView list = (ListView) main.findViewById(R.id.infoList);
		assertEquals("locked", ((TextView) list.getChildAt(0).findViewById(R.id.textInfo)).getText().toString());
		// Only the next row to open is shown, and it is locked; rows after it are GONE.
		assertEquals(View.GONE, list.getChildAt(1).getVisibility());

		list.getChildAt(0).performClick();
		AppRun.idle();
		// Opening row 0 costs one hint (15 to 14), raises info to 1, shows the row's value and
		// reveals row 1 as the next locked row.
		assertEquals(14, HintManager.getInstance().getHints());
		assertEquals(1, member.info);
		InfoItem first = (InfoItem) member.item.info.get(0);
		assertEquals(first.value, ((TextView) list.getChildAt(0).findViewById(R.id.textInfo)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.isLocked).getVisibility());
		assertEquals("locked", ((TextView) list.getChildAt(1).findViewById(R.id.textInfo)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(2).getVisibility());
		list.getChildAt(0).performClick(); // already open: costs nothing
		AppRun.idle();
		assertEquals(14, HintManager.getInstance().getHints());
		assertEquals(1, member.info);

		// With no hints left, opening row 1 must only show the toast and change neither info nor
		// the count.
		HintManager.getInstance().setHints(0);
		list.getChildAt(1).performClick();
		AppRun.idle();
		assertTrue(ShadowToast.showedCustomToast("You need more hints", R.id.popupText));
		assertEquals(1, member.info);
		assertEquals(0, HintManager.getInstance().getHints());

		AppRun.click(main, R.id.infoButton);
		assertEquals(R.drawable.ic_info, shadowOf(info.getDrawable()).getCreatedFromResId());
		assertNotNull(main.findViewById(R.id.image));
	}

	@Test
	public void resultSetsOpacityAndSolvingUnlocksTheNextGroup() {
		Member member = firstAircraft();
		AppRun.solve(main, member);
		assertEquals(member.item.type, AppRun.text(main, R.id.textType));
		assertEquals(member.item.manufacturer, AppRun.text(main, R.id.textManufacturer));
		((SeekBar) main.findViewById(R.id.opacityController)).setProgress(100);
		// The seek bar's progress goes straight into the image alpha, so 100 gives 100.
		assertEquals(100, ((ImageView) main.findViewById(R.id.image)).getImageAlpha());
		AppRun.click(main, R.id.exitButton);
		assertEquals(4, Game.currentLevel);
		AppRun.click(main, R.id.buttonBack);
		ViewGroup groups = (ViewGroup) main.findViewById(R.id.groupsList);
		// One solved member of the first group's nine gives 10000 / 9 = 1111; the locked second
		// group shows no fill.
		assertEquals(10000 / 9, AppRun.fill(groups.getChildAt(0)));
		assertEquals(0, AppRun.fill(groups.getChildAt(1))); // still locked
		Adapter adapter = ((AdapterView) groups).getAdapter();
		// Passing row 0's view as convertView for row 1 checks that the adapter resets a reused
		// view: the locked row must show "locked" and no fill.
		View recycled = adapter.getView(1, adapter.getView(0, null, groups), groups);
		assertEquals("locked", ((TextView) recycled).getText().toString());
		assertEquals(0, AppRun.fill(recycled));
		AppRun.clickItem(main, R.id.groupsList, 0);

		// Solving members 1 and 2 as well makes 3 of 9, which in this data unlocks the second
		// group; its header then reads 0/3.
		for (int i = 1; i < 3; i++) {
			AppRun.clickItem(main, R.id.itemsGrid, i);
			AppRun.solve(main, Game.gameState.currentMember);
			AppRun.click(main, R.id.exitButton);
		}
		assertEquals("3/9", AppRun.text(main, R.id.headerText));
		AppRun.click(main, R.id.buttonBack);
		Group second = (Group) Game.gameState.categories.get(0).groups.get(1);
		assertFalse(second.locked);
		AppRun.clickItem(main, R.id.groupsList, 1);
		assertEquals(4, Game.currentLevel);
		assertSame(second, Game.gameState.currentGroup);
		assertEquals("0/3", header());
	}
}
