/*
 * Offers three choices for text passed in the SMSData extra: send it to one fixed app package,
 * send it through the system share chooser, or cancel. onCreate finds the buttons, gives them the
 * bundled font, and reads the message; onClick builds a plain-text ACTION_SEND intent.
 */
package nornedor.Mahabharata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ShareVia extends Activity implements View.OnClickListener {

	Button btnShare, btnCancel, btnWhatsApp;
	Bundle extras;
	String message;
	Typeface tf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_via);
		
		tf = Typeface.createFromAsset(getAssets(), "MANGAL.TTF");
		btnWhatsApp = (Button) findViewById(R.id.btnWhatsApp);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnShare = (Button) findViewById(R.id.btnShareVia);
		
		btnWhatsApp.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		
		
		// The caller must supply extras; message may be null if SMSData is absent.
		extras = this.getIntent().getExtras();
		message = extras.getString("SMSData");
		
		btnWhatsApp.setTypeface(tf);
		btnCancel.setTypeface(tf);
		btnShare.setTypeface(tf);
		
		
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Starting the share chooser pauses this screen, so it finishes then and does not reappear
		// after sharing.
		finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
		Intent share;
		switch (v.getId())
		{
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnWhatsApp:
			share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");

			// setPackage limits the send intent to that one installed app package.
			share.setPackage("com.whatsapp");
			share.putExtra(android.content.Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "Share with"));
			break;
		case R.id.btnShareVia:
			share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// Concatenating with "" turns a null message into the text "null" rather than a null
			// extra.
			share.putExtra(Intent.EXTRA_TEXT, ""+message);
			startActivity(Intent.createChooser(share, "Share via"));
			break;
		}
			
	}

}
