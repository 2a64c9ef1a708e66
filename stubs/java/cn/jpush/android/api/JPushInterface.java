package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK (an outside service that can't be reached here): init registers the app, and
 * {@link #deliver} plays the part of the push server: it tells the app's receiver, then shows the notification whose
 * click opens the activity the manifest names for {@link #ACTION_NOTIFICATION_OPENED}, with the message as the
 * "JMessageExtra" JSON (msg_id, n_title, n_content, n_extras, rom_type).
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String CHANNEL = "push";
    private static Context app;
    private static int notificationId;

    public static void init(Context context) {
        // This stub only keeps the application context, while the JPush SDK's init also registers
        // the device with its servers.
        app = context.getApplicationContext();
    }

    /** A push from the server, as the SDK would receive it; a no-op before {@link #init}. */
    public static void deliver(String msgId, String title, String content, JSONObject extras) throws JSONException {
        if (app == null) {
            return;
        }
        String message = new JSONObject().put("msg_id", msgId).put("n_title", title).put("n_content", content)
                .put("n_extras", extras.toString()).put("rom_type", 0).toString();
        app.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra("JMessageExtra", message));
        Intent open = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("JMessageExtra", message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new Notification.Builder(app, CHANNEL).setContentTitle(title).setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, ++notificationId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(notificationId, notification);
    }
}
