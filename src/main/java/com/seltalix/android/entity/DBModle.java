package com.seltalix.android.entity;

/**
 * A row of the app's local database (DbService keeps one table per row class).
 */
public class DBModle {
}
