// Stand-in for the engine's Cocos2dxAlarmManager (local notifications): it schedules with Android's
// AlarmManager, and at the alarm its receiver shows the notification with the JSON's title and
// text; the scheduled ids are kept so that cancelAll can cancel them.
package org.cocos2dx.lib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxAlarmManager {
    private static final String IDS = "ids";

    public static void alarmNotify(Context context, String json) {
        try {
            JSONObject j = new JSONObject(json);
            int id = j.getInt("id");
            Intent intent = new Intent(context, AlarmReceiver.class)
                    .putExtra("id", id)
                    .putExtra("ticker", j.optString("ticker"))
                    .putExtra("title", j.optString("title"))
                    .putExtra("text", j.optString("text"))
                    .putExtra("packageName", j.optString("packageName"));
            PendingIntent pi = pending(context, id, intent);
            long at = System.currentTimeMillis() + j.getLong("triggerOffset") * 1000;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if ("once".equals(j.optString("tag"))) {
                am.set(AlarmManager.RTC_WAKEUP, at, pi);
            } else {
                am.setRepeating(AlarmManager.RTC_WAKEUP, at, j.getLong("intervalAtMillis"), pi);
            }
            Set<String> ids = new HashSet<String>(prefs(context).getStringSet(IDS, new HashSet<String>()));
            ids.add(String.valueOf(id));
            prefs(context).edit().putStringSet(IDS, ids).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void cancelNotify(Context context, int id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending(context, id, new Intent(context, AlarmReceiver.class)));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        Set<String> ids = new HashSet<String>(prefs(context).getStringSet(IDS, new HashSet<String>()));
        ids.remove(String.valueOf(id));
        prefs(context).edit().putStringSet(IDS, ids).apply();
    }

    public static void cancelAll(Context context) {
        for (String id : new HashSet<String>(prefs(context).getStringSet(IDS, new HashSet<String>()))) {
            cancelNotify(context, Integer.parseInt(id));
        }
    }

    private static PendingIntent pending(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Cocos2dxAlarmManager", Context.MODE_PRIVATE);
    }

    /** Declared in the manifest; shows the notification when the alarm goes off. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder b;
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel("local", "local", NotificationManager.IMPORTANCE_DEFAULT));
                b = new Notification.Builder(context, "local");
            } else {
                b = new Notification.Builder(context);
            }
            Intent open = new Intent().setClassName(context, intent.getStringExtra("packageName"));
            b.setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setTicker(intent.getStringExtra("ticker"))
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("text"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
            nm.notify(intent.getIntExtra("id", 0), b.build());
        }
    }
}
