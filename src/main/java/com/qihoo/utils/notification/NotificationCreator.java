/*
 * Turns a filled NotificationBuilder into a platform Notification.
 */
package com.qihoo.utils.notification;

import android.app.Notification;

interface NotificationCreator
{
    Notification create(NotificationBuilder builder);
}
