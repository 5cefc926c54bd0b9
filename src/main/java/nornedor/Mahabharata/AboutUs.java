/*
 * Works like AboutApp but with a different layout resource: the aboutText view gets the MANGAL.TTF
 * typeface from the assets.
 */
package nornedor.Mahabharata;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class AboutUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // setup the view
	    setContentView(2131296256);
	    // The layout must contain aboutText, or the setTypeface call below has no view to act on.
	    Typeface mangalFont = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
	    // apply Mangal font to about text
	    TextView aboutText = (TextView)findViewById(R.id.aboutText);
		aboutText.setTypeface(mangalFont);		    
	  }
}
