/*
 * Tests Util: a random index that skips one excluded value, the Japan check on the default locale,
 * today's date and weekday strings in two forms, and opening a URL.
 */
package tv.dalrevel.android.cosplayerbook008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void randomNumberCoversTheRangeBarTheException() {
		// An exception of -1 lies outside 0..5, so all six values must appear; each of 0..5 must
		// be the only one missing in its own round.
		for (int exception = -1; exception < 6; exception++) {
			Set<Integer> seen = new TreeSet<>();
			// With 2000 draws a value is almost never missed by chance: five values at 1/5 each
			// miss with odds about 5 * 0.8^2000.
			for (int i = 0; i < 2000; i++) {
				seen.add(Util.getRandomNumber(6, exception));
			}
			Set<Integer> expected = new TreeSet<>();
			for (int n = 0; n < 6; n++) {
				if (n != exception) expected.add(n);
			}
			assertEquals("exception " + exception, expected, seen);
		}
	}

	@Test
	public void japanIsJaJpOnly() {
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.JAPAN);
			assertTrue(Util.isJapan());
			// Locale.JAPANESE has the ja language but no country, so the check needs both the
			// language and the JP country.
			Locale.setDefault(Locale.JAPANESE);
			assertFalse(Util.isJapan());
			Locale.setDefault(Locale.US);
			assertFalse(Util.isJapan());
		} finally {
			// The default locale is shared by the whole JVM, so it is put back even when an
			// assertion fails.
			Locale.setDefault(saved);
		}
	}

	@Test
	public void dateAndWeekdayOfToday() {
		String[] jp = { "(\u65e5)", "(\u6708)", "(\u706b)", "(\u6c34)", "(\u6728)", "(\u91d1)", "(\u571f)" };
		String[] en = { "(Sun)", "(Mon)", "(Tue)", "(Wed)", "(Thu)", "(Fri)", "(Sat)" };
		Calendar today;
		String jpDate, enDate, jpDay, enDay;
		// Repeats when the date changes during the calls, for example at midnight, so today and
		// all four strings refer to the same day.
		do {
			today = Calendar.getInstance();
			jpDate = Util.getDateStr(true);
			enDate = Util.getDateStr(false);
			jpDay = Util.getWeedDay(true);
			enDay = Util.getWeedDay(false);
		} while (today.get(Calendar.DATE) != Calendar.getInstance().get(Calendar.DATE));
		// Calendar months count from 0, so 1 is added; for example 5 March gives "3.5" in the
		// second form, with no zero padding.
		int month = today.get(Calendar.MONTH) + 1;
		int date = today.get(Calendar.DATE);
		assertEquals(month + "\u6708" + date + "\u65e5", jpDate);
		assertEquals(month + "." + date, enDate);
		// Both weekday tables start on Sunday, and Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 is the
		// index.
		assertEquals(jp[today.get(Calendar.DAY_OF_WEEK) - 1], jpDay);
		assertEquals(en[today.get(Calendar.DAY_OF_WEEK) - 1], enDay);
	}

	@Test
	public void startActivityViewsTheUrlInANewTask() {
		Application context = RuntimeEnvironment.getApplication();
		Util.startActivity(context, "http://store.example/page?x=1");
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://store.example/page?x=1", started.getDataString());
		// The call is made from an application context, not an activity, where starting an
		// activity needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
