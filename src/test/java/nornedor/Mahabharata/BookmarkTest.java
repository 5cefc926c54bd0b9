/*
 * Robolectric tests of the bookmark path. A reader saves its story to files, the options menu
 * opens GotoBookmark, and GotoBookmark either shows the saved story and reopens it or shows a hint
 * when nothing is saved. Each test starts from the first-run state that firstRun sets up. Screens
 * are chained by taking the intent one screen started and building the next activity from it.
 * Reader screens and text lookups come from ShlokaDetailTest's helpers, and a third test follows
 * the share text from the reader through ShareVia to the outgoing intents.
 */
package nornedor.Mahabharata;

import static nornedor.Mahabharata.ShlokaDetailTest.reader;
import static nornedor.Mahabharata.ShlokaDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.core.AssetDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The database and the bookmark files as Splash leaves them on a first run. */
	@Before
	public void firstRun() throws Exception {
		new AssetDatabaseHelper(app, "premchanddata").ensureDatabase();
		// All four files hold "0", which the bookmark screen treats as no saved bookmark;
		// noBookmarkShowsHintAndButtonsWork relies on this state.
		for (String name : new String[] {"chapternumber", "chaptertitle", "shlokanum", "shlokaname"}) {
			FileOutputStream out = app.openFileOutput(name, 0);
			out.write("0".getBytes());
			out.close();
		}
	}

	/**
	 * Robolectric returns and removes the oldest intent the activity started that has not yet been
	 * read, so each call moves on to the next start.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Clicks the menu item on a screen, then builds the bookmark screen from the intent that the
	 * click started and runs it through create, start and resume.
	 */
	private static ActivityController<GotoBookmark> bookmarkFromMenu(Activity from) {
		shadowOf(from).clickMenuItem(R.id.GotoBookmark);
		return Robolectric.buildActivity(GotoBookmark.class, next(from)).setup();
	}

	@Test
	public void savedBookmarkReopensItsStory() throws Exception {
		ShlokaDetail story = reader(1, 5).get();
		story.findViewById(R.id.bookmark).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bookmark Saved."));
		// The saved story number is written as plain text, here "5" for the fifth story.
		assertEquals("5", new String(Files.readAllBytes(app.getFileStreamPath("shlokanum").toPath())));

		GotoBookmark bookmark = bookmarkFromMenu(story).get();
		// Opening the bookmark from the reader finishes the reader.
		assertTrue(story.isFinishing());
		assertEquals("कथा 5", text(bookmark, R.id.ShlokaName));
		assertEquals(View.VISIBLE, bookmark.findViewById(R.id.ContinueButton).getVisibility());
		bookmark.findViewById(R.id.ContinueButton).performClick();
		ShlokaDetail reopened = Robolectric.buildActivity(ShlokaDetail.class, next(bookmark)).setup().get();
		assertEquals("कथा 5", text(reopened, R.id.shlokaText));
		// The reopened reader shows the bookmarked story and its place among the 35 stories.
		assertEquals("5 / 35", text(reopened, R.id.shlokaCount));
	}

	@Test
	public void noBookmarkShowsHintAndButtonsWork() {
		ActivityController<GotoBookmark> controller = bookmarkFromMenu(reader(1, 1).get());
		GotoBookmark bookmark = controller.get();
		assertEquals("Bookmark not found.", text(bookmark, R.id.ShlokaName));
		assertEquals("Please save bookmark by pressing star icon on the Story Page.", text(bookmark, R.id.errorMessage));
		assertEquals(View.GONE, bookmark.findViewById(R.id.ContinueButton).getVisibility());
		assertEquals(View.GONE, bookmark.findViewById(R.id.ChapterName).getVisibility());
		assertEquals(2131099671, shadowOf(bookmark.findViewById(R.id.RootLayout).getBackground()).getCreatedFromResId());

		bookmark.findViewById(R.id.ShareButton).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(bookmark).getAction());
		bookmark.findViewById(R.id.AboutButton).performClick();
		assertEquals("nornedor.Mahabharata.ABOUTAPP", next(bookmark).getAction());
		// Pausing alone is enough to finish the bookmark screen.
		controller.pause();
		assertTrue(bookmark.isFinishing());
	}

	@Test
	public void shareViaCarriesTheReadersText() {
		ShlokaDetail story = reader(1, 2).get();
		story.findViewById(R.id.shareText).performClick();
		Intent shareIntent = next(story);
		// The reader passes the share text in the "SMSData" extra: the title, a blank line, the
		// story body, a blank line, and then further text that is not checked here.
		String message = shareIntent.getStringExtra("SMSData");
		assertTrue(message.startsWith("कथा 2\n\n" + text(story, R.id.shlokaTitleTranslation) + "\n\n"));

		ShareVia share = Robolectric.buildActivity(ShareVia.class, shareIntent).setup().get();
		share.findViewById(R.id.btnWhatsApp).performClick();
		// The first share button targets one app's package directly; its intent sits inside the
		// started intent's EXTRA_INTENT and carries the same message as text.
		Intent whatsApp = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals(message, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
		share.findViewById(R.id.btnShareVia).performClick();
		// The general share button also wraps its intent, and the message passes through
		// unchanged.
		assertEquals(message, ((Intent) next(share).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		share.findViewById(R.id.btnCancel).performClick();
		assertTrue(share.isFinishing());
	}
}
