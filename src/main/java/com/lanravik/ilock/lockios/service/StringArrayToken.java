/*
 * Gson type token for String[], used to parse JSON arrays of notification keys.
 */
package com.lanravik.ilock.lockios.service;

import com.google.gson.reflect.TypeToken;

public final class StringArrayToken extends TypeToken<String[]> {
}
