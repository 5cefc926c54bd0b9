/*
 * Robolectric tests of the story reader. The reader loads one story of a chapter from the bundled
 * database, cleans its text, moves between stories within 1 and the total, and styles its text and
 * background from the settings. reader() and text() are shared with the bookmark and menu tests.
 * Tests that change data or settings do so before building the reader, except the resume checks,
 * which change a setting and then pause and resume the same controller.
 */
package nornedor.Mahabharata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.core.AssetDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ShlokaDetailTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void installDatabase() {
		new AssetDatabaseHelper(app, "premchanddata").ensureDatabase();
	}

	/** Opens the reader as the story list does. */
	static ActivityController<ShlokaDetail> reader(int chapter, int story) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShlokaDetail.class)
				.putExtra("ChapterNumber", chapter).putExtra("ShlokaNumber", story).putExtra("TotalShlokas", 35);
		return Robolectric.buildActivity(ShlokaDetail.class, intent).setup();
	}

	static String text(android.app.Activity reader, int id) {
		return ((TextView) reader.findViewById(id)).getText().toString();
	}

	private static void assertArrows(ShlokaDetail reader, int previous, int next) {
		assertEquals(previous, reader.findViewById(R.id.prevShloka).getVisibility());
		assertEquals(next, reader.findViewById(R.id.nextShloka).getVisibility());
	}

	private void prefs(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
	}

	@Test
	public void showsCleanedStoryAndMovesWithinBounds() {
		ShlokaDetail reader = reader(1, 1).get();
		assertEquals("महाभारत", text(reader, R.id.shlokaTitle));
		assertEquals("कथा 1", text(reader, R.id.shlokaText));
		// The body shown is the cleaned text; the cleaning rules are traced in
		// formatShlokaTextCleansBreaksQuotesAndEscapes.
		assertEquals("कथा 1 का पहला अनुच्छेद।\nदूसरा अनुच्छेद\nतीसरी पंक्ति ''संवाद'' ... अंत - समाप्त।",
				text(reader, R.id.shlokaTitleTranslation));
		assertEquals("1 / 35", text(reader, R.id.shlokaCount));
		assertArrows(reader, View.INVISIBLE, View.VISIBLE);

		reader.findViewById(R.id.nextShloka).performClick();
		assertEquals("कथा 2", text(reader, R.id.shlokaText));
		assertEquals("2 / 35", text(reader, R.id.shlokaCount));
		// Moving closes the cursor of the story the reader leaves.
		assertTrue(reader.shlokaCursor.isClosed());
		assertArrows(reader, View.VISIBLE, View.VISIBLE);
		reader.findViewById(R.id.prevShloka).performClick();
		assertEquals("कथा 1", text(reader, R.id.shlokaText));
		assertArrows(reader, View.INVISIBLE, View.VISIBLE);

		reader = reader(1, 35).get();
		assertArrows(reader, View.VISIBLE, View.INVISIBLE);
		// At the last story, next does nothing: the text and the count stay at 35.
		reader.findViewById(R.id.nextShloka).performClick();
		assertEquals("कथा 35", text(reader, R.id.shlokaText));
		assertEquals("35 / 35", text(reader, R.id.shlokaCount));
		assertArrows(reader, View.VISIBLE, View.INVISIBLE);
		reader.findViewById(R.id.prevShloka).performClick();
		assertEquals("34 / 35", text(reader, R.id.shlokaCount));
		assertArrows(reader, View.VISIBLE, View.VISIBLE);
	}

	@Test
	public void formatShlokaTextCleansBreaksQuotesAndEscapes() {
		SQLiteDatabase db = app.openOrCreateDatabase("premchanddata", 0, null);
		// Rewrites the first row of upanayas, which the reader for chapter 2, story 1 then shows.
		db.execSQL("UPDATE upanayas SET text = ? WHERE _id = 1", new Object[] {
				"a<br><br><br>b\n\n\nc\\nd\\\"e\\'f\\u2014\\u2019\\u00e9e\\u0439g\\u2026h\\u2013i"});
		db.close();
		assertEquals("a\n\nb\n\nc\nd''e'feg...h-i", text(reader(2, 1).get(), R.id.shlokaTitleTranslation));
	}

	@Test
	public void missingStoryShowsAlert() {
		// Story 99 lies past the chapter's stories, so the query finds nothing and an alert is
		// shown.
		reader(1, 99);
		assertEquals("No records found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void everyFourthMoveTriesAnInterstitial() {
		ShlokaDetail reader = reader(1, 5).get();
		for (int tap = 1; tap <= 8; tap++) {
			// Odd taps go next and even taps go back, so the reader moves between stories 5 and 6
			// and every tap is a real move.
			reader.findViewById(tap % 2 == 0 ? R.id.prevShloka : R.id.nextShloka).performClick();
			// Expects one log entry under "TAG" per four moves: taps 1–3 expect 0, taps 4–7 expect
			// 1, and tap 8 expects 2.
			assertEquals(tap / 4, ShadowLog.getLogsForTag("TAG").size());
		}
	}

	@Test
	public void settingsChooseFontAndThemeAlsoOnResume() {
		// Settings are stored before the reader is built, so its creation already applies them.
		prefs("shlokafontsizelist", "30");
		prefs("shlokafontcolorlist", "#1b5e20");
		ActivityController<ShlokaDetail> controller = reader(1, 3);
		ShlokaDetail reader = controller.get();
		TextView story = reader.findViewById(R.id.shlokaTitleTranslation);
		View container = reader.findViewById(R.id.scontainer);
		assertEquals(30f, story.getTextSize() / reader.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(Color.parseColor("#1b5e20"), story.getCurrentTextColor());
		// The title keeps its own colour, apart from the story colour setting.
		assertEquals(Color.rgb(36, 50, 97), ((TextView) reader.findViewById(R.id.shlokaTitle)).getCurrentTextColor());
		assertEquals(R.drawable.shloka_bg, shadowOf(container.getBackground()).getCreatedFromResId());

		prefs("nightmodetogglelist", "Night Mode");
		controller.pause().resume();
		// Night mode overrides the picked colour with a light grey and turns the title white.
		assertEquals(Color.rgb(202, 202, 202), story.getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) reader.findViewById(R.id.shlokaTitle)).getCurrentTextColor());
		assertEquals(R.drawable.shloka_bg_dark, shadowOf(container.getBackground()).getCreatedFromResId());

		prefs("nightmodetogglelist", "No Background");
		controller.pause().resume();
		// "No Background" brings back the picked colour.
		assertEquals(Color.parseColor("#1b5e20"), story.getCurrentTextColor());
		assertEquals(R.drawable.nobackground, shadowOf(container.getBackground()).getCreatedFromResId());
	}
}
