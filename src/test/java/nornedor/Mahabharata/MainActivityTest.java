/*
 * Robolectric tests of the chapter menu. Its buttons carry chapter names read from the bundled
 * database, a chapter button starts the story list for that chapter, and the share and about
 * buttons start their screens. When the ChapterName table is empty, the menu shows a "No records
 * found" alert instead.
 */
package nornedor.Mahabharata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AssetDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void installDatabase() {
		new AssetDatabaseHelper(app, "premchanddata").ensureDatabase();
	}

	/** Started by name, as the host starts it. */
	private MainActivity chapterMenu() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().setClassName(app, MainActivity.class.getName())).setup().get();
	}

	@Test
	public void showsChapterNamesAndOpensTheStoryList() {
		MainActivity menu = chapterMenu();
		assertEquals("आदि पर्व", ((Button) menu.findViewById(R.id.btn1)).getText().toString());
		assertEquals("कर्ण पर्व", ((Button) menu.findViewById(R.id.btn8)).getText().toString());

		// The third chapter button sends ChapterNumber 3, and the list built from that intent
		// still shows a full first page of 30 rows.
		menu.findViewById(R.id.btn3).performClick();
		Intent list = shadowOf(menu).getNextStartedActivity();
		assertEquals(3, list.getIntExtra("ChapterNumber", 0));
		KahaniList stories = Robolectric.buildActivity(KahaniList.class, list).setup().get();
		assertEquals(30, ((LinearLayout) stories.findViewById(R.id.linearListScrollView)).getChildCount());

		menu.findViewById(R.id.btnShare).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
		menu.findViewById(R.id.btnAbout).performClick();
		Intent about = shadowOf(menu).getNextStartedActivity();
		// The about screen is checked by resolving the intent through the package manager, which
		// works whether or not the intent names its class.
		assertEquals(AboutApp.class.getName(), app.getPackageManager().resolveActivity(about, 0).activityInfo.name);
	}

	@Test
	public void emptyChapterTableShowsAlert() {
		SQLiteDatabase db = app.openOrCreateDatabase("premchanddata", 0, null);
		// Emptying the table makes the menu's query return no rows, which is the case that raises
		// the alert.
		db.execSQL("DELETE FROM ChapterName");
		db.close();
		chapterMenu();
		assertEquals("No records found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
