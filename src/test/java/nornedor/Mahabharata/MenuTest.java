/*
 * Robolectric tests of the options menus of the story list and the reader, the rate item's
 * fallbacks, the three settings screens and the two about screens. The helpers turn a started
 * intent into the name of the screen it reaches: explicit intents give their class, and implicit
 * ones are resolved against the manifest. start() builds that screen from the intent. Settings are
 * picked through ListPreference and read back both from the default shared preferences and from a
 * newly opened reader, showing that stored values reach the reader's text size, colour and
 * background.
 */
package nornedor.Mahabharata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import app.core.AssetDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void installDatabase() {
		new AssetDatabaseHelper(app, "premchanddata").ensureDatabase();
	}

	/** The screen that the host starts for an intent, as the manifest declares it. */
	private String screen(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	/**
	 * Clicks a menu item and names what it started: the chooser action for share intents,
	 * otherwise the class of the target screen.
	 */
	private String click(Activity screen, int item) {
		shadowOf(screen).clickMenuItem(item);
		Intent started = shadowOf(screen).getNextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getAction() : screen(started);
	}

	/**
	 * Builds the screen an intent reaches by class name, so implicit settings actions and explicit
	 * intents both work; that class must extend Activity.
	 */
	private Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(screen(intent)).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void bothMenusStartWhatTheirItemsName() {
		KahaniList list = KahaniListTest.list().get();
		ShlokaDetail reader = ShlokaDetailTest.reader(1, 1).get();
		for (Activity screen : new Activity[] {list, reader}) {
			RoboMenu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			// The list's menu has 8 items and the reader's has 7.
			assertEquals(screen == list ? 8 : 7, menu.size());
			assertEquals(Prefs.class.getName(), click(screen, R.id.Settings));
			assertEquals(PrefsColor.class.getName(), click(screen, R.id.Colours));
			assertEquals(PrefsNightMode.class.getName(), click(screen, R.id.NightMode));
			assertEquals(AboutApp.class.getName(), click(screen, R.id.About));
			assertEquals(Intent.ACTION_CHOOSER, click(screen, R.id.ShareMenu));
			assertEquals(GotoBookmark.class.getName(), click(screen, R.id.GotoBookmark));
			// After the six clicks only the reader is finishing; the list stays open.
			assertEquals(screen == reader, screen.isFinishing());
		}
		// The reader's menu has no Close item, while Close on the list finishes the list.
		assertNull(new RoboMenu(reader).findItem(R.id.Close));
		shadowOf(list).clickMenuItem(R.id.Close);
		assertTrue(list.isFinishing());
	}

	@Test
	public void rateTriesMarketThenWebThenShowsToast() {
		// With checkActivities on, starting an intent that no activity resolves throws an
		// exception, so the first rate click, with no store app and no browser, ends in the toast.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nornedor.Mahabharata"));
		for (Activity screen : new Activity[] {KahaniListTest.list().get(), ShlokaDetailTest.reader(1, 1).get()}) {
			ShadowToast.reset();
			shadowOf(screen).clickMenuItem(R.id.RateMenu);
			assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
			ResolveInfo browser = new ResolveInfo();
			browser.activityInfo = new ActivityInfo();
			browser.activityInfo.packageName = browser.activityInfo.name = "browser";
			// Registering a browser for the store web page lets the second click start that page,
			// with no toast shown.
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
			ShadowToast.reset();
			shadowOf(screen).clickMenuItem(R.id.RateMenu);
			assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
			assertNull(ShadowToast.getLatestToast());
			// The browser is removed again so the next screen's turn starts with nothing
			// resolvable.
			shadowOf(app.getPackageManager()).removeResolveInfosForIntent(web, "browser");
		}
	}

	@Test
	public void settingsStoreThePickAndTheReaderShowsIt() throws Exception {
		// Each row holds the settings action, the preference key, the index to pick and the value
		// stored for that index.
		String[][] picks = {{"nornedor.Mahabharata.PREFS", "shlokafontsizelist", "5", "30"},
				{"nornedor.Mahabharata.PREFSCOLOUR", "shlokafontcolorlist", "4", "#1b5e20"},
				{"nornedor.Mahabharata.PREFSNIGHTMODE", "nightmodetogglelist", "2", "No Background"}};
		for (String[] pick : picks) {
			PreferenceActivity settings = (PreferenceActivity) start(new Intent(pick[0]));
			ListView rows = settings.getListView();
			ListPreference list = (ListPreference) settings.findPreference(pick[1]);
			// ListPreference.setValueIndex persists the value at once, so the shared preferences
			// hold it without any click.
			list.setValueIndex(Integer.parseInt(pick[2]));
			assertEquals(pick[3], PreferenceManager.getDefaultSharedPreferences(app).getString(pick[1], null));
			// The summary is kept equal to the chosen entry's label.
			assertEquals(list.getEntry(), list.getSummary());
			// Clicking the last row of the settings list finishes the settings screen.
			rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
			assertTrue(settings.isFinishing());
		}
		ShlokaDetail reader = ShlokaDetailTest.reader(1, 1).get();
		TextView story = reader.findViewById(R.id.shlokaTitleTranslation);
		// Text size is returned in pixels, so dividing by scaledDensity gets back the 30 sp picked
		// above.
		assertEquals(30f, story.getTextSize() / reader.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		// 0xff1b5e20 is #1b5e20 with full alpha.
		assertEquals(0xff1b5e20, story.getCurrentTextColor());
		// Index 2 of the night-mode list stores "No Background", which gives the reader the
		// nobackground drawable.
		assertEquals(R.drawable.nobackground, shadowOf(reader.findViewById(R.id.scontainer).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aboutScreensShowTheirTextInTheAssetFont() throws Exception {
		// One about screen is reached through its implicit action and the other by class; both
		// must show the about text in the asset font.
		for (Intent intent : new Intent[] {new Intent("nornedor.Mahabharata.ABOUTAPP"), new Intent(app, AboutUs.class)}) {
			TextView about = start(intent).findViewById(R.id.aboutText);
			assertEquals(app.getString(R.string.about_text), about.getText().toString());
			ShadowLegacyTypeface font = Shadow.extract(about.getTypeface());
			assertEquals("MANGAL.TTF", font.getFontDescription().getFamilyName());
		}
	}
}
