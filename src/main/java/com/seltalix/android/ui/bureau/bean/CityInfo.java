package com.seltalix.android.ui.bureau.bean;

/**
 * A city or area of the area lists.
 */
public class CityInfo {
}
