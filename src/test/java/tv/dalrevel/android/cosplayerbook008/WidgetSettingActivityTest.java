/*
 * Opens WidgetSettingActivity with CONTENT_URI plus a widget id appended, as the widget's tap
 * does, and checks that each control reads and writes that widget's preferences, keyed by name
 * plus id. The first two models save their index and update the preview; the other eight show an
 * error dialog whose OK opens the store page and save nothing. The font and 12/24 radio groups
 * start from saved values and save on each click, with no confirm step.
 */
package tv.dalrevel.android.cosplayerbook008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetSettingActivityTest {

	/**
	 * Any id would do; the keys become, for example, "pref_key_clock_font7".
	 */
	private static final int WIDGET = 7;

	private static WidgetSettingActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetSettingActivity.class)
				.setData(ContentUris.withAppendedId(Config.CONTENT_URI, WIDGET));
		return Robolectric.buildActivity(WidgetSettingActivity.class, intent).setup().get();
	}

	private static int saved(String key) {
		// -1 is returned when the key was never written.
		return SharedPreference.read(RuntimeEnvironment.getApplication(), key + WIDGET, -1);
	}

	@Test
	public void freeModelsAreSavedAndPreviewed() {
		WidgetSettingActivity activity = open();
		activity.findViewById(R.id.ImageModel01).performClick();
		assertEquals(0, saved("pref_key_widget_index"));
		assertEquals(R.drawable.wgt01_s, MainActivityTest.imageOf(activity, R.id.ImageModelPreview));
		activity.findViewById(R.id.ImageModel02).performClick();
		assertEquals(1, saved("pref_key_widget_index"));
		assertEquals(R.drawable.wgt02_s, MainActivityTest.imageOf(activity, R.id.ImageModelPreview));

		// A new activity for the same widget starts from the saved index 1, so its preview shows
		// wgt02_s.
		assertEquals(R.drawable.wgt02_s, MainActivityTest.imageOf(open(), R.id.ImageModelPreview));
	}

	@Test
	public void lockedModelsOfferTheStoreAndSaveNothing() {
		int[] locked = { R.id.ImageModel03, R.id.ImageModel04, R.id.ImageModel05, R.id.ImageModel06,
				R.id.ImageModel07, R.id.ImageModel08, R.id.ImageModel09, R.id.ImageModel10 };
		WidgetSettingActivity activity = open();
		for (int id : locked) {
			activity.findViewById(id).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(activity.getString(R.string.error),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			// pressOk idles the looper, so the store intent is already started when it is read
			// below.
			MainActivityTest.pressOk(AlertDialog.BUTTON_POSITIVE);
			Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertTrue(started.getDataString().endsWith("val=com.example.android.cosplayerbook007"));
		}
		// After all eight locked models the index key is still unwritten.
		assertEquals(-1, saved("pref_key_widget_index"));
	}

	@Test
	public void fontAndClockGroupsLoadAndSaveAtOnce() {
		SharedPreference.write(RuntimeEnvironment.getApplication(), "pref_key_clock_font" + WIDGET, 2);
		SharedPreference.write(RuntimeEnvironment.getApplication(), "pref_key_is_24" + WIDGET, true);
		WidgetSettingActivity activity = open();
		RadioGroup fonts = (RadioGroup) activity.findViewById(R.id.RadioGroup2);
		RadioGroup clock = (RadioGroup) activity.findViewById(R.id.RadioGroup);
		// The saved font 2 checks the third button, RadioType3, since fonts count from 0.
		assertEquals(R.id.RadioType3, fonts.getCheckedRadioButtonId());
		assertEquals(R.id.Radio24, clock.getCheckedRadioButtonId());

		int[] types = { R.id.RadioType1, R.id.RadioType2, R.id.RadioType3, R.id.RadioType4 };
		for (int font = 0; font < types.length; font++) {
			activity.findViewById(types[font]).performClick();
			// Each click saves its 0-based font index at once.
			assertEquals(font, saved("pref_key_clock_font"));
		}
		activity.findViewById(R.id.Radio12).performClick();
		// Reading with the opposite default shows the value was really written.
		assertEquals(false, SharedPreference.read(activity, "pref_key_is_24" + WIDGET, true));
		activity.findViewById(R.id.Radio24).performClick();
		assertEquals(true, SharedPreference.read(activity, "pref_key_is_24" + WIDGET, false));
	}

	@Test
	public void opensWithoutAWidgetId() {
		// Without a data URI the screen still opens and shows the defaults: model 0's preview and
		// the first font.
		WidgetSettingActivity activity = Robolectric.setupActivity(WidgetSettingActivity.class);
		assertEquals(R.drawable.wgt01_s, MainActivityTest.imageOf(activity, R.id.ImageModelPreview));
		assertEquals(R.id.RadioType1, ((RadioGroup) activity.findViewById(R.id.RadioGroup2)).getCheckedRadioButtonId());
	}

	@Test
	public void buttonsOpenTheChooserThePickerAndTheStore() {
		WidgetSettingActivity activity = open();
		activity.findViewById(R.id.ButtonSetLiveWallpaper).performClick();
		MainActivityTest.pressOk(AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started.getAction());

		started = MainActivityTest.click(activity, R.id.ButtonPreviewWallpaper);
		assertEquals(SelectWallpaperActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Each value pairs with the view at the same index; every URL must also end with
		// &class=WidgetSettingActivity.
		int[] links = { R.id.ImagePesoMemo, R.id.ImageClockBanner, R.id.ImagePeso, R.id.ImageUrumaDelvi, R.id.ImageModel };
		String[] values = { "val=org.example.android.pesomemo", "val=org.example.android.pesoclocklite",
				"type=pub&val=peso.apps.pub.example", "type=pub&val=Example Illustrator", "type=pub&val=examplepublisher" };
		MainActivityTest.assertStoreLinks(activity, links, values);
	}
}
