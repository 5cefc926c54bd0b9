/*
 * Shows a menu of chapter buttons whose labels come from the ChapterName table, read in _id order.
 * onCreate builds the ad banner, calls setupViews to load fonts and prepare the button id table
 * and the KahaniList intent, then opens the database and fills the labels. A chapter tap puts its
 * 1-based position into the shared bundle as ChapterNumber and opens KahaniList. The toolbar
 * buttons share a plain-text promotion through the system chooser, open the options menu, or start
 * the about screen.
 */
package nornedor.Mahabharata;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.core.MenuActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends MenuActivity implements View.OnClickListener {

	//Declare Buttons and Intents
	Button[] btn;
	ImageButton btnShare, btnSetting, btnAbout;
	Intent i;
	Bundle b;
	/**
	 * Fixes both array sizes and the number of layout buttons btn1 to btn8 that can receive
	 * chapter names.
	 */
	int chapterNum = 8;
	int totRec;
	private AdView adview;
	Cursor c;
	int[] id;
	int[] chapterNo;
	Typeface tf, boldTf;
	TextView tv;
	
	SQLiteDatabase db;
	
	
	private void setupViews()
	{
		tf = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
		boldTf = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");

		//Set Up Custom Font as TypeFace to TextView
		tv = (TextView) findViewById(R.id.txtheaderMenuview);
		tv.setTypeface(boldTf);
		btn = new Button[chapterNum];
		
		i = new Intent(MainActivity.this, KahaniList.class);
		b = new Bundle();
		
		i.putExtra("clearCache", true);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		//Associate Int Array with Button Id's
		id = new int[chapterNum];
		chapterNo = new int[chapterNum];
		id[0] = R.id.btn1;
		id[1] = R.id.btn2;
		id[2] = R.id.btn3;
		id[3] = R.id.btn4;
		id[4] = R.id.btn5;
		id[5] = R.id.btn6;
		id[6] = R.id.btn7;
		id[7] = R.id.btn8;
		
		
	}
	
	//------------------------------------------------------------
	//Open SQLite Database
	private void setupDatabase() {
		//Open SQLite Database Connection 
		
		String myPath = "premchanddata";
		db = openOrCreateDatabase(myPath, MODE_PRIVATE, null);
	}

	private void displayChapterList() {
		
		// The cursor is closed on both paths here, so only db remains open until onDestroy.
		c = db.rawQuery("SELECT * FROM ChapterName order by _id ASC", null);
		totRec = c.getCount();
		if (totRec==0)
		{
			showAlert("Error", "No records found");
			c.close();
			return;
		}
		int j = 0;
		// Row j fills button id[j] with its column 1 text, so the row count must not exceed
		// chapterNum (8).
		while (c.moveToNext())
		{
		btn[j] = (Button) findViewById(id[j]);
		btn[j].setText(c.getString(1));
		btn[j].setTypeface(tf);
		btn[j].setOnClickListener(this);
		j++;
		}
		c.close();
		
	}

	public void adjustLayoutHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenHeight = metrics.heightPixels;
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int topbar = 0;
		if (resId > 0) {
			topbar = getResources().getDimensionPixelSize(resId);
		}
		LinearLayout mainScrollView = (LinearLayout) findViewById(R.id.lstScrollView);
		ViewGroup.LayoutParams params = mainScrollView.getLayoutParams();

		params.height = screenHeight - topbar;
		mainScrollView.setLayoutParams(params);
	}

	/**
	 * Builds a cancelable dialog with no buttons; touching outside or pressing back dismisses it.
	 */
	public void showAlert(String err, String msg) {

		//Show AlertDialog in case of Error
		AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
		ab.setCancelable(true);
		ab.setTitle(err);
		ab.setMessage(msg);
		ab.show();		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		
		case R.id.btn1:
			// Each chapter case differs only in the number, which equals the button's position in
			// id[].
			b.putInt("ChapterNumber",1);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn2:
			b.putInt("ChapterNumber",2);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn3:
			b.putInt("ChapterNumber",3);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn4:
			b.putInt("ChapterNumber",4);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn5:
			b.putInt("ChapterNumber",5);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn6:
			b.putInt("ChapterNumber",6);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn7:
			b.putInt("ChapterNumber",7);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn8:
			b.putInt("ChapterNumber",8);
			i.putExtras(b);
			startActivity(i);
			break;
		// ACTION_SEND with text/plain and Intent.createChooser lets the user pick any app that
		// accepts shared text.
		case R.id.btnShare:
			/*Implement Share Intent
			 */
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");

			share.putExtra(Intent.EXTRA_SUBJECT, "Hindi Novel Godaan By Premchand Free!!!");
			share.putExtra(Intent.EXTRA_TEXT, "Download Hindi Novel Godaan By Munshi Premchand; one of the greatest novels of modern Indian literature. Download Now Free!!! https://play.google.com/store/apps/details?id=nornedor.Mahabharata");

			startActivity(Intent.createChooser(share, "Share via"));
			break;
		case R.id.btnSetting:
			//Open Option Menu 
			invalidateOptionsMenu();
			openOptionsMenu();
			break;
		case R.id.btnAbout:
			// The about screen is started through an implicit intent by action name, so the
			// manifest must declare a matching intent filter.
			Intent about = new Intent("nornedor.Mahabharata.ABOUTAPP");
			startActivity(about);
			break;
		default:
			break;
			
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_log);

		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId("AD UNIT HERE");

		LinearLayout ads = (LinearLayout)findViewById(R.id.ads);
		ads.addView(adview);
		AdRequest adReq = new AdRequest.Builder().build();
		adview.loadAd(adReq);

		
		// setupViews runs before displayChapterList because it creates the btn and id arrays and
		// the typeface used there.
		setupViews();
		btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnAbout = (ImageButton) findViewById(R.id.btnAbout);
		
		 btnShare.setOnClickListener(this);
		 btnSetting.setOnClickListener(this);
		 btnAbout.setOnClickListener(this);
		
		setupDatabase();
		displayChapterList();
		adjustLayoutHeight();
	}
	
	@Override
	public void onPause() {
		if (adview != null) {
			adview.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adview != null) {
			adview.destroy();
		}
		// Only the database is closed here; displayChapterList already closed its cursor.
		db.close();
		super.onDestroy();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (adview != null) {
			adview.resume();
		}
	}

}
