/*
 * Gives Gson the generic list type ArrayList<NotificationGroup>, which command 3 in
 * ServiceControl.onStartCommand uses to parse its JSON.
 */
package com.lanravik.ilock.lockios.service;

import com.google.gson.reflect.TypeToken;

import notifications.NotificationGroup;

import java.util.ArrayList;

public final class NotificationGroupListTypeToken extends TypeToken<ArrayList<NotificationGroup>> {
}
