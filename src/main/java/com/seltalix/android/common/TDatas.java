package com.seltalix.android.common;

/**
 * Gateway data holding two kinds of items.
 */
public class TDatas<A, B> {
}
