/*
 * Shows the stories table as pages of 30 numbered buttons, using the category number it receives
 * in the starting intent's extras. onCreate opens the database, counts the rows with a cursor that
 * paging then reads from, builds page one, and applies the background chosen in preferences. The
 * arrow buttons change currentPage and the index window, then redraw the page through renderList
 * (forward) or showList (back). Tapping a story button opens ShlokaDetail with that row's numeric
 * id.
 */
package nornedor.Mahabharata;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.core.MenuActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Paged list of stories. One cursor over all rows stays open until onDestroy. Forward paging
 * reads on from where the last page stopped, so the cursor position and startIndex/endIndex must
 * stay in step.
 */
public class KahaniList extends MenuActivity implements View.OnClickListener  {

	/**
	 * One intent and one bundle serve every story button; each click overwrites ShlokaNumber in
	 * the bundle before starting the detail screen.
	 */
	Intent detailIntent;
	Bundle detailExtras;
	ScrollView sv;
	// Tracks the current page number.
	int currentPage = 1;
	// Number of entries to show per page
	int pageSize = 30;
	/**
	 * startIndex is inclusive and endIndex exclusive, both 0-based cursor rows, so the page shows
	 * rows startIndex to endIndex-1 and is labelled from startIndex+1.
	 */
	int totalStories, startIndex = 0, endIndex;
	int pageCount;
	LinearLayout lstScrollBar,mainLayout;
	SharedPreferences prefs;
	private AdView adview;

	int categoryNumber, categoryType;
	ImageButton btnPrevious, btnSetting, btnNext;
	TextView txtpage;
	String fontColor,nightMode;
	Typeface tf,boldTf;

	SQLiteDatabase db;
	Cursor c;
	int totRec;
	

	//Find the total number of Stories
	private void countRecords() {
		// The cursor stays open after counting and starts before row 0, so the first renderList
		// reads from row 0 without repositioning.
		c = db.rawQuery("SELECT * FROM stories", null);
		totRec = c.getCount();
	}

	//Go to Next Page
	private void goToNextPage() {
		
		// Past the last page nothing is redrawn. The window otherwise moves forward by one page
		// and is clipped to totRec, e.g. 70 rows on page 3 give 60 to 70.
		if(currentPage >= pageCount)
		{
			currentPage = pageCount;
		}
		else
		{
			currentPage += 1;
			startIndex = endIndex;
			endIndex = startIndex + pageSize;
			if(endIndex > totRec)
				endIndex = totRec;
			renderList();
		}
			
		
	}

	//Show the Previous Page
	private void goToPreviousPage() {
		// Moving back reuses the old start as the new end, e.g. from 60..70 to 30..60, and clamps
		// the start at 0. showList then repositions the cursor because it has already passed these
		// rows.
		if(currentPage < 1)
		{
			currentPage = 1;
		}
		else
		{
			currentPage -= 1;
			endIndex = startIndex;
			startIndex = endIndex - pageSize;
			if(startIndex < 0)
				startIndex = 0;
			showList();
		}
	}

	//------------------------------------------------------------------------------------------
	//Render the current page of KahaniList, reading on from the cursor's current row

