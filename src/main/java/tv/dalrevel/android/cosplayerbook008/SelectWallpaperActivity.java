/*
 * Lets the user browse wallpapers six at a time in a horizontally paged viewer, save the chosen
 * one's index and set a brightness value, both kept in shared preferences. The viewer has a blank
 * page at each end around six image pages. Scrolling onto a blank page moves to the previous or
 * next screen of six, wrapping around, and reloads the images after a short delay behind a
 * progress dialog. mCurrentScreen and the viewer's current page together give the saved wallpaper
 * index: screen times six plus page minus one. onDestroy cancels any pending delayed work.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class SelectWallpaperActivity extends Activity implements PageHorizontalScrollViewListener, View.OnClickListener {

	private LayoutInflater mInflater   = null;
	private PageHorizontalScrollView    mViewer = null;
	private PageControlLayout        mPageControl = null;
	
	private ProgressDialog		   mProgressDialog = null;
	private Handler                mHandler = new Handler();
	
	/**
	 * Which group of six wallpapers is shown, from 0 to Config.sTotalScreen - 1; onPageChanged
	 * wraps it at both ends.
	 */
	private int mCurrentScreen = 0;	 

	/**
	 * Brightness from 0 to 200, the seek bar's range; it is updated live while the slider moves
	 * and written to preferences only when the dialog's OK is pressed.
	 */
	private int mBrightness     = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mInflater = LayoutInflater.from(this);		
		
		// The default of 200 equals the seek bar maximum, so a first run starts the slider at its
		// top end.
		mBrightness = SharedPreference.read(this, "pref_key_brightness", 200);
		
		
		setupViews();		
		new AdManager(this).start();//ad!
		int wallpaperIndex = SharedPreference.read(this, "pref_key_wallpaper", 0);
		
		// Splits the stored index into screen and slot: a saved 14 gives screen 2 and slot 2,
		// which is viewer page 3 because page 0 is the blank left page.
		mCurrentScreen = wallpaperIndex / 6;
		final int page = wallpaperIndex % 6;
			
		// Filling the images and moving the viewer happen 650 ms later on the main thread, while
		// the progress dialog shown below covers the wait; the runnable dismisses it.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				setWallpaper(mCurrentScreen);
				mViewer.setPage(page + 1);									  
				mPageControl.updatePage(page);							
				dismissProgressDialog();
			}			
		};
		
		mHandler.postDelayed(r, 650);
		
		showProgressDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Drops any pending page-switch runnable so it cannot touch the viewer or dialog after the
		// activity is gone, then closes a dialog that may still be showing.
		mHandler.removeCallbacksAndMessages(null);
		dismissProgressDialog();
	}

	
	private void setupViews() {		
		setContentView(R.layout.select_wallpapaer);
		
		//ok full review more
		ImageButton btnOK     = (ImageButton)findViewById(R.id.ButtonOK);		
		ImageButton btnFull   = (ImageButton)findViewById(R.id.ButtonFull);		
		ImageButton btnReview = (ImageButton)findViewById(R.id.ButtonReview);		
		ImageButton btnMore   = (ImageButton)findViewById(R.id.ButtonMore);
		
		if(Util.isJapan()) {
			btnOK.setBackgroundResource(R.drawable.btn_ok_selector);
			btnFull.setBackgroundResource(R.drawable.btn_full_selector);
			btnReview.setBackgroundResource(R.drawable.btn_review_selector);
			btnMore.setBackgroundResource(R.drawable.btn_more_selector);
		} else {
			btnOK.setBackgroundResource(R.drawable.btn_ok_selector_en);
			btnFull.setBackgroundResource(R.drawable.btn_full_selector_en);
			btnReview.setBackgroundResource(R.drawable.btn_review_selector_en);
			btnMore.setBackgroundResource(R.drawable.btn_more_selector_en);
		}
		
		btnOK.setOnClickListener(this);
		btnFull.setOnClickListener(this);
		btnReview.setOnClickListener(this);
		btnMore.setOnClickListener(this);
				
		ImageButton btnPeso  = (ImageButton)findViewById(R.id.ButtonPeso);
		btnPeso.setOnClickListener(this);
		
		ImageButton btnLight = (ImageButton)findViewById(R.id.ButtonLight);
		btnLight.setOnClickListener(this);
	
		mViewer = (PageHorizontalScrollView)findViewById(R.id.PageHScrollView);
		mViewer.init();
		mViewer.setOnPageScrollListner(this);
			
		// Each page gets the display width, so exactly one page fills the screen; 480 is used only
		// if no display is returned.
		int width = 480;
		Display display = getWindowManager().getDefaultDisplay();
		if (display != null) {
			width = display.getWidth();
		}
						
		Context context = getApplication();
		ImageView imageView01 = new ImageView(context);
		imageView01.setScaleType(ImageView.ScaleType.FIT_START);		

		ImageView imageView02 = new ImageView(context);
		imageView02.setScaleType(ImageView.ScaleType.FIT_START);

		ImageView imageView03 = new ImageView(context);
		imageView03.setScaleType(ImageView.ScaleType.FIT_START);		
		
		ImageView imageView04 = new ImageView(context);
		imageView04.setScaleType(ImageView.ScaleType.FIT_START);		
		
		ImageView imageView05 = new ImageView(context);
		imageView05.setScaleType(ImageView.ScaleType.FIT_START);		
		
		ImageView imageView06 = new ImageView(context);
		imageView06.setScaleType(ImageView.ScaleType.FIT_START);		
		
		
		//dumy
		ImageView imageLeft = new ImageView(context);
		imageLeft.setScaleType(ImageView.ScaleType.FIT_START);
		
		//dumy
		ImageView imageRight = new ImageView(context);
		imageRight.setScaleType(ImageView.ScaleType.FIT_START);
		
		// Order matters: page 0 is the left edge page, pages 1 to 6 hold the wallpapers that
		// setWallpaper fills, and page 7 is the right edge page.
		mViewer.addPageView(imageLeft, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewer.addPageView(imageView01, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewer.addPageView(imageView02, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewer.addPageView(imageView03, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewer.addPageView(imageView04, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewer.addPageView(imageView05, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		mViewer.addPageView(imageView06, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));		
		mViewer.addPageView(imageRight, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mPageControl = (PageControlLayout)findViewById(R.id.PageControl);				
		mPageControl.setResourceId(R.drawable.pager_select, R.drawable.pager_unselect);
		// Subtracting the two edge pages leaves six indicator dots, indexed 0 to 5 as viewer page
		// minus one.
		mPageControl.setPageCount(mViewer.getPageCount() - 2);		
	}
	
	/**
	 * Loads six consecutive entries of Config.sWallpapaers into viewer pages 1 to 6; screen 3
	 * shows entries 18 to 23, so the array needs at least sTotalScreen * 6 entries.
	 */
	private void setWallpaper(int screenIndex) {

		for (int i = 0; i < 6; i++) {
			ImageView imageView = (ImageView)mViewer.getPageViewAt(i + 1);
			final int index = screenIndex * 6 + i;
			imageView.setImageResource(Config.sWallpapaers[index]);
		}
	}
	
	

	//------------------------------------//
	// implements PageHorizontalScrollViewListener
	@Override
	public void onPageChanged(int pageIndex) {
		// Landing on the left edge page steps back a screen, wrapping from 0 to the last one;
		// after the delay it jumps to page 6, the last image of that screen, with dot 5 lit.
		if (pageIndex == 0 ) {
			showProgressDialog();
			mCurrentScreen--;
			if (mCurrentScreen < 0) mCurrentScreen = Config.sTotalScreen - 1;
			
			Runnable r = new Runnable() {
				@Override
				public void run() {
					mViewer.setPage(6);
					mPageControl.updatePage(5);					
					setWallpaper(mCurrentScreen);					
					dismissProgressDialog();					
				}
			};
			
			mHandler.postDelayed(r, 650);
				
		} else if (pageIndex == 7){
			// The right edge page advances a screen, wrapping from the last to 0, and returns to
			// page 1, the first image, with dot 0 lit.
			showProgressDialog();
			mCurrentScreen++;
			if (mCurrentScreen > Config.sTotalScreen - 1) mCurrentScreen = 0;
			
			Runnable r = new Runnable() {
				@Override
				public void run() {
					
					mViewer.setPage(1);
					mPageControl.updatePage(0);
					setWallpaper(mCurrentScreen);					
					dismissProgressDialog();					
				}
			};
			
			mHandler.postDelayed(r, 650);
						
		} else {
			mPageControl.updatePage(pageIndex - 1);
		}
	}	
	//end of implements PageHorizontalScrollViewListener
	//----------------------------------------//
	
	
	// implements OnClickListener
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.ButtonOK) {
			// The inverse of the split in onCreate: screen 2 on viewer page 3 saves 2 * 6 + 3 - 1
			// = 14.
			int index = mCurrentScreen * 6 + mViewer.getCurrentPage() - 1;
			SharedPreference.write(this, "pref_key_wallpaper", index);
			finish();
		} else if (id == R.id.ButtonFull) {
			// Each store button opens its link through Util.startActivity2, which appends this
			// activity's class name and ignores launch failures.
			Util.startActivity2(this,
					"http://market.example/lite/market.php?from=cosplayerbook008&type=detail&val=com.example.android.cosplayerbook007");

		} else if (id == R.id.ButtonReview) {
			Util.startActivity2(
					this,
					"http://market.example/lite/market.php?from=cosplayerbook008&type=detail&val=com.example.android.cosplayerbook008");
		} else if (id == R.id.ButtonMore) {
			Util.startActivity2(
					this,
					"http://market.example/lite/market.php?from=cosplayerbook008&type=pub&val=examplepublisher");
		} else if (id == R.id.ButtonPeso) {
			Util.startActivity2(
					this,
					"http://market.example/lite/market.php?from=cosplayerbook008&type=detail&val=org.example.android.pesoclocklite");
		} else if (id == R.id.ButtonLight) {

			View pickerView = mInflater.inflate(R.layout.seekdialog,
					(ViewGroup) findViewById(R.id.dialog_root));

			SeekBar seekbar = (SeekBar) pickerView.findViewById(R.id.seekbar);
			seekbar.setMax(200);
			seekbar.setProgress(mBrightness);
			

			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					// Moves write straight into mBrightness, so the in-memory value stays changed
					// even if the dialog closes without OK; only OK writes it to preferences.
					mBrightness = progress;
				}
			});

			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.brightness).setView(pickerView)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreference.write(SelectWallpaperActivity.this, "pref_key_brightness", mBrightness);					
				}
			}).create();

			dialog.show();
		}		
	}	
	
	private void showProgressDialog() {
		// The dialog is built lazily and reused while set; dismissProgressDialog nulls it, so the
		// next call builds a new one.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.please_wait));
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.show();
	}
	
	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}				
	}
	
}
