/*
 * Shows the settings from the pref_color resource with a Save button added as the list footer.
 * Each change is stored as soon as it is made, so Save only closes the screen.
 */
package nornedor.Mahabharata;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

@SuppressWarnings("deprecation")
public class PrefsColor extends PreferenceActivity{

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_color);
		ListView listView = getListView();
		Button b = new Button(PrefsColor.this);
	b.setText("Save");
	b.setGravity(Gravity.CENTER_HORIZONTAL);
	b.setTextAppearance(this, R.style.MyButtonText);
	
	
	listView.addFooterView(b);
	
	
	b.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v){
			finish();
		}
	});
	
	
	}
	/**
	 * Finishing on pause removes the screen as soon as anything else covers it or the user leaves
	 * it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
