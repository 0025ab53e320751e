/*
 * Builds the app's launcher screen. The screen is a layout with no title bar, and its top image
 * and banner images are switched between two drawable sets according to Util.isJapan(). Every
 * button and banner uses this activity as its click listener, and onClick branches on the clicked
 * view's id. Depending on the id, it opens the live wallpaper chooser through a dialog, opens
 * SelectWallpaperActivity, shows widget instructions, or passes a fixed store address to
 * Util.startActivity2. An AdManager is started on each onCreate, after the layout is in place.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class MainActivity extends Activity implements OnClickListener {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		new AdManager(this).start();
	}

	public void onPause() {
		super.onPause();
	}

	private void setupViews() {
		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		ImageView imagePesoMawashi = (ImageView) findViewById(R.id.ImagePesoMawashi);
		ImageView imageMemoBanner = (ImageView) findViewById(R.id.ImagePesoMemo);
		// Both branches set the same four images and differ only in picking the plain drawable or
		// its _en counterpart.
		if(Util.isJapan()) {
			((ImageView) findViewById(R.id.ImageTop)).setImageResource(R.drawable.thumb_large);
			((ImageView) findViewById(R.id.ImageClockBanner)).setImageResource(R.drawable.peso_clock);
			imagePesoMawashi.setImageResource(R.drawable.pesomawashi_bnr);
			imageMemoBanner.setImageResource(R.drawable.peso_memo_07);
		} else {
			((ImageView) findViewById(R.id.ImageTop)).setImageResource(R.drawable.thumb_large_en);
			((ImageView) findViewById(R.id.ImageClockBanner)).setImageResource(R.drawable.peso_clock_en);
			imagePesoMawashi.setImageResource(R.drawable.pesomawashi_bnr_en);
			imageMemoBanner.setImageResource(R.drawable.peso_memo_07_en);
		}
		
		((Button) findViewById(R.id.ButtonMarket)).setOnClickListener(this);
		((Button) findViewById(R.id.ButtonPeso)).setOnClickListener(this);
		((Button) findViewById(R.id.ButtonSetLiveWallpaper)).setOnClickListener(this);
		((Button) findViewById(R.id.ButtonPreviewWallpaper)).setOnClickListener(this);
		((Button) findViewById(R.id.ButtonSetWidget)).setOnClickListener(this);
		((ImageView) findViewById(R.id.ImageClockBanner)).setOnClickListener(this);
		// Every clickable view goes to the single onClick below, which tells them apart by view
		// id.
		imagePesoMawashi.setOnClickListener(this);
		imageMemoBanner.setOnClickListener(this);
		((ImageView) findViewById(R.id.ImageUrumaDelviBanner)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This is an if/else chain on the id, so a view id that is not listed falls through and
		// does nothing.
		int id = v.getId();
		if (id == R.id.ButtonSetLiveWallpaper) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.app_name);
			b.setMessage(R.string.setting_livewallpapaer_desc);
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						final String action = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";
						Intent intent = new Intent(action);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
			b.show();
		} else if (id == R.id.ButtonPreviewWallpaper) {
			Intent i = new Intent(this, SelectWallpaperActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if SelectWallpaperActivity is already in the task, the
			// activities above it are finished rather than another copy being stacked on top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(i);
		} else if (id == R.id.ButtonMarket) {
			// The store entries differ only in the query passed to Util.startActivity2:
			// type=detail with an app package, or type=pub with a publisher name.
			Util.startActivity2(this,
					"http://store.example/lite/market.php?from=cosplayerbook008&type=detail&val=tv.dalrevel.android.cosplayerbook007");
		} else if (id == R.id.ButtonPeso) {
			Util.startActivity2(this,
					"http://store.example/lite/market.php?from=cosplayerbook008&type=pub&val=peso.apps.pub.arts");
		} else if (id == R.id.ImageClockBanner) {
			Util.startActivity2(this,
					"http://store.example/lite/market.php?from=cosplayerbook008&type=detail&val=org.artsplanet.android.pesoclocklite");
		} else if (id == R.id.ImagePesoMemo) {
			Util.startActivity2(this,
					"http://store.example/lite/market.php?from=cosplayerbook008&type=detail&val=org.artsplanet.android.pesomemo");
		} else if (id == R.id.ImagePesoMawashi) {
			Util.startActivity2(this,
					"http://store.example/lite/market.php?from=cosplayerbook008&type=detail&val=org.artsplanet.android.pesomawashi");
		} else if (id == R.id.ImageUrumaDelviBanner) {
			Util.startActivity2(this,
					"http://store.example/lite/market.php?from=cosplayerbook008&type=pub&val=Example Artist");
		}else if (id == R.id.ButtonSetWidget) {
			// The dialog is built with create() so the OK button can be attached afterwards with
			// setButton. Its listener is empty, so pressing OK only closes the dialog.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setIcon(R.drawable.icon)
					.setMessage(R.string.widget_setting_method)
					.create();
			
			alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {

				}
			});
			alertDialog.show();
		}		

	}
}
