package nornedor.Mahabharata;

import app.core.AssetDatabaseHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the splash layout, prepares files and the database, then opens KahaniList after a fixed
 * delay.
 */
public class Splash extends Activity
{
	Thread loaderThread;
    Bundle extras;
    Cursor cursor;
    SQLiteDatabase data;
	FileOutputStream outputStream;
	String chapterNumberKey = "chapternumber";
	String chapterTitleKey = "chaptertitle";
	String shlokaNumberKey = "shlokanum";
	String shlokaNameKey = "shlokaname";
    String defaultValue = "0";
	FileInputStream fe = null;
	Boolean exists = false;
    private void openDatabase() {
        data = openOrCreateDatabase("premchanddata", SQLiteDatabase.OPEN_READWRITE, null);
    }
    /**
     * Runs on the loader thread, so the toast is shown on the UI thread. When no AppVersion row
     * has ApplicationVersion '1', the database is copied again from assets.
     */
    private void checkDatabaseVersion() {
        String selectQuery = "SELECT * FROM AppVersion where ApplicationVersion='1'";
        cursor = data.rawQuery(selectQuery, null);
        if (cursor.getCount() == 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(Splash.this, "Updating", Toast.LENGTH_SHORT).show();
                }
            });
            AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(getBaseContext(), "premchanddata");
            try {
                databaseHelper.copyDatabaseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.splash);
			
		// The chapternumber file marks that the first run is done; the bookmark files are seeded
		// only when it is absent.
		if (!getBaseContext().getFileStreamPath(chapterNumberKey).exists()) 
		{
            writeInitialFiles();
		}
		
		AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(getBaseContext(), "premchanddata");
		try 
		{
			// Completes before the loader thread starts, so it runs before that thread opens the
			// same database name.
			databaseHelper.ensureDatabase();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		loaderThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// A fixed 3000 ms delay. Navigation sits in finally, so it still happens if
					// the sleep is interrupted, but not once the user has left and the splash
					// has finished.
					Thread.sleep(3000);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				finally
				{
					openDatabase();
                    checkDatabaseVersion();
                    cursor.close();
                    data.close();
					Intent i = new Intent(Splash.this, KahaniList.class);
					extras = new Bundle();
                    i.putExtra("clearCache", true);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					extras.putInt("ChapterNumber", 1);
					i.putExtras(extras);
					if (!isFinishing())
						startActivity(i);
				}
			}
		};
		loaderThread.start();
	}
    /**
     * Seeds all four bookmark files with "0". They share one try, so a failure skips the files
     * after it; the marker file is then deleted so that the next start seeds them all again.
     */
    private void writeInitialFiles() {
        Toast.makeText(Splash.this, "Preparing First Run", Toast.LENGTH_SHORT).show();
        try {
            outputStream = Splash.this.openFileOutput(chapterNumberKey, Context.MODE_PRIVATE);
            outputStream.write(defaultValue.getBytes());
            outputStream.close();
            outputStream = Splash.this.openFileOutput(chapterTitleKey, Context.MODE_PRIVATE);
            outputStream.write(defaultValue.getBytes());
            outputStream.close();
            outputStream = Splash.this.openFileOutput(shlokaNumberKey, Context.MODE_PRIVATE);
            outputStream.write(defaultValue.getBytes());
            outputStream.close();
            outputStream = Splash.this.openFileOutput(shlokaNameKey, Context.MODE_PRIVATE);
            outputStream.write(defaultValue.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(chapterNumberKey);
            try {
                outputStream.close();
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        }
    }
	@Override
	protected void onPause()
	{
		super.onPause();
		// Finishing on pause removes the splash screen, so back navigation from KahaniList does
		// not return to it.
		finish();
	}
}
