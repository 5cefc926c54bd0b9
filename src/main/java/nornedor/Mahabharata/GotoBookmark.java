/*
 * Shows the reader's saved bookmark and lets them jump back to it. onCreate binds views and fonts,
 * applies the night-mode preference, reads four private text files into the chapter and shloka
 * fields, then shows either the bookmark or a not-found message; a chapter number of "0" means
 * none is saved. Continue sends the numbers and names in a Bundle to ShlokaDetail. An AdMob banner
 * follows the pause, resume and destroy calls, and onPause finishes the activity, so it is rebuilt
 * from the files each time it opens.
 */
package nornedor.Mahabharata;

import app.core.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Acts as the click listener for all four buttons, dispatching on view id in onClick.
 */
public class GotoBookmark extends BaseActivity implements View.OnClickListener {
	Button continueButton;
	LinearLayout rootLayout;
	TextView chapterNameView, chapterNumberView, shlokaNameView, messageView;
	SharedPreferences preferences;
	/**
	 * Names of files in the app's private storage, each holding one value as text; the chapter and
	 * shloka numbers are parsed as ints later.
	 */
	String chapterNumberFile = "chapternumber";
	String chapterNameFile = "chaptertitle";
	String shlokaNumberFile = "shlokanum";
	String shlokaNameFile = "shlokaname";
	
	FileInputStream chapterNumberStream = null;
	FileInputStream chapterNameStream = null;
	FileInputStream shlokaNumberStream = null;
	FileInputStream shlokaNameStream = null;
	
	/**
	 * Scratch buffers shared by the four reads in loadBookmarkFiles and recreated before each one.
	 */
	StringBuffer buffer;
	byte[] readBuffer;
	
	String chapterNumber, chapterName, shlokaNumber, shlokaName, fontColor, nightModeSetting;

	Typeface bodyFont, titleFont;
	
	ImageButton shareButton, menuButton, aboutButton;
	
	// for admob
	private AdView adView;
	
