/*
 * Robolectric tests for the launcher screen: locale-dependent art, the confirm dialog that leads
 * to the live wallpaper chooser, the picker launch, the widget help dialog and the store links.
 * Its static helpers are also called by the other activity tests. They read results from
 * Robolectric shadows: the resource id a drawable was built from and the queue of started
 * activities.
 */
package tv.dalrevel.android.cosplayerbook008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returns the resource id that the ImageView's current drawable was created from, as recorded
	 * by Robolectric.
	 */
	static int imageOf(android.app.Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Each call takes one intent off the started-activity queue, so it returns null when the click
	 * started nothing.
	 */
	static Intent click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	/**
	 * Idling the main looper afterwards runs work the button click posts, such as the dialog's
	 * listener starting an activity, before the caller checks the result.
	 */
	static void pressOk(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherShowsEnglishArtOutsideJapan() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// Without locale qualifiers the test runs outside Japan, so the English (_en) images are
		// expected.
		assertEquals(R.drawable.thumb_large_en, imageOf(activity, R.id.ImageTop));
		assertEquals(R.drawable.peso_clock_en, imageOf(activity, R.id.ImageClockBanner));
		assertEquals(R.drawable.pesomawashi_bnr_en, imageOf(activity, R.id.ImagePesoMawashi));
		assertEquals(R.drawable.peso_memo_07_en, imageOf(activity, R.id.ImagePesoMemo));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void launcherShowsJapaneseArtInJapan() {
		// The ja-rJP qualifier sets both Japanese language and the JP country, which the Japanese
		// images depend on.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.thumb_large, imageOf(activity, R.id.ImageTop));
		assertEquals(R.drawable.peso_clock, imageOf(activity, R.id.ImageClockBanner));
		assertEquals(R.drawable.pesomawashi_bnr, imageOf(activity, R.id.ImagePesoMawashi));
		assertEquals(R.drawable.peso_memo_07, imageOf(activity, R.id.ImagePesoMemo));
	}

	@Test
	public void setLiveWallpaperOpensTheChooserThatOffersThisWallpaper() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.ButtonSetLiveWallpaper).performClick();
		// The chooser is only started once the dialog's positive button is pressed.
		pressOk(AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started.getAction());

		// Checks that the manifest declares exactly one wallpaper service, this app's, with
		// R.xml.wallpaper as its wallpaper meta-data.
		List<ResolveInfo> offered = activity.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, offered.size());
		assertEquals(ModelWallpaperService.class.getName(), offered.get(0).serviceInfo.name);
		assertEquals(R.xml.wallpaper, offered.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));
	}

	@Test
	public void previewOpensThePickerOnTop() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Intent started = click(activity, R.id.ButtonPreviewWallpaper);
		assertEquals(SelectWallpaperActivity.class.getName(), started.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP closes anything stacked above an existing picker in the task, so
		// the picker comes back rather than being opened twice.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void setWidgetExplainsHowToAddIt() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.ButtonSetWidget).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.widget_setting_method),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		pressOk(AlertDialog.BUTTON_POSITIVE);
		// The positive button only closes this dialog; it starts nothing.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void storeLinksOpenTheirPageNamingThisScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		int[] links = { R.id.ButtonMarket, R.id.ButtonPeso, R.id.ImageClockBanner, R.id.ImagePesoMemo,
				R.id.ImagePesoMawashi, R.id.ImageUrumaDelviBanner };
		// Each value pairs with the view at the same index in links.
		String[] values = { "type=detail&val=tv.dalrevel.android.cosplayerbook007", "type=pub&val=peso.apps.pub.arts",
				"val=org.artsplanet.android.pesoclocklite", "val=org.artsplanet.android.pesomemo",
				"val=org.artsplanet.android.pesomawashi", "type=pub&val=Example Artist" };
		assertStoreLinks(activity, links, values);
	}

	/** Each view opens its store URL, ending in its value and the screen's class name. */
	static void assertStoreLinks(android.app.Activity activity, int[] links, String[] values) {
		for (int i = 0; i < links.length; i++) {
			Intent started = click(activity, links[i]);
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			// The data string doubles as the failure message, so a mismatch shows the full URL;
			// the expected end is, for example, values[i] followed by &class=MainActivity.
			assertTrue(started.getDataString(), started.getDataString()
					.endsWith(values[i] + "&class=" + activity.getClass().getSimpleName()));
		}
	}
}
