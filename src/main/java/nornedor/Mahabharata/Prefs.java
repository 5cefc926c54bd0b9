/*
 * Shows the settings from the pref_general resource with a Save button added as the list footer.
 * The preference framework writes each change as it is made, so Save only closes the screen.
 */
package nornedor.Mahabharata;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

@SuppressWarnings("deprecation")
public class Prefs extends PreferenceActivity{

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_general);
		ListView listView = getListView();
		Button b = new Button(Prefs.this);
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
	 * Finishing on pause means the screen never stays in the back stack once the user leaves it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
