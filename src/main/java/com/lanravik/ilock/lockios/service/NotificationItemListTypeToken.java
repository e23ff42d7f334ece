/*
 * Gives Gson the generic list type ArrayList<NotificationItem>, which ServiceControl uses to parse
 * one package's notification items from JSON.
 */
package com.lanravik.ilock.lockios.service;

import com.google.gson.reflect.TypeToken;

import notifications.NotificationItem;

import java.util.ArrayList;

public final class NotificationItemListTypeToken extends TypeToken<ArrayList<NotificationItem>> {
}
