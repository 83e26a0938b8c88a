package com.seltalix.android.entity;

/**
 * The data of the answer to a submitted application.
 */
public class HomeData1Bean {
}
