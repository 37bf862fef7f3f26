package com.qihoo.utils.notification;

import android.app.Notification;

/**
 * Implements NotificationCreator with no Java body; the interface method is bound to native code.
 */
class NativeNotificationBuilder implements NotificationCreator
{
    @Override
    public native Notification a(NotificationBuilder builder);
}
