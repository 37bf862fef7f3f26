package com.qihoo.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Holds the parts of a notification; build() makes it through NativeNotificationBuilder.
 * notification, when set, gives the icon, ticker and time.
 */
public class NotificationBuilder
{
    final Context context;
    public Notification notification;
    public CharSequence title;
    public CharSequence content;
    public CharSequence subtext;
    public RemoteViews contentView;
    public int deviceType;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public Bitmap thumbnail;
    public int showNumber;
    public int showExt;
    public boolean setOnTop;

    public NotificationBuilder(Context context)
    {
        this.context = context;
    }

    public Notification build()
    {
        return new NativeNotificationBuilder().create(this);
    }
}