	private void renderList() {

		//Check if Any View is added to List , if Yes remove the Views so that new views can be added
		if (lstScrollBar.getChildCount()>0)
		{
			lstScrollBar.removeAllViews();
		
		}
		// Displays current page {currentPage/total}
		txtpage.setText("पृष्ठ"+"  "+currentPage+" / "+pageCount);
		txtpage.setTypeface(tf);

		//--------------------------
		for (int a = startIndex; a < endIndex; a++) {

			Button btn = new Button(KahaniList.this);
			// Works only if the cursor sits just before startIndex, which holds after the first
			// page or after the previous forward page.
			c.moveToNext();
			btn.setText((a+1)+". "+c.getString(1));
			btn.setGravity(Gravity.CENTER_VERTICAL);
			btn.setTextAppearance(KahaniList.this, R.style.MyButtonText);
			// Column 0 must parse as an int. It becomes the button id, and a click sends it on as
			// ShlokaNumber. Column 1 is the title shown after the running number.
			btn.setId(Integer.parseInt(c.getString(0)));
			btn.setTypeface(tf);
			btn.setBackgroundResource(R.drawable.button_bg_list);

			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int id = v.getId();
					detailExtras.putInt("ShlokaNumber", id);
					detailIntent.putExtras(detailExtras);
					startActivity(detailIntent);

				}
			});

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 2, 0, 0);
			btn.setPadding(10, 8, 5, 8);
			btn.setLayoutParams(lp);
			lstScrollBar.addView(btn);

		}
		// A new page opens scrolled to the top, not at the old page's scroll offset.
		sv.scrollTo(0, 0);

		updateNavButtons();
		//----------------------------

	}	


	// Prepares Database
	private void setupDatabase() {

		String myPath = "premchanddata";
		// The database is opened by name in private mode and created empty if absent, so the
		// stories table must already exist for the query to succeed.
		db = openOrCreateDatabase(myPath, MODE_PRIVATE, null);

	}


	// Prepare Custom Fonts and Render View
	private void setupViews() {

		tf = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
		boldTf = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");

		//To Get total records
		totalStories = totRec;


		//Set Up Custom Font as TypeFace to TextView
		txtpage = (TextView) findViewById(R.id.txtheaderMenuview);
		txtpage.setTypeface(boldTf);
		//Calculate the total number of Pages
		pageCount = (int) Math.ceil( totalStories / (double) pageSize);
		//------------------------

		//Initialize the list layout and navigation buttons
		lstScrollBar = (LinearLayout)findViewById(R.id.linearListScrollView);

		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnNext = (ImageButton) findViewById(R.id.btnNext);

		// CLEAR_TOP drops any activities above an existing ShlokaDetail instead of stacking
		// another copy.
		detailIntent = new Intent(KahaniList.this, ShlokaDetail.class);
		detailExtras = new Bundle();

		detailIntent.putExtra("clearCache", true);
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		btnPrevious.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		// These extras are the same for every story; only ShlokaNumber changes per click.
		detailExtras.putInt("CategoryID", categoryNumber);
		detailExtras.putInt("FromFav", 0);
		detailExtras.putInt("ChapterNumber", 1);
		detailExtras.putInt("TotalShlokas",totRec);
		// pageCount, computed above as the ceiling of totRec/pageSize, gives 3 pages for 70
		// stories. The first page covers rows 0 to 29, or up to totRec-1 when there are fewer than
		// 30 rows.
		startIndex = 0;
		endIndex = pageSize;
		if(endIndex > totRec)
			endIndex = totRec;
		renderList();

	}

	//Render the current page after moving the cursor to just before its first row
	private void showList() {

		//Check if Any View is added to List , if Yes remove the Views so that new views can be added
		if (lstScrollBar.getChildCount()>0)
		{
			lstScrollBar.removeAllViews();
		
		}
		// Displays current page {currentPage/total}
		txtpage.setText("पृष्ठ"+"  "+currentPage+" / "+pageCount);
		txtpage.setTypeface(tf);

		//--------------------------
		c.moveToPosition((currentPage*pageSize)-pageSize -1);
		// The positioning just above moves the cursor to (currentPage-1)*pageSize-1, e.g. row 29
		// for page 2, so the first moveToNext reaches row 30, which equals startIndex. After the
		// loop the cursor rests at endIndex-1, and a following forward page continues from there.
		for (int a = startIndex; a < endIndex; a++) {
			Button btn = new Button(KahaniList.this);
			c.moveToNext();
			btn.setText((a+1)+". "+c.getString(1));
			btn.setGravity(Gravity.CENTER_VERTICAL);
			btn.setTextAppearance(KahaniList.this, R.style.MyButtonText);
			btn.setId(Integer.parseInt(c.getString(0)));
			btn.setTypeface(tf);
			btn.setBackgroundResource(R.drawable.button_bg_list);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int id = v.getId();
					detailExtras.putInt("ShlokaNumber", id);
					detailIntent.putExtras(detailExtras);
					startActivity(detailIntent);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 2, 0, 0);
			btn.setPadding(10, 8, 5, 8);
			btn.setLayoutParams(lp);
			lstScrollBar.addView(btn);
		}
		sv.scrollTo(0, 0);
		updateNavButtons();
	}

	private void updateNightMode() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Any stored value other than the three handled strings leaves fontColor and the
		// background as they were.
		nightMode = prefs.getString("nightmodetogglelist","Normal Mode");

		if(nightMode.equals("Normal Mode"))
		{
			fontColor = "#562a00";
			mainLayout.setBackgroundResource(R.drawable.background_radial_narrow);
		}
		else if(nightMode.equals("Night Mode"))
		{
			fontColor = "#ffffff";
			mainLayout.setBackgroundResource(R.drawable.background_black);
		}
		else if(nightMode.equals("No Background"))
		{
			fontColor = "#562a00";
			mainLayout.setBackgroundResource(R.drawable.background_white);
		}
	}

	//Check if the page is last or first and where to move
	private void updateNavButtons() {
		// Previous is hidden on page 1 and Next on the last page. The check after this one hides
		// both arrows when a single page holds every story.
		if (currentPage==1)
		{
			btnPrevious.setVisibility(View.INVISIBLE);
			btnNext.setVisibility(View.VISIBLE);		
		}
		else if(currentPage==pageCount)
		{
			btnNext.setVisibility(View.INVISIBLE);
			btnPrevious.setVisibility(View.VISIBLE);
		}
		else
		{
			btnPrevious.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.VISIBLE);
		}	

		if(currentPage==1 && currentPage==pageCount)
		{
			btnPrevious.setVisibility(View.INVISIBLE);
			btnNext.setVisibility(View.INVISIBLE);		
		}
	}

	public void adjustLayoutHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenHeight = metrics.heightPixels;
		// Android's status bar height resource is looked up by name; if it is missing, the id is 0
		// and no height is subtracted.
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int topbar = 0;
		if (resId > 0) {
			topbar = getResources().getDimensionPixelSize(resId);
		}
		LinearLayout lstScrollView = (LinearLayout) findViewById(R.id.lstScrollView);
		ViewGroup.LayoutParams params = lstScrollView.getLayoutParams();

		// The list fills the screen below the status bar, e.g. 1920 - 72 = 1848 pixels.
		params.height = screenHeight - topbar;
		lstScrollView.setLayoutParams(params);
	}


	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.btnPrevious:
			goToPreviousPage();
			break;
		case R.id.btnSetting:
			// The options menu is rebuilt before opening so it reflects current state.
			invalidateOptionsMenu();
			openOptionsMenu();
			break;	
		case R.id.btnNext:
			goToNextPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stories_list);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId("YOUR_AD_UNIT_ID");

		LinearLayout ads = (LinearLayout)findViewById(R.id.ads);
		ads.addView(adview);
		AdRequest adReq = new AdRequest.Builder().build();
		adview.loadAd(adReq);

		Bundle b = getIntent().getExtras();

		categoryNumber = b.getInt("CategoryNumber");
		categoryType = b.getInt("CategoryType");

		sv = (ScrollView)findViewById(R.id.vcmScrollView);
		mainLayout = (LinearLayout) findViewById(R.id.lstScrollView);
		// Order matters: countRecords sets totRec and the cursor, setupViews needs both, and
		// updateNightMode needs mainLayout found above.
		setupDatabase();
		countRecords();
		setupViews();
		updateNightMode();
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
		// The paging cursor is closed before its database.
		c.close();
		db.close();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adview != null) {
			adview.resume();
		}
		// Re-reading the preference here applies a mode changed on a settings screen when the user
		// returns.
		updateNightMode();
	}

}
