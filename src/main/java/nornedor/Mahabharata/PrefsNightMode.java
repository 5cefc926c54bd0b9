/*
 * Shows the pref_nightmode settings, which KahaniList reads on resume to pick its background, with
 * a Save footer. Each choice is stored immediately, so Save only closes the screen.
 */
package nornedor.Mahabharata;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

@SuppressWarnings("deprecation")
public class PrefsNightMode extends PreferenceActivity{

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_nightmode);
		ListView listView = getListView();
		Button b = new Button(PrefsNightMode.this);
	b.setText("Save");
	b.setGravity(Gravity.CENTER_HORIZONTAL);
	b.setTextAppearance(this, R.style.MyButtonText);
	
	
	listView.addFooterView(b);
	
	
	b.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	});
	
	
	}
	/**
	 * Closing on pause means the screen never remains in the back stack after the user leaves it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
