/*
 * Builds and posts Android notifications in two ways. sendNotification reads a NotificationInfo
 * filled by init and posts under a plain integer id. notifyConsultMessage reads a
 * NotificationOption and posts under a tag made from the consult id plus an id, so cancelNotify
 * must be given that same tag and id. Both builders share the same base settings: the current
 * time, auto-cancel on tap, alert only once and not ongoing. cancelAll clears everything the app
 * has posted.
 */
package com.yy.a.appmodel.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.yy.appmodel.R;

/**
 * Notification相关工具类
 *
 */
public class NotificationUtil {
    /** 默认震动规则 */
    public static final long[] DEFAULT_VIBRATION = new long[]{0, 200, 0, 200};
    /** 接收到聊天消息 */
    public static final int ID_NOTIFY_NEW_MSG = 0x12340000;
    /** 直播开始 */
    public static final int ID_NOTIFY_LIVE_START = 0x12340002;
    public static final int ID_NOTIFY_APP_STATE = 0x12340001;

    /**
     * info.context must be set, since it creates the builder and supplies both the package name
     * and the notification service.
     */
    public static void sendNotification(NotificationInfo info) {
        Notification notification = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(info.context);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // Posting again under the same id updates the shown notification without sounding or
        // vibrating a second time.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);

        builder.setSmallIcon(info.iconId);
        builder.setContentTitle(info.title);
        builder.setContentText(info.contentText);
        builder.setTicker(info.tickerText);
        // In the Android vibration pattern, values alternate between wait and vibrate durations in
        // milliseconds, so the fixed pattern gives 200 ms pulses with zero waits between them.
        builder.setVibrate(info.vibrate ? DEFAULT_VIBRATION : null);
        if (info.iconBitmap != null) {
            builder.setLargeIcon(info.iconBitmap);
        }
        // The URI points at the app's own bundled raw sound. It is always built but is used only
        // when info.sound is true.
        Uri soundUri = Uri.parse("android.resource://" + info.context.getPackageName() + "/" + R
                .raw.recvmsg);
        builder.setSound(info.sound ? soundUri : null);
        builder.setContentIntent(info.pendingIntent);
        notification = builder.build();
        NotificationManager nm = (NotificationManager) info.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No tag is given, so a later post with the same id replaces this notification.
        nm.notify(info.id, notification);
    }

    public static class NotificationInfo {
        public Context context;
        public int iconId;
        public int id;
        public PendingIntent pendingIntent;
        public String title;
        public String contentText;
        public String tickerText;
        public boolean vibrate;
        public boolean sound;
        public Bitmap iconBitmap;

        /**
         * The parameter order differs from the field order: iconBitmap comes right after iconId,
         * and callers must pass arguments in this order.
         */
        public void init(int id, Context context, PendingIntent pendingIntent, int iconId,
                         Bitmap iconBitmap, String title, String contentText,
                         String tickerText, boolean vibrate, boolean sound) {
            this.id = id;
            this.context = context;
            this.pendingIntent = pendingIntent;
            this.iconId = iconId;
            this.title = title;
            this.contentText = contentText;
            this.tickerText = tickerText;
            this.vibrate = vibrate;
            this.sound = sound;
            this.iconBitmap = iconBitmap;
        }
    }

    /**
     * 取消当前的所有的notification
     *
     * @param context 上下文
     */
    public static void cancelAll(Context context) {
        // Removes every notification this app posted, both tagged and untagged.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    private static String TAG_SUBSCRIBE = "TagSubscribe";

    /**
     * @param consultId 会话ID
     * @param notifyId  通知ID
     * @param context     {@link Context}
     */
    public static void notifyConsultMessage( long consultId, long notifyId,
                                           Context context , NotificationOption notificationOption) {
        // notifyId is narrowed to int here, and notify casts it again, so only its low 32 bits
        // identify the notification.
        NotificationCompat.Builder builder = defaultNotificationCompat(context,notificationOption);
        notify(getConsultMessageTag(consultId), (int) notifyId, context, builder);
    }

    private static void notify(String tag, long id, Context context,
                               NotificationCompat.Builder builder) {
        Notification notification = builder.build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // The tag and id pair identify the notification, so reposting the same pair replaces it
        // and other pairs appear alongside it.
        nm.notify(tag, (int) id, notification);
    }


    /**
     * 获取指定账号通知的tag。
     *
     * @param consultId 账号ID
     * @return 指定账号通知的tag
     */
    public static String getConsultMessageTag(long consultId) {
        // The prefix is joined with the decimal id, so consult id 42 gives "TagConsultMessage42",
        // and each consult gets its own tag namespace.
        return TAG_CONSULT_MESSAGE + consultId;
    }

    /**
     * 当前账号通知的tag前缀
     */
    private static String TAG_CONSULT_MESSAGE = "TagConsultMessage";


    /**
     * The fields are package-private and are read only by defaultNotificationCompat; outside the
     * package they can be set only through the constructor.
     */
    public static class NotificationOption {
        String title;
        String content;
        int smallIconId;
        Bitmap largeIcon;
        Uri sound;
        String ticker;
        long[] vibration;
        PendingIntent pendingIntent;

        public NotificationOption(String title, String content, int smallIconId, Bitmap largeIcon,
                                  Uri sound, String ticker, long[] vibration, PendingIntent pendingIntent) {
            this.title = title;
            this.content = content;
            this.smallIconId = smallIconId;
            this.largeIcon = largeIcon;
            this.sound = sound;
            this.ticker = ticker;
            this.vibration = vibration;
            this.pendingIntent = pendingIntent;
        }
    }

    /**
     * Unlike sendNotification, sound and vibration are passed through exactly as given, so null
     * means no custom sound or vibration rather than a fixed default.
     */
    private static NotificationCompat.Builder defaultNotificationCompat(Context context , NotificationOption notificationOption) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        builder.setContentTitle(notificationOption.title);
        builder.setContentText(notificationOption.content);
        builder.setSmallIcon(notificationOption.smallIconId);
        if (notificationOption.largeIcon != null)
            builder.setLargeIcon(notificationOption.largeIcon);
        builder.setSound(notificationOption.sound);
        builder.setTicker(notificationOption.ticker);
        builder.setVibrate(notificationOption.vibration);
        builder.setContentIntent(notificationOption.pendingIntent);
        return builder;
    }

    /**
     * The tag and id must match those used when posting; for consult messages, build the tag with
     * getConsultMessageTag.
     */
    public static void cancelNotify(Context context, String tag, long id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(tag, (int) id);
    }
}
