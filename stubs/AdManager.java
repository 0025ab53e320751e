package tv.dalrevel.android.cosplayerbook008;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt here: it takes the screen it would serve
 * ads on and starts nothing, so the screens run without ads.
 */
public class AdManager {

	public AdManager(Activity activity) {
	}

	public void start() {
	}
}
