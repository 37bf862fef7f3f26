/*
 * Adapts a NotificationBuilder to NotificationCompat.build by passing each of its fields through
 * unchanged, in the order build expects. It adds no defaults or checks of its own.
 */
package com.qihoo.utils.notification;

import android.app.Notification;

/**
 * Implements NotificationCreator through NotificationCompat, from the builder's parts.
 */
class NativeNotificationBuilder implements NotificationCreator
{
    @Override
    public Notification create(NotificationBuilder builder)
    {
        return NotificationCompat.build(builder.context, builder.notification, builder.title, builder.content,
                builder.subtext, builder.contentView, builder.deviceType, builder.contentIntent,
                builder.deleteIntent, builder.thumbnail, builder.showNumber, builder.showExt, builder.setOnTop);
    }
}
