package model;

/**
 * One entry of the stored "my_ads_ch" list of the maker's other apps.
 */
public final class AdItem {
}
