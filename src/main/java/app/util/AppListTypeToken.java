package app.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.AdItem;

/**
 * Gson type of the stored "my_ads_ch" list.
 */
public final class AppListTypeToken extends TypeToken<ArrayList<AdItem>> {
}
