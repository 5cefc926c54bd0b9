/*
 * Robolectric tests of the launch screen. On a first run it seeds the four bookmark files,
 * installs or replaces the bundled database, and then starts the story list for chapter 1.
 * launch() builds the screen from the launcher intent, joins its loader thread and runs the main
 * looper, so the toast and the started intent are in place before the checks. The last test shows
 * that an existing chapternumber file marks a later start, on which no files are seeded.
 */
package nornedor.Mahabharata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.AssetDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts Splash from the launcher, waits out its loader thread and returns what it started. */
	private Intent launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		splash.loaderThread.join();
		// Idling the main looper after the join runs any work queued for the main thread while the
		// loader thread ran.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * Reads a file in the app's files directory as UTF-8 text.
	 */
	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(app.getFileStreamPath(name).toPath()), "UTF-8");
	}

	/**
	 * Reads the single version value stored in the installed database, closing the database even
	 * if the query fails.
	 */
	private String appVersion() {
		SQLiteDatabase db = app.openOrCreateDatabase("premchanddata", 0, null);
		try {
			return db.compileStatement("SELECT ApplicationVersion FROM AppVersion").simpleQueryForString();
		} finally {
			db.close();
		}
	}

	@Test
	public void firstStartSeedsFilesInstallsDatabaseAndOpensStoryList() throws Exception {
		Intent next = launch();
		assertEquals("Preparing First Run", ShadowToast.getTextOfLatestToast());
		for (String name : new String[] {"chapternumber", "chaptertitle", "shlokanum", "shlokaname"}) {
			assertEquals("0", read(name));
		}
		assertTrue(app.getDatabasePath("premchanddata").exists());
		assertEquals(KahaniList.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("ChapterNumber", 0));

		KahaniList list = Robolectric.buildActivity(KahaniList.class, next).setup().get();
		String header = ((TextView) list.findViewById(R.id.txtheaderMenuview)).getText().toString();
		String first = ((TextView) ((LinearLayout) list.findViewById(R.id.linearListScrollView)).getChildAt(0)).getText().toString();
		assertEquals("पृष्ठ  1 / 2", header);
		assertEquals("1. कथा 1", first);
		// Prints what the list shows, for reading in the test output.
		System.out.println("Splash -> KahaniList: header \"" + header + "\", first story \"" + first + "\"");
	}

	@Test
	public void installedDatabaseOfAnotherVersionIsReplacedAndListStillOpens() throws Exception {
		new AssetDatabaseHelper(app, "premchanddata").ensureDatabase();
		SQLiteDatabase db = app.openOrCreateDatabase("premchanddata", 0, null);
		// Marking the installed copy with another version makes the next launch replace it with
		// the bundled database, whose version reads "1".
		db.execSQL("UPDATE AppVersion SET ApplicationVersion = '0'");
		db.close();

		Intent next = launch();
		assertEquals("Updating", ShadowToast.getTextOfLatestToast());
		assertEquals("1", appVersion());
		assertEquals(KahaniList.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterStartKeepsExistingBookmark() throws Exception {
		FileOutputStream out = app.openFileOutput("chapternumber", 0);
		out.write("1".getBytes());
		out.close();
		launch();
		assertEquals("1", read("chapternumber"));
		// shlokanum is absent, so no first-run seeding happened when chapternumber already
		// existed.
		assertFalse(new File(app.getFilesDir(), "shlokanum").exists());
	}
}
