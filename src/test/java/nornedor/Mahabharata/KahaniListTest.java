/*
 * Robolectric tests of the story list for chapter 1. The list shows stories 30 to a page, with a
 * page header and previous and next arrows. It opens the reader for a tapped row and picks its
 * background from the night-mode setting. Each test installs the bundled database first, and one
 * test trims the stories table to check the single-page case.
 */
package nornedor.Mahabharata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.AssetDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class KahaniListTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void installDatabase() {
		new AssetDatabaseHelper(app, "premchanddata").ensureDatabase();
	}

	/** Opens the list as Splash does. */
	static ActivityController<KahaniList> list() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KahaniList.class).putExtra("ChapterNumber", 1);
		return Robolectric.buildActivity(KahaniList.class, intent).setup();
	}

	/**
	 * Returns the text of the row at index in the list's row container; each row is a TextView.
	 */
	private static String row(KahaniList list, int index) {
		LinearLayout rows = list.findViewById(R.id.linearListScrollView);
		return ((TextView) rows.getChildAt(index)).getText().toString();
	}

	/**
	 * Checks the header text, the row count and the first and last rows; rows must be at least 1,
	 * or row(list, -1) is read.
	 */
	private static void assertPage(KahaniList list, String header, int rows, String first, String last) {
		assertEquals(header, ((TextView) list.findViewById(R.id.txtheaderMenuview)).getText().toString());
		assertEquals(rows, ((LinearLayout) list.findViewById(R.id.linearListScrollView)).getChildCount());
		assertEquals(first, row(list, 0));
		assertEquals(last, row(list, rows - 1));
	}

	private static int visibility(KahaniList list, int id) {
		return list.findViewById(id).getVisibility();
	}

	@Test
	public void pagesThroughStoriesAndOpensOne() {
		KahaniList list = list().get();
		// With 35 stories and 30 per page there are 2 pages: page 1 holds stories 1–30 and page 2
		// holds 31–35.
		assertPage(list, "पृष्ठ  1 / 2", 30, "1. कथा 1", "30. कथा 30");
		// On the first page the previous arrow is INVISIBLE, so it keeps its space, rather than
		// GONE.
		assertEquals(View.INVISIBLE, visibility(list, R.id.btnPrevious));
		assertEquals(View.VISIBLE, visibility(list, R.id.btnNext));

		list.findViewById(R.id.btnNext).performClick();
		assertPage(list, "पृष्ठ  2 / 2", 5, "31. कथा 31", "35. कथा 35");
		assertEquals(View.VISIBLE, visibility(list, R.id.btnPrevious));
		assertEquals(View.INVISIBLE, visibility(list, R.id.btnNext));

		list.findViewById(R.id.btnPrevious).performClick();
		assertPage(list, "पृष्ठ  1 / 2", 30, "1. कथा 1", "30. कथा 30");
		list.findViewById(R.id.btnNext).performClick();
		assertPage(list, "पृष्ठ  2 / 2", 5, "31. कथा 31", "35. कथा 35");

		((LinearLayout) list.findViewById(R.id.linearListScrollView)).getChildAt(2).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ShlokaDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(33, detail.getIntExtra("ShlokaNumber", 0));
		assertEquals(1, detail.getIntExtra("ChapterNumber", 0));
		assertEquals(35, detail.getIntExtra("TotalShlokas", 0));
	}

	@Test
	public void singlePageHidesBothArrows() {
		SQLiteDatabase db = app.openOrCreateDatabase("premchanddata", 0, null);
		// Leaves exactly 30 stories, which fill a single page, so both arrows are hidden.
		db.execSQL("DELETE FROM stories WHERE _id > 30");
		db.close();
		KahaniList list = list().get();
		assertPage(list, "पृष्ठ  1 / 1", 30, "1. कथा 1", "30. कथा 30");
		assertEquals(View.INVISIBLE, visibility(list, R.id.btnPrevious));
		assertEquals(View.INVISIBLE, visibility(list, R.id.btnNext));
	}

	@Test
	public void backgroundFollowsNightModeAlsoOnResume() {
		ActivityController<KahaniList> controller = list();
		View root = controller.get().findViewById(R.id.lstScrollView);
		// With no stored night-mode setting, the list uses the narrow radial background.
		assertEquals(R.drawable.background_radial_narrow, shadowOf(root.getBackground()).getCreatedFromResId());
		String[] modes = {"Night Mode", "No Background"};
		int[] backgrounds = {R.drawable.background_black, R.drawable.background_white};
		for (int i = 0; i < modes.length; i++) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("nightmodetogglelist", modes[i]).commit();
			// Pausing and resuming alone must reapply the background: "Night Mode" gives the black
			// drawable and "No Background" gives the white one.
			controller.pause().resume();
			assertEquals(backgrounds[i], shadowOf(root.getBackground()).getCreatedFromResId());
		}
	}
}
