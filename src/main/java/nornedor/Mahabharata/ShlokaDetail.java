/*
 * Shows one record from the stories or upanayas table of a local SQLite database, picked by the
 * chapter and record number passed in the launching intent, and lets the user step forward and
 * back through the records. onCreate reads the extras, opens the database, counts the chapter's
 * rows, loads the current row into the views, and then applies font and theme preferences.
 * onResume applies those preferences again. Each press of next or previous advances a shared
 * counter, and every fourth press shows a preloaded interstitial ad if one is ready. Bookmarking
 * writes the current position to four private files, and sharing passes the visible text to
 * ShareVia.
 */
package nornedor.Mahabharata;

import app.core.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.util.regex.Pattern;

/**
 * Detail screen for an individual shloka/story showing its text
 * and navigation controls.
 */
public class ShlokaDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Opened by openDatabase in onCreate and closed in onDestroy; loadShloka and countRecords
     * query it in between.
     */
    SQLiteDatabase data;
    String shlokaName;
    String shareText;
    Bundle extras;
    Cursor countCursor;
    Cursor shlokaCursor;
    /**
     * Row count of the chapter's table, copied into shlokaCount in onCreate.
     */
    int totalRecords;
    int chapterNumber;
    int sectionNumber;
    int totalShlokas;
    /**
     * The _id of the record on screen, counting from 1; next and previous change it before the row
     * is reloaded.
     */
    int shlokaNumber;
    int[] history;
    int historyCapacity = 1;
    String chapterName;
    Typeface mangalFont;
    Typeface mangalFontAlt;
    TextView shlokaView;
    TextView translationView;
    TextView titleView;
    TextView counterView;
    TextView hiddenView;
    TextView headerView;
    ImageButton prevButton;
    ImageButton menuButton;
    ImageButton nextButton;
    ImageButton bookmarkButton;
    ImageButton shareButton;
    /**
     * These four names are used as private file names for the bookmark, the same names Splash
     * seeds with "0".
     */
    String chapterNumberKey = "chapternumber";
    String chapterTitleKey = "chaptertitle";
    String shlokaNumberKey = "shlokanum";
    String shlokaNameKey = "shlokaname";
    int recordCount;
    String htmlText;
    LinearLayout container;
    String nightMode;
    SharedPreferences prefs;
    String fontColor;
    float fontSize;
    /**
     * Upper bound for next navigation and the denominator in the counter text.
     */
    int shlokaCount;
    /**
     * Used for interstitial loads; onCreate builds a separate local request for the banner.
     */
    AdRequest adRequest;
    ScrollView sv;

    /**
     * Only chapter numbers 1 and 2 select a table; for any other value countCursor is not
     * reassigned and keeps whatever it held before.
     */
    private void countRecords() {

        String selectQuery = "";
        switch (chapterNumber) {

            case 1:
                selectQuery = "SELECT * FROM stories";
                countCursor = data.rawQuery(selectQuery, null);
                break;
            case 2:
                selectQuery = "SELECT * FROM upanayas";
                countCursor = data.rawQuery(selectQuery, null);
                break;
        }
        // The row count is used as the last reachable record number once onCreate copies it into
        // shlokaCount.
        totalRecords = countCursor.getCount();
        countCursor.close();
    }

    /**
     * Runs only for chapters 1 and 2. It fills shlokaView from column 1, keeps that value as
     * shlokaName for bookmarking, and renders column 2 as HTML in translationView after
     * formatShlokaText cleans it.
     */
    private void loadShloka() {

        String selectQuery = "";
        switch (chapterNumber) {

            case 1:
                // The int id is joined into the SQL text, so shlokaNumber 7 gives "where _id=7".
                selectQuery = "SELECT * FROM stories where _id=" + shlokaNumber;
                shlokaCursor = data.rawQuery(selectQuery, null);
                break;
            case 2:
                selectQuery = "SELECT * FROM upanayas where _id=" + shlokaNumber;
                shlokaCursor = data.rawQuery(selectQuery, null);
                break;
        }
        recordCount = shlokaCursor.getCount();
        // An empty result shows the alert but does not return; the loop below then never runs, so
        // the views keep the previous record's text.
        if (recordCount == 0) {
            showAlert("Error", "No records found");
        }
        // If several rows matched, each would overwrite the views and the last one would stay.
        while (shlokaCursor.moveToNext()) {
            titleView.setText("महाभारत");
            shlokaView.setText(shlokaCursor.getString(1));
            shlokaName = shlokaCursor.getString(1);
            formatShlokaText();
            translationView.setText(Html.fromHtml(htmlText));
        }
        shlokaCursor.close();
    }

    /**
     * Removes formatting characters from the raw text so it can be rendered with {@link Html#fromHtml(String)}.
     */
    private void formatShlokaText() {

        // Reads column 2 of the current shlokaCursor row, so this must only be called while
        // shlokaCursor is positioned on a row, as it is inside the loop in loadShloka.
        htmlText = shlokaCursor.getString(2);
        // The triple-break collapse runs both before and after real newlines become breaks, so
        // runs created by the conversion are reduced too. For example, "a<br>\n\nb" becomes
        // "a<br><br><br>b" and then "a<br><br>b".
        htmlText = htmlText.replaceAll("<br><br><br>", "<br><br>");
        htmlText = htmlText.replaceAll("\n", "<br>");
        htmlText = htmlText.replaceAll("<br><br><br>", "<br><br>");
        // Pattern.quote makes the backslash literal, so this matches the two stored characters
        // backslash and n, not a newline.
        htmlText = htmlText.replaceAll(Pattern.quote("\\n"), "<br>");
        // A stored backslash-quote pair becomes two single quotes.
        htmlText = htmlText.replaceAll(Pattern.quote("\\\""), "''");
        // These match six-character escape texts such as backslash-u-2014 as stored in the data
        // and delete them; the real Unicode characters are left alone.
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2014"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2015"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2016"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2017"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2018"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2019"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u00e9"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u00eb"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u00e9e"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u0436"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u00eb"), "");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u0439"), "");
        // The ellipsis escape becomes three dots, and the one below becomes a hyphen.
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2026"), "...");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u2013"), "-");
        htmlText = htmlText.replaceAll(Pattern.quote("\\u00e2"), "");
        // Runs last, turning a backslash-apostrophe pair into a plain apostrophe.
        htmlText = htmlText.replaceAll(Pattern.quote("\\'"), "'");
    }
    /**
     * Counts next and previous presses since the last ad attempt; onClick resets it to 0 on
     * reaching adInterval, whether or not an ad was shown.
     */
    private int adCounter = 0;
    private int adInterval = 4;// show ad every 4 shlokas
    /**
     * Null until a load succeeds, and set back to null when a load fails.
     */
    private InterstitialAd interstitialAd;



    /**
     * Loads asynchronously with the adRequest field, so onCreate must assign that field before
     * calling this. onResume calls it again, which requests a fresh ad on each resume.
     */
    private void loadInterstitialAd() {

        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID",adRequest,new InterstitialAdLoadCallback(){
            @Override
            public void onAdLoaded(InterstitialAd ad){
                interstitialAd=ad;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError){
                interstitialAd =null;
            }
        });
    }

    private AdView adView;

    /**
     * Opens the app's "premchanddata" database read-write and creates it if it is absent; Splash
     * prepares this database from assets.
     */
    private void openDatabase() {
        data = openOrCreateDatabase("premchanddata", SQLiteDatabase.OPEN_READWRITE, null);
    }

    /**
     * Applies font color and background based on the user's selected mode.
     */
    private void applyTheme() {

        // When the colour key is unset, this default differs from the one in applyFontSettings.
        // Because applyTheme runs second in onCreate and onResume, its colour is the one that
        // stays on translationView in Normal and No Background modes.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        fontColor = prefs.getString("shlokafontcolorlist", "#243261");

        nightMode = prefs.getString("nightmodetogglelist", "Normal Mode");

        // The default value makes a missing key fall into Normal Mode; a stored value matching
        // none of the three strings leaves every colour and background unchanged.
        if (nightMode.equals("Normal Mode")) {

            titleView.setTextColor(Color.rgb(36, 50, 97));
            counterView.setTextColor(Color.rgb(36, 50, 97));
            hiddenView.setTextColor(Color.rgb(36, 50, 97));
            headerView.setTextColor(Color.rgb(36, 50, 97));

            shlokaView.setTextColor(Color.parseColor(fontColor));
            translationView.setTextColor(Color.parseColor(fontColor));
            // container must already be assigned; onCreate finds it just before calling
            // applyTheme.
            container.setBackgroundResource(R.drawable.shloka_bg);

        } else if (nightMode.equals("Night Mode")) {

            titleView.setTextColor(Color.rgb(255, 255, 255));
            counterView.setTextColor(Color.rgb(255, 255, 255));
            hiddenView.setTextColor(Color.rgb(255, 255, 255));
            headerView.setTextColor(Color.rgb(255, 255, 255));

            shlokaView.setTextColor(Color.rgb(202, 202, 202));
            translationView.setTextColor(Color.rgb(202, 202, 202));
            container.setBackgroundResource(R.drawable.shloka_bg_dark);
        } else if (nightMode.equals("No Background")) {
            titleView.setTextColor(Color.rgb(36, 50, 97));
            counterView.setTextColor(Color.rgb(36, 50, 97));
            hiddenView.setTextColor(Color.rgb(36, 50, 97));
            headerView.setTextColor(Color.rgb(36, 50, 97));

            shlokaView.setTextColor(Color.parseColor(fontColor));
            translationView.setTextColor(Color.parseColor(fontColor));
            container.setBackgroundResource(R.drawable.nobackground);
        }
    }

    /**
     * Updates headings, counters and fonts when the shloka changes.
     */
    private void refreshViews() {
        // Must run after shlokaNumber changes so the counter is current, for example "5 / 120". It
        // also scrolls back to the top so the new text starts from the beginning.
        titleView.setTypeface(mangalFont);
        counterView.setText(shlokaNumber + " / " + shlokaCount);
        counterView.setTypeface(mangalFontAlt);
        hiddenView.setTypeface(mangalFont);
        shlokaView.setTypeface(mangalFontAlt);
        translationView.setTypeface(mangalFontAlt);
        headerView.setTypeface(mangalFont);
        hiddenView.setVisibility(View.GONE);

        sv.scrollTo(0, 0);
    }

    /**
     * Hides or shows navigation arrows depending on the current position.
     */
    private void updateNavButtons() {
        // The branches are checked in order. At number 1 only prev is hidden and next keeps its
        // visibility; with a count of 10, number 10 hides next and shows prev.
        if (shlokaNumber <= 1) {
            prevButton.setVisibility(View.INVISIBLE);
        } else if (shlokaNumber == shlokaCount) {
            nextButton.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies the saved font size and color settings read from {@link SharedPreferences}.
     */
    private void applyFontSettings() {

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The size is stored as a string and parsed, so "22" becomes 22 sp for both text views.
        fontSize = Float.parseFloat(prefs.getString("shlokafontsizelist", "22"));
        shlokaView.setTextSize(fontSize);
        translationView.setTextSize(fontSize);
        // Only translationView takes this colour here; shlokaView gets its colour from applyTheme.
        fontColor = prefs.getString("shlokafontcolorlist", "#e75700");
        translationView.setTextColor(Color.parseColor(fontColor));
    }

    public void showInterstitialAd(){

        // If no ad has loaded, this chance is skipped, and onClick still resets adCounter.
        if(interstitialAd!= null){
            interstitialAd.show(this);
        }
        else{
            Log.d("TAG","The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Sets scontainer's height to the display height minus the status bar height, for example 1920
     * - 72 = 1848 px.
     */
    public void fitToScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenOffset = 0;
        // Looks up the system status_bar_height dimension; when it is absent the id is 0 and
        // nothing is subtracted.
        int resId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0)
            screenOffset = getResources().getDimensionPixelSize(resId);
        LinearLayout layout = (LinearLayout) findViewById(R.id.scontainer);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = screenHeight - screenOffset;
        layout.setLayoutParams(lp);
    }

    public void showAlert(String title, String message) {
        //creates and displays an alert dialog
        AlertDialog.Builder dbuilder = new AlertDialog.Builder(ShlokaDetail.this);
        // Cancelable, so the back button dismisses the dialog.
        dbuilder.setCancelable(true);
        dbuilder.setTitle(title);
        dbuilder.setMessage(message);
        dbuilder.show();
    }

    FileOutputStream outputStream;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Increments first, then checks. With a count of 10 at record 10, the value 11 fails
            // the check and is set back to 10 without a reload.
            case R.id.nextShloka:
                if (++shlokaNumber <= shlokaCount) {
                    refreshViews();
                    loadShloka();
                } else {
                    shlokaNumber = shlokaCount;
                }

                // The counter advances even when the press did not move to another record.
                adCounter++;
                if (adCounter >= adInterval) {
                    showInterstitialAd();
                    adCounter = 0;

                }

                updateNavButtons();
                break;

            case R.id.prevShloka:
                // At record 1 the decrement gives 0, so nothing reloads and shlokaNumber stays 0;
                // a later next press then loads record 1.
                if (--shlokaNumber > 0) {
                    refreshViews();
                    loadShloka();
                } else {
                    shlokaNumber = 0;
                }

                adCounter++;
                if (adCounter >= adInterval) {
                    showInterstitialAd();
                    adCounter = 0;

                }

                updateNavButtons();
                break;

            case R.id.shlokaMenu:
                // Invalidates first so the options menu is rebuilt before it opens.
                invalidateOptionsMenu();
                openOptionsMenu();
                break;

            // Each file is overwritten in MODE_PRIVATE and gets its own try, so one failed write
            // does not stop the others. Numbers are written as decimal text, so chapter 2 becomes
            // "2". The toast is shown even if every write failed.
            case R.id.bookmark:
                try {
                    outputStream = ShlokaDetail.this.openFileOutput(chapterNumberKey, Context.MODE_PRIVATE);
                    outputStream.write(Integer.toString(chapterNumber).getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    outputStream = ShlokaDetail.this.openFileOutput(chapterTitleKey, Context.MODE_PRIVATE);
                    outputStream.write(chapterName.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    outputStream = ShlokaDetail.this.openFileOutput(shlokaNameKey, Context.MODE_PRIVATE);
                    outputStream.write(shlokaName.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    outputStream = ShlokaDetail.this.openFileOutput(shlokaNumberKey, Context.MODE_PRIVATE);
                    outputStream.write(Integer.toString(shlokaNumber).getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(ShlokaDetail.this, "Bookmark Saved. " + '\n' + "Please access bookmark from the Options Menu ", Toast.LENGTH_LONG).show();
                break;

            case R.id.shareText:
                    // The text is taken from what the views display, so it holds the rendered
                    // translation rather than the raw HTML. ShareVia receives it under the key
                    // "SMSData".
                    Intent i = new Intent(ShlokaDetail.this, ShareVia.class);
                    Bundle b = new Bundle();
                    shareText = "";
                    shareText += shlokaView.getText().toString() + "\n\n";
                    shareText += translationView.getText().toString() + "\n\n";
                    shareText += "Download Now Free!! https://play.google.com/store/apps/details?id=nornedor.Mahabharata";
                    b.putString("SMSData", shareText);
                    i.putExtras(b);
                    startActivity(i);

            break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.shlokadetail);
        sv = (ScrollView) findViewById(R.id.scrollViewShloka);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        LinearLayout layout = (LinearLayout) findViewById(R.id.content_layout1);
        layout.addView(adView);

        // This local request is used only for the banner; the field assigned below serves the
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        this.adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();


        // Int extras that are missing read as 0. A chapter number of 0 selects no table in
        // countRecords or loadShloka.
        extras = getIntent().getExtras();
        chapterNumber = extras.getInt("ChapterNumber");
        totalShlokas = extras.getInt("TotalShlokas");
        chapterName = extras.getString("ChapterName");
        shlokaNumber = extras.getInt("ShlokaNumber");
        sectionNumber = extras.getInt("SectionNumber");

        mangalFont = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
        mangalFontAlt = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
        history = new int[historyCapacity];
        // The views must be found before loadShloka runs, because it writes into them.
        titleView = (TextView) findViewById(R.id.shlokaTitle);
        counterView = (TextView) findViewById(R.id.shlokaCount);
        shlokaView = (TextView) findViewById(R.id.shlokaText);
        translationView = (TextView) findViewById(R.id.shlokaTitleTranslation);
        headerView = (TextView) findViewById(R.id.shlokaTitleTranslationLabel);
        hiddenView = (TextView) findViewById(R.id.hiddentcontroller);

        prevButton = (ImageButton) findViewById(R.id.prevShloka);
        nextButton = (ImageButton) findViewById(R.id.nextShloka);
        menuButton = (ImageButton) findViewById(R.id.shlokaMenu);
        bookmarkButton = (ImageButton) findViewById(R.id.bookmark);
        shareButton = (ImageButton) findViewById(R.id.shareText);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        openDatabase();
        countRecords();
        loadShloka();
        // Assigned after loadShloka, which does not read it, but before refreshViews, which shows
        // it in the counter.
        shlokaCount = totalRecords;
        refreshViews();

        // Skipped when starting at record 1.
        if (shlokaNumber != 1) {
            updateNavButtons();
        }

        applyFontSettings();
        // Found before applyTheme, which sets its background.
        container = (LinearLayout) findViewById(R.id.scontainer);
        applyTheme();


        fitToScreen();

    }

    @Override
    public void onDestroy() {
        // The banner is destroyed and the database closed before super.onDestroy; the banner is
        // paused before super.onPause and resumed after super.onResume.
        if (adView != null) {
            adView.destroy();
        }
        data.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Reloads the interstitial and rereads the preferences, so changes made while away take
        // effect when the screen returns.
        loadInterstitialAd();
        applyFontSettings();
        applyTheme();
    }

}
