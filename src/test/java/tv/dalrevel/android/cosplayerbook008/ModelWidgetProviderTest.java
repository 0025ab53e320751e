/*
 * Tests both clock widget providers through Robolectric's widget and alarm shadows. Creating a
 * widget schedules one repeating alarm whose intent data ends with the widget id; firing it
 * redraws the digit, AM/PM and colon images from the per-widget preferences keyed by a name plus
 * that id. The tests write preferences between ticks, which only works because the providers read
 * them on each tick. They also check that a tap opens the settings for that widget and that
 * deleting one widget leaves another's settings and alarm in place.
 */
package tv.dalrevel.android.cosplayerbook008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ModelWidgetProviderTest {

	/**
	 * Fields are built per test, but preferences live in the application context shared by the
	 * tests.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
	private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

	/** Fires the widget's alarm once, again if the minute turned meanwhile; returns the time drawn. */
	private Calendar tick(int widgetId) {
		// The time is read around the fire; if the minute turns in between, for example 10:59:59.9
		// before and 11:00:00.0 after, the drawn time is ambiguous and the alarm is fired again.
		ScheduledAlarm alarm = alarmOf(widgetId);
		while (true) {
			Calendar before = Calendar.getInstance();
			alarms.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
			Calendar after = Calendar.getInstance();
			if (before.get(Calendar.HOUR_OF_DAY) == after.get(Calendar.HOUR_OF_DAY)
					&& before.get(Calendar.MINUTE) == after.get(Calendar.MINUTE)) {
				// Both readings agree on hour and minute, so this is the time the widget drew.
				return after;
			}
		}
	}

	private ScheduledAlarm alarmOf(int widgetId) {
		ScheduledAlarm found = null;
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// An alarm belongs to a widget when its intent's data ends with "/" plus the id; "/7"
			// does not match a URI ending in "/17".
			if (shadowOf(alarm.operation).getSavedIntent().getDataString().endsWith("/" + widgetId)) {
				// Fails if a widget has more than one alarm.
				assertEquals(null, found);
				found = alarm;
			}
		}
		// Null when the widget has no alarm, which the delete checks rely on.
		return found;
	}

	private static int imageOf(View widget, int id) {
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * In 24-hour mode the AM/PM slot shows the blank (index 10) and the tens digit is drawn even
	 * when zero, so 09:05 shows 0, 9. In 12-hour mode 13:05 becomes 1 with AM_PM 1 (PM) and a
	 * blank tens slot; only 10 and 11 show a tens digit of 1, and noon shows as 0.
	 */
	private static void assertClock(View widget, Calendar time, boolean is24, int[] digits, int[] amPm, int colon) {
		int hour = time.get(Calendar.HOUR_OF_DAY);
		int minute = time.get(Calendar.MINUTE);
		if (is24) {
			assertEquals(digits[10], imageOf(widget, R.id.ampm));
			assertEquals(digits[hour / 10], imageOf(widget, R.id.h10));
		} else {
			hour = hour % 12;
			assertEquals(amPm[time.get(Calendar.AM_PM)], imageOf(widget, R.id.ampm));
			assertEquals(digits[hour < 10 ? 10 : 1], imageOf(widget, R.id.h10));
		}
		assertEquals(digits[hour % 10], imageOf(widget, R.id.h1));
		assertEquals(colon, imageOf(widget, R.id.colon));
		assertEquals(digits[minute / 10], imageOf(widget, R.id.m10));
		assertEquals(digits[minute % 10], imageOf(widget, R.id.m1));
	}

	@Test
	public void smallWidgetTicksEverySecondAndDrawsTheTime() {
		int id = widgets.createWidget(ModelWidgetProvider.class, R.layout.widget);
		ScheduledAlarm alarm = alarmOf(id);
		// Creating one widget schedules exactly one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// An RTC alarm follows wall-clock time and does not wake the device; it repeats every 1000
		// ms.
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(1000, alarm.interval);

		Calendar time = tick(id);
		View widget = widgets.getViewFor(id);
		// With nothing saved the widget uses model 0, font 0 and the 12-hour clock.
		assertEquals(R.drawable.wgt01_s, imageOf(widget, R.id.ImageBack));
		assertClock(widget, time, false, Config.sClockRes[0], Config.sClockAmPmRes[0], Config.sClockColonRes[0]);

		// Preferences are changed without touching the widget; the next tick must pick them up.
		SharedPreference.write(context, "pref_key_widget_index" + id, 1);
		SharedPreference.write(context, "pref_key_clock_font" + id, 2);
		SharedPreference.write(context, "pref_key_is_24" + id, true);
		time = tick(id);
		widget = widgets.getViewFor(id);
		assertEquals(R.drawable.wgt02_s, imageOf(widget, R.id.ImageBack));
		assertClock(widget, time, true, Config.sClockRes[2], Config.sClockAmPmRes[2], Config.sClockColonRes[2]);
	}

	@Test
	public void bigWidgetDrawsFromTheBigTables() {
		// The second provider draws the big tables and the full-size background from sWidgetRes.
		int id = widgets.createWidget(ModelWidgetProvider2.class, R.layout.widget2);
		SharedPreference.write(context, "pref_key_clock_font" + id, 3);
		Calendar time = tick(id);
		View widget = widgets.getViewFor(id);
		assertEquals(R.drawable.wgt01, imageOf(widget, R.id.ImageBack));
		assertClock(widget, time, false, Config.sClockBigRes[3], Config.sClockAmPmBigRes[3], Config.sClockColonBigRes[3]);

		SharedPreference.write(context, "pref_key_is_24" + id, true);
		time = tick(id);
		assertClock(widgets.getViewFor(id), time, true, Config.sClockBigRes[3], Config.sClockAmPmBigRes[3],
				Config.sClockColonBigRes[3]);
	}

	@Test
	public void tapOpensTheSettingsOfThatWidget() {
		// A second widget is created so the tap is shown to carry this widget's id, not the first
		// one's.
		widgets.createWidget(ModelWidgetProvider.class, R.layout.widget);
		int id = widgets.createWidget(ModelWidgetProvider.class, R.layout.widget);
		tick(id);
		widgets.getViewFor(id).findViewById(R.id.LayoutRoot).performClick();
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(WidgetSettingActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getDataString().endsWith("/" + id));
	}

	@Test
	public void deletingAWidgetDropsItsSettingsAndAlarmOnly() {
		checkDelete(ModelWidgetProvider.class, R.layout.widget);
		checkDelete(ModelWidgetProvider2.class, R.layout.widget2);
	}

	private void checkDelete(Class<? extends AppWidgetProvider> provider, int layout) {
		int gone = widgets.createWidget(provider, layout);
		int kept = widgets.createWidget(provider, layout);
		for (int id : new int[] { gone, kept }) {
			SharedPreference.write(context, "pref_key_widget_index" + id, 1);
			SharedPreference.write(context, "pref_key_clock_font" + id, 3);
			SharedPreference.write(context, "pref_key_is_24" + id, true);
		}
		// An explicit broadcast to the provider with the id extra, like the one sent when a user
		// removes a widget.
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(new ComponentName(context, provider))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, gone));
		// Lets the provider handle the broadcast before the checks run.
		shadowOf(Looper.getMainLooper()).idle();

		// Reading back the defaults shows the deleted widget's keys were removed.
		assertEquals(-1, SharedPreference.read(context, "pref_key_widget_index" + gone, -1));
		assertEquals(-1, SharedPreference.read(context, "pref_key_clock_font" + gone, -1));
		assertFalse(SharedPreference.read(context, "pref_key_is_24" + gone, false));
		assertEquals(null, alarmOf(gone));

		assertEquals(1, SharedPreference.read(context, "pref_key_widget_index" + kept, -1));
		assertEquals(3, SharedPreference.read(context, "pref_key_clock_font" + kept, -1));
		assertTrue(SharedPreference.read(context, "pref_key_is_24" + kept, false));
		// The surviving widget's alarm still targets the same provider class.
		assertEquals(provider.getName(), shadowOf(alarmOf(kept).operation).getSavedIntent().getComponent().getClassName());
	}
}
