/*
 * Assembles a platform Notification from separate parts through Notification.Builder. It copies
 * the icon, ticker and time from an optional template notification, and packs two integers into
 * the extras. NativeNotificationBuilder calls it with the fields of a NotificationBuilder.
 */
package com.qihoo.utils.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class NotificationCompat
{
    /**
     * Builds the notification from every part. notification, when given, supplies the small icon,
     * ticker and time; deviceType and showExt travel in the extras; setOnTop gives maximum
     * priority.
     */
    @SuppressWarnings("deprecation")
    static Notification build(Context context, Notification notification,
            CharSequence title, CharSequence content, CharSequence subtext,
            RemoteViews contentView, int deviceType, PendingIntent contentIntent,
            PendingIntent deleteIntent, Bitmap thumbnail, int showNumber, int showExt,
            boolean setOnTop)
    {
        // These setters run whether or not their values are null, so null parts reach the platform
        // builder unchanged. Priority is the maximum when setOnTop is true, and the default
        // otherwise.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSubText(subtext)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setLargeIcon(thumbnail)
                .setNumber(showNumber)
                .setPriority(setOnTop ? Notification.PRIORITY_MAX : Notification.PRIORITY_DEFAULT);
        if (notification != null)
        {
            // Without a template, icon, ticker and time are left at the builder's own values.
            builder.setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when);
        }
        if (contentView != null)
        {
            // A custom view, when given, is set as the notification's content in place of the
            // standard layout built from title and text.
            builder.setContent(contentView);
        }
        Bundle extras = new Bundle();
        extras.putInt("deviceType", deviceType);
        extras.putInt("showExt", showExt);
        // addExtras merges these keys into the builder's existing extras rather than replacing
        // them.
        builder.addExtras(extras);
        return builder.build();
    }
}
