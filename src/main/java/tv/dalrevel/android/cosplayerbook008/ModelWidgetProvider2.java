/*
 * A second clock widget that works like ModelWidgetProvider but draws into the widget2 layout
 * using the Big image arrays and the sWidgetRes backgrounds. In onUpdate, each widget id gets a
 * repeating alarm whose intent targets this class and carries a per-widget cosplayerbook008 URI.
 * onReceive sends those intents to updateView, which rebuilds the whole view from the stored
 * settings and the clock. Settings keys have no provider prefix, so both providers read and delete
 * the same keys for a given id.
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

public class ModelWidgetProvider2 extends AppWidgetProvider {

    /**
     * The repeat period in milliseconds for setRepeating, which means one redraw per second.
     */
    private static int SLOW_INTERVAL = 1000;

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Arms one alarm per id. Drawing waits for the first alarm, which is set to fire at the
        // current time.
        int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            setAlarm(context, appWidgetId);
        }
    }

    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        final String action = intent.getAction();
        // A missing id extra becomes INVALID_APPWIDGET_ID, and delete then does nothing.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final int appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            delete(context, appWidgetId);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // ModelWidgetProvider uses the same scheme, but its alarm intents name that class
            // explicitly, so only this class's intents arrive here.
            String scheme = intent.getScheme();
            if ("cosplayerbook008".equals(scheme)) {
                // The extras bundle is expected to be present. buildAlarmIntent always adds the id
                // to it.
                int appWidgetId = intent.getExtras().getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                updateView(context, appWidgetId);
            }

        }
    }

    /**
     * For widget 7, this removes pref_key_widget_index7, pref_key_clock_font7 and pref_key_is_24,
     * then 7, and then cancels widget 7's alarm.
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
     * The shared request code 0 means the per-widget URI and this class as target keep each alarm
     * apart. Setting an alarm again for an equal PendingIntent replaces the old one.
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
     * The intent must match setAlarm's exactly for cancel to find the alarm, which is why both use
     * buildAlarmIntent.
     */
    private static void deleteAlarm(Context context, int widgetId) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, 0,
                buildAlarmIntent(context, widgetId),
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static Intent buildAlarmIntent(Context context, int widgetId) {
        // Targeting this class keeps these PendingIntents separate from ModelWidgetProvider's,
        // even though the URIs have the same form.
        Intent intent = new Intent(context, ModelWidgetProvider2.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setData(Uri.parse("cosplayerbook008://update/" + widgetId));
        return intent;
    }

    public void updateView(Context context, int appWidgetId) {
        RemoteViews view = new RemoteViews(context.getPackageName(),
                R.layout.widget2);
        // Defaults are background 0, font 0 and 12-hour mode when nothing has been stored.
        int widgetIndex = SharedPreference.read(context,
                "pref_key_widget_index" + appWidgetId, 0);
        int clockFont = SharedPreference.read(context,
                "pref_key_clock_font" + appWidgetId, 0);
        boolean is24 = SharedPreference.read(context,
                "pref_key_is_24" + appWidgetId, false);

        // The stored indexes are used directly as array positions, so they must fit Config's
        // arrays.
        view.setImageViewResource(R.id.ImageBack, Config.sWidgetRes[widgetIndex]);

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int ampm = cal.get(Calendar.AM_PM);
        // For 21:45 in 12-hour mode: hour becomes 9, h10 is 0 and is replaced by 10, h1 is 9, m10
        // is 4, m1 is 5, and the PM image at index 1 is shown.
        if (!is24) {
            hour = hour % 12;

            int h10 = hour / 10;
            // Entry 10 of the digit set stands in for a leading zero. The 24-hour branch shows the
            // same entry in the ampm slot.
            if (h10 == 0)
                h10 = 10;
            int h1 = hour % 10;
            int m10 = minute / 10;
            int m1 = minute % 10;
            if (ampm == Calendar.AM) {
                view.setImageViewResource(R.id.ampm,
                        Config.sClockAmPmBigRes[clockFont][0]);
            } else {
                view.setImageViewResource(R.id.ampm,
                        Config.sClockAmPmBigRes[clockFont][1]);
            }
            view.setImageViewResource(R.id.h10,
                    Config.sClockBigRes[clockFont][h10]);
            view.setImageViewResource(R.id.h1,
                    Config.sClockBigRes[clockFont][h1]);
            view.setImageViewResource(R.id.m10,
                    Config.sClockBigRes[clockFont][m10]);
            view.setImageViewResource(R.id.m1,
                    Config.sClockBigRes[clockFont][m1]);
            view.setImageViewResource(R.id.colon,
                    Config.sClockColonBigRes[clockFont]);

        } else {
            // For 21:45 in 24-hour mode: h10 2, h1 1, m10 4, m1 5.
            int h10 = hour / 10;
            int h1 = hour % 10;
            int m10 = minute / 10;
            int m1 = minute % 10;

            view.setImageViewResource(R.id.ampm,
                    Config.sClockBigRes[clockFont][10]);
            view.setImageViewResource(R.id.h10,
                    Config.sClockBigRes[clockFont][h10]);
            view.setImageViewResource(R.id.h1,
                    Config.sClockBigRes[clockFont][h1]);
            view.setImageViewResource(R.id.m10,
                    Config.sClockBigRes[clockFont][m10]);
            view.setImageViewResource(R.id.m1,
                    Config.sClockBigRes[clockFont][m1]);
            view.setImageViewResource(R.id.colon,
                    Config.sClockColonBigRes[clockFont]);
        }

        /* 各Widgetのクリックイベントは、そのWidget固有のUriを発行することにより、各Widgetのクリックイベントをそれぞれ分離します。 */
        Uri uri = ContentUris.withAppendedId(Config.CONTENT_URI, appWidgetId);
        Intent intent = new Intent(context, WidgetSettingActivity.class);
        intent.setData(uri);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);
        view.setOnClickPendingIntent(R.id.LayoutRoot, pending);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // Replaces this widget's whole view with the new RemoteViews.
        awm.updateAppWidget(appWidgetId, view);
    }

}
