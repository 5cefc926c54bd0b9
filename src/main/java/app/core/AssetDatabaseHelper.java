package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Copies the database bundled in the assets into the app's database folder
// if it is not there yet; an existing database is left as it is
public class AssetDatabaseHelper extends SQLiteOpenHelper {
	private String databaseName;
	private String databasePath;
	private Context context;
	
	public AssetDatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, 1);
		this.databaseName = databaseName;
		this.context = context;
		// The context's database folder, where openOrCreateDatabase looks; databaseExists and
		// copyDatabaseFromAssets both append databaseName to it, so the file checked is the file written.
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
		
	}

	@Override
	// Empty implementation, as we really do nothing on database create:
	// the database comes from the assets and simply gets copied & used
	public void onCreate(SQLiteDatabase database) {
		
	}

	@Override
	// Nothing to do on upgrading database version
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	/**
	 * Any exception counts as "not there", so ensureDatabase will then try a copy.
	 */
	public boolean databaseExists() {
		try {
			String dbPath = databasePath + databaseName;
			return new File(dbPath).exists();
		}
		catch(SQLiteException se) {
			se.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Overwrites the file at databasePath + databaseName with the asset of the same name, 4096
	 * bytes per read; throws IOException if the asset or target cannot be opened.
	 */
	public void copyDatabaseFromAssets() throws IOException {
		AssetManager assetManager = context.getAssets();
		InputStream input = assetManager.open(databaseName);
		String dbPath = databasePath + databaseName;
		OutputStream output = new FileOutputStream(dbPath);
		int DEFAULT_BUFFER_SIZE = 4096;
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		
		int length;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.flush();
		output.close();
		input.close();
		this.close();
	}
	public void ensureDatabase() {
		if (!this.databaseExists()) {
			// Opening and closing once lets SQLiteOpenHelper create the database folder first, and
			// no handle stays open while the copy writes.
			this.getReadableDatabase();
			this.close();
			try {
			    this.copyDatabaseFromAssets();
			}
			catch(java.io.IOException ie) {
				// A failed copy ends the app rather than letting it run without its data.
				throw new Error("Error copying database");
			}
		}
	}
}
