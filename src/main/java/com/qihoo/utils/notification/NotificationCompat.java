package com.qihoo.utils.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class NotificationCompat
{
    static native Notification a(Context context, Notification notification,
            CharSequence title, CharSequence content, CharSequence subtext,
            RemoteViews contentView, int deviceType, PendingIntent contentIntent,
            PendingIntent deleteIntent, Bitmap thumbnail, int showNumber, int showExt,
            boolean setOnTop);
}
