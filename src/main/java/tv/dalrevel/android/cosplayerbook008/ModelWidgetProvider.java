/*
 * Runs a home-screen clock widget that redraws itself from a repeating alarm. onUpdate gives each
 * widget id an RTC alarm, and the alarm broadcasts an update intent back to this provider with a
 * per-widget URI in the cosplayerbook008 scheme. onReceive recognises that scheme and calls
 * updateView. updateView reads the widget's background index, font and 12/24-hour setting, sets
 * one image per digit for the current time, and makes a tap open WidgetSettingActivity. Deleting a
 * widget removes its three settings and cancels its alarm, using the same intent builder so the
 * cancel matches the alarm.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.Calendar;

public class ModelWidgetProvider extends AppWidgetProvider {

    /**
     * The repeat period in milliseconds for AlarmManager.setRepeating, so each widget is redrawn
     * once a second.
     */
    private static int SLOW_INTERVAL = 1000;

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // This only arms alarms. The first redraw comes from the alarm itself, because setAlarm
        // schedules it to start at the current time.
        int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            setAlarm(context, appWidgetId);
        }
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        final String action = intent.getAction();
        // The deleted broadcast names one id in EXTRA_APPWIDGET_ID. A missing extra becomes
        // INVALID_APPWIDGET_ID, which delete ignores.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final int appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            delete(context, appWidgetId);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // Only intents whose data uses the cosplayerbook008 scheme, which are the ones built
            // by buildAlarmIntent, reach updateView. Other update broadcasts are handled only by
            // super.onReceive.
            String scheme = intent.getScheme();
            if ("cosplayerbook008".equals(scheme)) {
                // This assumes the extras bundle exists. It always does for intents from
                // buildAlarmIntent, which put the id in it.
                int appWidgetId = intent.getExtras().getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                updateView(context, appWidgetId);
            }

        }
    }

    /**
     * Each settings key is a fixed prefix followed by the widget id; for example, id 42 gives
     * pref_key_clock_font42. updateView reads the same names.
     */
    public static void delete(Context context, int widgetId) {
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            /* 削除された時はそのwidgetの書式設定の情報を消します。 */
            SharedPreference.remove(context, "pref_key_widget_index"
                    + widgetId);
            SharedPreference.remove(context, "pref_key_clock_font"
                    + widgetId);
            SharedPreference.remove(context, "pref_key_is_24"
                    + widgetId);
            deleteAlarm(context, widgetId);
        }
    }

    /**
     * Every widget uses request code 0, so the per-widget data URI from buildAlarmIntent is what
     * keeps each widget's PendingIntent, and therefore its alarm, separate. Calling this again for
     * the same id reuses that PendingIntent, and AlarmManager replaces the earlier alarm instead
     * of adding a second one.
     */
    private static void setAlarm(Context context, int widgetId) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                SLOW_INTERVAL, PendingIntent.getBroadcast(context, 0,
                        buildAlarmIntent(context, widgetId),
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Rebuilds exactly the intent used by setAlarm so the PendingIntent compares equal and cancel
     * removes that widget's alarm.
     */
    private static void deleteAlarm(Context context, int widgetId) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, 0,
                buildAlarmIntent(context, widgetId),
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static Intent buildAlarmIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, ModelWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setData(Uri.parse("cosplayerbook008://update/" + widgetId));
        return intent;
    }

    /**
     * If a setting is missing, the widget falls back to background 0, font 0 and 12-hour mode.
     */
    public void updateView(Context context, int appWidgetId) {
        RemoteViews view = new RemoteViews(context.getPackageName(),
                R.layout.widget);
        int widgetIndex = SharedPreference.read(context,
                "pref_key_widget_index" + appWidgetId, 0);
        int clockFont = SharedPreference.read(context,
                "pref_key_clock_font" + appWidgetId, 0);
        boolean is24 = SharedPreference.read(context,
                "pref_key_is_24" + appWidgetId, false);

        // widgetIndex and clockFont index straight into the Config arrays, so stored values must
        // lie within them. This provider uses the sWidgetRes_s backgrounds.
        view.setImageViewResource(R.id.ImageBack,
                Config.sWidgetRes_s[widgetIndex]);

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int ampm = cal.get(Calendar.AM_PM);
        // 12-hour example for 15:07: hour becomes 3, so h10 is 0 and is replaced by 10, h1 is 3,
        // m10 is 0 and m1 is 7, and the ampm slot gets the PM image at index 1. At noon or
        // midnight hour is 0, so the widget shows index 10 followed by digit 0.
        if (!is24) {
            hour = hour % 12;

            int h10 = hour / 10;
            // Index 10 takes the place of a leading hour zero. It is the same entry the 24-hour
            // branch puts in the ampm slot.
            if (h10 == 0)
                h10 = 10;
            int h1 = hour % 10;
            int m10 = minute / 10;
            int m1 = minute % 10;
            if (ampm == Calendar.AM) {
                view.setImageViewResource(R.id.ampm,
                        Config.sClockAmPmRes[clockFont][0]);
            } else {
                view.setImageViewResource(R.id.ampm,
                        Config.sClockAmPmRes[clockFont][1]);
            }
            view.setImageViewResource(R.id.h10,
                    Config.sClockRes[clockFont][h10]);
            view.setImageViewResource(R.id.h1, Config.sClockRes[clockFont][h1]);
            view.setImageViewResource(R.id.m10,
                    Config.sClockRes[clockFont][m10]);
            view.setImageViewResource(R.id.m1, Config.sClockRes[clockFont][m1]);
            view.setImageViewResource(R.id.colon,
                    Config.sClockColonRes[clockFont]);

        } else {
            // 24-hour example: 15:07 gives h10 1, h1 5, m10 0, m1 7, and 09:30 keeps its leading
            // 0.
            int h10 = hour / 10;
            int h1 = hour % 10;
            int m10 = minute / 10;
            int m1 = minute % 10;

            view.setImageViewResource(R.id.ampm,
                    Config.sClockRes[clockFont][10]);
            view.setImageViewResource(R.id.h10,
                    Config.sClockRes[clockFont][h10]);
            view.setImageViewResource(R.id.h1, Config.sClockRes[clockFont][h1]);
            view.setImageViewResource(R.id.m10,
                    Config.sClockRes[clockFont][m10]);
            view.setImageViewResource(R.id.m1, Config.sClockRes[clockFont][m1]);
            view.setImageViewResource(R.id.colon,
                    Config.sClockColonRes[clockFont]);
        }

        /* 各Widgetのクリックイベントは、そのWidget固有のUriを発行することにより、各Widgetのクリックイベントをそれぞれ分離します。 */
        Uri uri = ContentUris.withAppendedId(Config.CONTENT_URI, appWidgetId);
        Intent intent = new Intent(context, WidgetSettingActivity.class);
        intent.setData(uri);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);
        view.setOnClickPendingIntent(R.id.LayoutRoot, pending);
        // Pushes the complete RemoteViews for this one id. Other widgets are redrawn by their own
        // alarms.
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        awm.updateAppWidget(appWidgetId, view);
    }

}
