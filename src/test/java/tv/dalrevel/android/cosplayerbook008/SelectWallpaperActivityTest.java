/*
 * Drives the wallpaper picker with synthetic touch drags on PageHorizontalScrollView and checks
 * the current page, the six dots and the six thumbnails. Wallpapers are shown six to a screen on
 * pages 1-6, with an extra page at each end; reaching one refills the pages with the neighbouring
 * screen, wrapping at both ends, after a delay behind a wait dialog. The tests also cover saving
 * the shown wallpaper, closing during that delay, the brightness slider and the store buttons.
 */
package tv.dalrevel.android.cosplayerbook008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectWallpaperActivityTest {

	private SelectWallpaperActivity activity;
	private PageHorizontalScrollView viewer;

	private void open() {
		activity = Robolectric.setupActivity(SelectWallpaperActivity.class);
		viewer = (PageHorizontalScrollView) activity.findViewById(R.id.PageHScrollView);
		waitForPages();
	}

	/** The "please wait" dialog stays up until the pages are filled 650 ms later. */
	private void waitForPages() {
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// Advancing the looper's clock by 650 ms runs the delayed fill and dismisses the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		assertFalse(wait.isShowing());
	}

	/** A slow finger drag by dx pixels (negative: towards the next page), released with no fling. */
	private void drag(int dx) {
		long t = SystemClock.uptimeMillis();
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves spaced 500 ms apart; for dx = -200 the x positions are 150, 100, 50 and
			// 0.
			viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, 200 + dx * i / 4, 100, 0));
		}
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
	}

	private void assertShown(int screen, int page) {
		// Page numbers count from 1 for the first wallpaper of a screen; page 0 is the end page
		// before it.
		assertEquals(page, viewer.getCurrentPage());
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.PageControl);
		// One dot per wallpaper page: dot i lights for page i + 1.
		assertEquals(6, dots.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(i == page - 1 ? R.drawable.pager_select : R.drawable.pager_unselect,
					shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
			// Thumbnail page i + 1 shows wallpaper screen * 6 + i.
			assertEquals(Config.sWallpapaers[screen * 6 + i],
					shadowOf(((ImageView) viewer.getPageViewAt(i + 1)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void opensTheSavedWallpaperAndOkSavesTheOneShown() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreference.write(context, "pref_key_wallpaper", 8);
		open();
		// Eight pages: six wallpapers plus one end page on each side.
		assertEquals(8, viewer.getPageCount());
		// Saved index 8 opens screen 8 / 6 = 1 at position 8 % 6 = 2, which is page 3.
		assertShown(1, 3);

		drag(-200);
		assertShown(1, 4);
		activity.findViewById(R.id.ButtonOK).performClick();
		// The page shown after the drag, page 4 of screen 1, is index 1 * 6 + 3 = 9.
		assertEquals(9, SharedPreference.read(context, "pref_key_wallpaper", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingWithinTheDelayTakesDownTheWaitDialogAndItsPendingFill() {
		SharedPreference.write(RuntimeEnvironment.getApplication(), "pref_key_wallpaper", 8);
		ActivityController<SelectWallpaperActivity> controller = Robolectric.buildActivity(SelectWallpaperActivity.class).setup();
		viewer = (PageHorizontalScrollView) controller.get().findViewById(R.id.PageHScrollView);
		Dialog wait = ShadowDialog.getLatestDialog();
		// Destroying within the delay must dismiss the wait dialog and drop the pending fill.
		controller.pause().stop().destroy();
		assertFalse(wait.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		// Page 0 shows the fill never ran; it would have moved to page 3 for the saved index 8.
		assertEquals(0, viewer.getCurrentPage());
	}

	@Test
	public void pagesMoveOnlyTheDotAndFillersWrapAroundTheScreens() {
		open();
		assertShown(0, 1);
		// A 30-pixel drag is too short and snaps back to page 1, while 200 pixels moves one page.
		drag(-30);
		assertShown(0, 1);
		drag(-200);
		assertShown(0, 2);

		drag(200);
		drag(200);
		// The second drag reaches the end page 0, which refills with the previous screen.
		waitForPages();
		// With 12 wallpapers sTotalScreen is 2, so the wrap goes from screen 0 to screen 1, page
		// 6, which is wallpaper 11.
		assertShown(Config.sTotalScreen - 1, 6);

		// Dragging forward from page 6 reaches the end page 7, which wraps back to screen 0, page
		// 1.
		drag(-200);
		waitForPages();
		assertShown(0, 1);
	}

	@Test
	public void brightnessDialogSavesTheSliderOnOk() {
		open();
		activity.findViewById(R.id.ButtonLight).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar slider = (SeekBar) dialog.findViewById(R.id.seekbar);
		// The slider runs 0-200, the same range the wallpaper divides by 200, and starts at 200
		// when nothing is saved.
		assertEquals(200, slider.getMax());
		assertEquals(200, slider.getProgress());
		slider.setProgress(120);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posts, which saves the slider's value.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(120, SharedPreference.read(activity, "pref_key_brightness", 200));

		open();
		activity.findViewById(R.id.ButtonLight).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// A fresh picker shows that the dialog loads the saved value.
		assertEquals(120, ((SeekBar) dialog.findViewById(R.id.seekbar)).getProgress());
	}

	@Test
	public void storeButtonsOpenTheirPageNamingThisScreen() {
		open();
		int[] buttons = { R.id.ButtonFull, R.id.ButtonReview, R.id.ButtonMore, R.id.ButtonPeso };
		String[] values = { "val=com.example.android.cosplayerbook007", "val=com.example.android.cosplayerbook008",
				"type=pub&val=examplepublisher", "val=org.example.android.pesoclocklite" };
		MainActivityTest.assertStoreLinks(activity, buttons, values);
	}
}