	/**
	 * Reads each of the four files whole into its String field: chapterNumber, chapterName,
	 * shlokaNumber and shlokaName.
	 */
	private void loadBookmarkFiles() {
		/*
		 * Open input streams for bookmark start
		 */
		try {
			// All four opens share one try, so if one file is missing the opens after it are
			// skipped and those streams stay null.
			chapterNumberStream = openFileInput(chapterNumberFile);
			chapterNameStream = openFileInput(chapterNameFile);
			shlokaNumberStream = openFileInput(shlokaNumberFile);
			shlokaNameStream = openFileInput(shlokaNameFile);
		}
		catch(FileNotFoundException fe) {
			fe.printStackTrace();
		}
		
		// chapter number and name
		buffer = new StringBuffer("");
		readBuffer = new byte[1024];
		try {
			// The byte count from read is not used: the whole 1024-byte array is appended each
			// time, decoded with the default charset.
			while ((chapterNumberStream.read(readBuffer)) != -1) {
				buffer.append(new String(readBuffer));
			}
			chapterNumberStream.close();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		// trim strips the zero bytes of the unfilled array: a file holding "12" is read as "12"
		// plus 1022 NUL characters, which trim turns into "12".
		chapterNumber = buffer.toString().trim();
		
		buffer = new StringBuffer("");
		readBuffer = new byte[1024];
		try {
			while((chapterNameStream.read(readBuffer)) != -1) {
				buffer.append(new String(readBuffer));
			}
			chapterNameStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		chapterName = buffer.toString().trim();
		
		// shloka number and name for that chapter
		buffer = new StringBuffer("");
		readBuffer = new byte[1024];
		try {
			while((shlokaNumberStream.read(readBuffer)) != -1) {
				buffer.append(new String(readBuffer));
			}
			shlokaNumberStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		shlokaNumber = buffer.toString().trim();
		
		buffer = new StringBuffer("");
		readBuffer = new byte[1024];
		try {
			while((shlokaNameStream.read(readBuffer)) != -1) {
				buffer.append(new String(readBuffer));
			}
			shlokaNameStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		shlokaName = buffer.toString().trim();
	}
	
	/**
	 * Unset preference means "Normal Mode"; any other unknown value leaves background and
	 * fontColor unchanged.
	 */
	private void applyNightMode() {
		// get the night mode setting and set background
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The value is matched by exact string, so the stored value must equal one of the three
		// names below.
		nightModeSetting = preferences.getString("nightmodetogglelist", "Normal Mode");
		if(nightModeSetting.equals("Normal Mode")) {
			fontColor = "#562a00";
			// Uses rootLayout, so onCreate must assign it before the first call.
			rootLayout.setBackgroundResource(2131099671);
		}
		else if(nightModeSetting.equals("Night Mode")) {
			fontColor = "#ffffff";
			rootLayout.setBackgroundResource(2131099651);
		}
		else if(nightModeSetting.equals("No Background")) {
			fontColor = "#562a00";
			rootLayout.setBackgroundResource(2131099724);
		}
	}
	
	/**
	 * Must run after loadBookmarkFiles; an empty chapter file gives "" rather than "0", so it
	 * takes the bookmark branch with blank text.
	 */
	private void updateBookmarkViews() {
		// a chapter number of "0" means that no bookmark is saved
		if(chapterNumber.equals("0")) {
			chapterNameView.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			// The shloka name view doubles as the not-found heading while messageView carries the
			// instructions.
			shlokaNameView.setText("Bookmark not found.");
			
			messageView.setVisibility(View.VISIBLE);
			messageView.setText("Please save bookmark by pressing star icon on the Story Page.");
			
		} else {
			chapterNameView.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.VISIBLE);
			chapterNameView.setText(chapterName);
			shlokaNameView.setText(shlokaName);
		}
	}
	
	/**
	 * Example: a 1920-pixel display with a 72-pixel status bar gives the root layout a height of
	 * 1848.
	 */
	public void adjustLayoutHeight() {
		int statusBarHeight = 0;
		// make the root layout fill the screen below the status bar
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);	
		int displayHeight = dm.heightPixels;
		// getIdentifier returns 0 when the platform has no such dimen, leaving statusBarHeight at
		// 0 and the layout at full display height.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		LinearLayout layout = (LinearLayout)findViewById(R.id.RootLayout);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.height = displayHeight - statusBarHeight;
		layout.setLayoutParams(params);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
		case R.id.ContinueButton:
			if(chapterNumber.equals("0")) {
				Toast.makeText(this, "Bookmark not found. \nPlease save bookmark by pressing star icon on the Story Page.", Toast.LENGTH_SHORT).show();
			}
			else {
				// Start ShlokaDetail
				intent = new Intent(this, ShlokaDetail.class);
				// Use a Bundle to pass data
				Bundle bundle = new Bundle();
				// parseInt throws NumberFormatException if the file text is not a plain integer; a
				// receiver must read these keys with getInt for numbers and getString for names.
				bundle.putInt("ChapterNumber", Integer.parseInt(chapterNumber));
				bundle.putString("ChapterName", chapterName);
				bundle.putInt("ShlokaNumber", Integer.parseInt(shlokaNumber));
				bundle.putString("ShlokaName", shlokaName);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.ShareButton:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Download Alif Laila Hindi Stories!!!");
			intent.putExtra(Intent.EXTRA_TEXT, "Read the Stories of Alif Laila - The Arabian Night in Hindi on your Android Mobile. Download Now Free!!! https://play.google.com/store/apps/details?id=nornedor.Mahabharata");
			intent = Intent.createChooser(intent, "Share via");
			startActivity(intent);
			break;
		case R.id.MenuButton:
			// Invalidating first makes the system rebuild the menu through onCreateOptionsMenu
			// before openOptionsMenu shows it.
			invalidateOptionsMenu();
			openOptionsMenu();
			break;
		case R.id.AboutButton:
			intent = new Intent("nornedor.Mahabharata.ABOUTAPP");
			startActivity(intent);
			break;
		}
		return;
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate requests FEATURE_NO_TITLE, which has to happen before
		// setContentView or the request throws.
		super.onCreate(savedInstanceState);
		setContentView(2131296263);
		
		continueButton = (Button)findViewById(R.id.ContinueButton);
		
		chapterNameView = (TextView)findViewById(R.id.ChapterName);
		chapterNumberView = (TextView)findViewById(R.id.ChapterNumber);
		shlokaNameView = (TextView)findViewById(R.id.ShlokaName);
		messageView = (TextView)findViewById(R.id.errorMessage);
		
		bodyFont = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
		titleFont = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
		
		chapterNameView.setTypeface(titleFont);
		chapterNumberView.setTypeface(titleFont);
		shlokaNameView.setTypeface(bodyFont);
		messageView.setTypeface(bodyFont);
		continueButton.setTypeface(titleFont);
		
		rootLayout = (LinearLayout)findViewById(R.id.RootLayout);
		
		// Order matters: rootLayout is set just above, the files are read before the views are
		// filled, and onResume runs this again.
		applyNightMode();

		// Load Bookmark Files
		loadBookmarkFiles();
		
		// Set Bookmark Views
		updateBookmarkViews();
		
		continueButton.setOnClickListener(this);
		
		// admob stuff
		adView = new AdView(this);
		// Size and ad unit id are set before loadAd, then the view is added into the adbanner
		// container.
		adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    LinearLayout layout = (LinearLayout) findViewById(R.id.adbanner);
	    layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		shareButton = (ImageButton) findViewById(R.id.ShareButton);
		menuButton = (ImageButton) findViewById(R.id.MenuButton);
		aboutButton = (ImageButton) findViewById(R.id.AboutButton);
		
		// set event handlers for the above buttons
		shareButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		
		adjustLayoutHeight();
	}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Finishing here closes this screen whenever it is paused, for example when ShlokaDetail
		// or the share chooser opens, so it is not left in the back stack.
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		applyNightMode();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
