// Stand-in for the ad network's banner view: no ad service is rebuilt here, so the banner is a
// plain, empty View that takes the calls the screens make, shows nothing and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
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
