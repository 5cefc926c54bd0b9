/*
 * Variant of BaseActivity for screens that show a different options menu: it replaces the
 * inherited menu with its own resource and handles the same items, plus one extra id that closes
 * the screen. Unlike BaseActivity, choosing GotoBookmark here opens it on top without finishing
 * this screen. Opening the store uses the same two-step fallback with its own copy of the
 * safe-start helper.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import nornedor.Mahabharata.GotoBookmark;
import nornedor.Mahabharata.R;

public abstract class MenuActivity extends BaseActivity {
	/**
	 * A separate copy is needed because BaseActivity's helper is private and not visible here.
	 */
	private boolean startActivitySafely(Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs BaseActivity.onCreate, which requests the same no-title feature first.
		super.onCreate(savedInstanceState);
		// remove action bar from all apps/menu calling screens
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// BaseActivity has just inflated its own menu: this screen shows a different menu resource
		// in its place.
		menu.clear();
		MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(2131361792, menu);
		return true;
	}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	Intent intent;

	switch(item.getItemId()) {
	    case R.id.GotoBookmark:
			// No finish() here, so this screen stays in the back stack beneath GotoBookmark.
			intent = new Intent(MenuActivity.this, GotoBookmark.class);
			startActivity(intent);
			return false;
		case R.id.Settings:
			intent = new Intent("nornedor.Mahabharata.PREFS");
			startActivity(intent);
			return false;
		case R.id.Colours:
			intent = new Intent("nornedor.Mahabharata.PREFSCOLOUR");
			startActivity(intent);
			return false;
		case R.id.NightMode:
			intent = new Intent("nornedor.Mahabharata.PREFSNIGHTMODE");
			startActivity(intent);
			return false;
		case R.id.ShareMenu:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Download Alif Laila Hindi Stories!!!");
			intent.putExtra(Intent.EXTRA_TEXT, "Read the Stories of Alif Laila - The Arabian Night in Hindi on your Android Mobile. Download Now Free!!! https://play.google.com/store/apps/details?id=nornedor.Mahabharata");
			intent = Intent.createChooser(intent, "Share via");
			startActivity(intent);
			return false;
		case R.id.RateMenu:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=nornedor.Mahabharata"));
			// Market URI first, then the web URL, then a toast if neither has a handler.
			boolean marketLaunched = startActivitySafely(intent);
			if(marketLaunched == false) {
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=nornedor.Mahabharata"));
				marketLaunched = startActivitySafely(intent);
				if(marketLaunched == false) {
					Toast.makeText(MenuActivity.this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		case R.id.About:
			intent = new Intent("nornedor.Mahabharata.ABOUTAPP");
			startActivity(intent);
			return false;
		// close this screen
		case 2131165256:
			finish();
			return false;
	}
	// As in BaseActivity, every item, matched or not, returns false.
	return false;
}

}
