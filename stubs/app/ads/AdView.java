// Stand-in for the ad network's banner view: no ad service is rebuilt here, so the banner is a
// plain, empty View that takes the calls the screens make and shows nothing.
package app.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
	public void setAdSize(AdSize adSize) {
	}
	public void setAdUnitId(String adUnitId) {
	}
	public void loadAd(AdRequest adRequest) {
	}
	public void pause() {
	}
	public void resume() {
	}
	public void destroy() {
	}
}
