/*
 * Settings screen for one home-screen widget instance: the user picks a model image, a clock font
 * and 12- or 24-hour display. Each choice is saved at once in shared preferences under a key
 * ending in the widget id, which is read from the launching intent's data URI. Only the first two
 * models can be chosen; the other eight open a dialog that offers a store page. Other buttons open
 * the system live wallpaper chooser, preview wallpapers in SelectWallpaperActivity, or open store
 * pages through Util.startActivity2.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

public class WidgetSettingActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Stays INVALID_APPWIDGET_ID when the intent has no data URI; settings are then read and
	 * written under keys ending in that constant's value.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();		
		
		if (intent != null) {
			Uri uri = intent.getData();			
			if (uri != null) {
				// The id is the URI's last path segment, parsed as a long and narrowed to int.
				mAppWidgetId = (int)ContentUris.parseId(uri);							
			}
		}

		setupViews();
		new AdManager(this).start();//ad!
	}

	private void setupViews() {
		super.setContentView(R.layout.widget_setting);
				
		// Each key has the widget id appended so that every widget instance keeps its own
		// settings. widgetIndex indexes sWidgetRes_s directly, so any stored value must be a valid
		// index into it.
		int widgetIndex = SharedPreference.read(getApplicationContext(), "pref_key_widget_index" + mAppWidgetId, 0);
		int fontId = SharedPreference.read(getApplicationContext(), "pref_key_clock_font" + mAppWidgetId, 0);
		boolean is24  = SharedPreference.read(getApplicationContext(), "pref_key_is_24" + mAppWidgetId, false);
		
		ImageView modelPreview = (ImageView)findViewById(R.id.ImageModelPreview);		
		// The preview starts from the stored choice; clicks on the first two models replace it.
		modelPreview.setImageResource(Config.sWidgetRes_s[widgetIndex]);
		
		//free
		ImageView model01 = (ImageView)findViewById(R.id.ImageModel01);
		model01.setOnClickListener(this);

		ImageView model02 = (ImageView)findViewById(R.id.ImageModel02);
		model02.setOnClickListener(this);					
		
		//limited
		ImageView model03 = (ImageView)findViewById(R.id.ImageModel03);
		model03.setOnClickListener(this);
			
		ImageView model04 = (ImageView)findViewById(R.id.ImageModel04);
		model04.setOnClickListener(this);
			
		ImageView model05 = (ImageView)findViewById(R.id.ImageModel05);
		model05.setOnClickListener(this);	
		
		ImageView model06 = (ImageView)findViewById(R.id.ImageModel06);
		model06.setOnClickListener(this);	

		ImageView model07 = (ImageView)findViewById(R.id.ImageModel07);
		model07.setOnClickListener(this);	
		
		ImageView model08 = (ImageView)findViewById(R.id.ImageModel08);
		model08.setOnClickListener(this);	
		
		ImageView model09 = (ImageView)findViewById(R.id.ImageModel09);
		model09.setOnClickListener(this);		
		
		ImageView model10 = (ImageView)findViewById(R.id.ImageModel10);
		model10.setOnClickListener(this);						
		
		RadioGroup group2 = (RadioGroup)findViewById(R.id.RadioGroup2);
		// The listener is attached before check() is called, so restoring the saved choice fires
		// onCheckedChanged and writes the same value back; the 12/24 group below works the same
		// way.
		group2.setOnCheckedChangeListener(this);
		
		// Fonts 0 to 3 map to RadioType1 to RadioType4; any other stored value leaves the group
		// with no selection.
		if (fontId == 0) {			
			group2.check(R.id.RadioType1);
		} else if (fontId == 1) {
			group2.check(R.id.RadioType2);
		} else if (fontId == 2) { 
			group2.check(R.id.RadioType3);
		} else if (fontId == 3) {
			group2.check(R.id.RadioType4);
		} 	
		
		RadioGroup group = (RadioGroup)findViewById(R.id.RadioGroup);
		group.setOnCheckedChangeListener(this);
		
		if (is24) {			
			group.check(R.id.Radio24);
		} else {
			group.check(R.id.Radio12);
		}
				
		//buttons
		Button setLiveWallpaper = (Button)findViewById(R.id.ButtonSetLiveWallpaper);
		setLiveWallpaper.setOnClickListener(this);
		
		Button setPreview = (Button)findViewById(R.id.ButtonPreviewWallpaper);
		setPreview.setOnClickListener(this);		
		
		
		ImageView imageMemoBanner = (ImageView)findViewById(R.id.ImagePesoMemo);
		ImageView imageClockBanner = (ImageView)findViewById(R.id.ImageClockBanner);
		ImageView imagePeso         = (ImageView)findViewById(R.id.ImagePeso);
		ImageView imageUrumaDelvi   = (ImageView)findViewById(R.id.ImageUrumaDelvi);
		ImageView imageModel        = (ImageView)findViewById(R.id.ImageModel);    
		
		// Banners get Japanese or English artwork from Util.isJapan, which matches only the exact
		// Japan locale.
		if(Util.isJapan()) { 
		   imageMemoBanner.setImageResource(R.drawable.peso_memo_07);
		   imageClockBanner.setImageResource(R.drawable.peso_clock);
		} else { 
		   imageMemoBanner.setImageResource(R.drawable.peso_memo_07_en);
		   imageClockBanner.setImageResource(R.drawable.peso_clock_en);
		}	   
		
		imageMemoBanner.setOnClickListener(this);
		imageClockBanner.setOnClickListener(this);
		imagePeso.setOnClickListener(this);
		imageUrumaDelvi.setOnClickListener(this);
		imageModel.setOnClickListener(this);            
	}
	
	/**
	 * Shown for models 3 to 10: Yes opens a store page in a new task and ignores a launch failure,
	 * and No just closes the dialog.
	 */
	private void showLimitedDialog() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle(R.string.app_name);
		 builder.setIcon(R.drawable.icon);
		 builder.setMessage(R.string.error);
		 builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 try {
					 final Intent intent = new Intent();
					 intent.setAction(android.content.Intent.ACTION_VIEW);
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 intent.setData(Uri.parse("http://market.example/lite/market.php?from=cosplayerbook008&type=detail&val=com.example.android.cosplayerbook007"));
					 startActivity(intent);
				 } catch (Exception e) {
			 }
		 }
		});
		builder.setNegativeButton(getString(R.string.no),null);
		builder.show();		
	}
	
	
	//-----------------------------------------------------------//
	// implements OnClickListener
		
	@Override
	public void onClick(View v)	{
		int id = v.getId();
		
		if (id == R.id.ImageModel01 ) {
			// Writes index 0 under the key that setupViews reads back, and setupViews uses that
			// value directly as an index into Config.sWidgetRes_s.
			SharedPreference.write(getApplicationContext(), "pref_key_widget_index" + mAppWidgetId, 0);			
			ImageView modelPreview = (ImageView)findViewById(R.id.ImageModelPreview);
			modelPreview.setImageResource(Config.sWidgetRes_s[0]);
		} else if (id == R.id.ImageModel02) {
			SharedPreference.write(getApplicationContext(), "pref_key_widget_index" + mAppWidgetId, 1);			
			ImageView modelPreview = (ImageView)findViewById(R.id.ImageModelPreview);
			modelPreview.setImageResource(Config.sWidgetRes_s[1]);			
		} else if (id == R.id.ImageModel03 
				|| id == R.id.ImageModel04
				|| id == R.id.ImageModel05
				|| id == R.id.ImageModel06
				|| id == R.id.ImageModel07
				|| id == R.id.ImageModel08
				|| id == R.id.ImageModel09
				|| id == R.id.ImageModel10) {
			// These eight models save nothing, so the stored index stays 0 or 1.
			showLimitedDialog();			
		} else if (id == R.id.ButtonSetLiveWallpaper) {
			// The dialog explains the next step first; OK fires the system live wallpaper chooser
			// action, and a failure to start it, such as no activity handling that action, is
			// ignored.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);			
			builder.setMessage(R.string.setting_livewallpapaer_desc);
			
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
			builder.show();	
		} else if (id == R.id.ButtonPreviewWallpaper) {
			Intent intent = new Intent(this, SelectWallpaperActivity.class);
			// If a SelectWallpaperActivity is already in this task, CLEAR_TOP closes the
			// activities above it instead of stacking another copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);		
		}  else if (id == R.id.ImagePesoMemo) {
			// Store banners: each opens its link with this activity's class name appended by
			// Util.startActivity2.
			Util.startActivity2(
					this,
					"http://market.example/lite/market.php?from=cosplayerbook008&type=detail&val=org.example.android.pesomemo");
		} else if (id == R.id.ImageClockBanner) {
			Util.startActivity2(
					this,
					"http://market.example/lite/market.php?from=cosplayerbook008&type=detail&val=org.example.android.pesoclocklite");
		} else if(id == R.id.ImagePeso) { 
			Util.startActivity2(this, 
					"http://market.example/lite/market.php?from=cosplayerbook008&type=pub&val=peso.apps.pub.example");
		} else if(id == R.id.ImageUrumaDelvi) { 
			Util.startActivity2(this, 
					"http://market.example/lite/market.php?from=cosplayerbook008&type=pub&val=Example Illustrator");
		} else if(id == R.id.ImageModel) {            
			Util.startActivity2(
					this,
					"http://market.example/lite/market.php?from=cosplayerbook008&type=pub&val=examplepublisher");
		}
	}

	//end of implements OnClickListener
	//--------------------------------------------------//
	
	//--------------------------------------------------//
	// implements RadioGroup.OnCheckedChangeListener
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups share this listener, so the group id decides which preference the
		// checked button writes; a checked id outside the expected buttons writes nothing.
		int id = group.getId();
		if (id == R.id.RadioGroup) {		
			if (checkedId == R.id.Radio12) {
				SharedPreference.write(getApplicationContext(), "pref_key_is_24" + mAppWidgetId, false);
			} else if (checkedId == R.id.Radio24) {
				SharedPreference.write(getApplicationContext(), "pref_key_is_24" + mAppWidgetId, true);
			}
		} else if (id == R.id.RadioGroup2) {		
			if (checkedId == R.id.RadioType1) {
				SharedPreference.write(getApplicationContext(), "pref_key_clock_font" + mAppWidgetId, 0);
			} else if (checkedId == R.id.RadioType2) {
				SharedPreference.write(getApplicationContext(), "pref_key_clock_font" + mAppWidgetId, 1);
			} else if (checkedId == R.id.RadioType3) {
				SharedPreference.write(getApplicationContext(), "pref_key_clock_font" + mAppWidgetId, 2);
			}  else if (checkedId == R.id.RadioType4) {
				SharedPreference.write(getApplicationContext(), "pref_key_clock_font" + mAppWidgetId, 3);
			}
		}
	}
	
	//end of implements RadioGroup.OnCheckedChangeListener
	//------------------------------------------------------//
	
}
