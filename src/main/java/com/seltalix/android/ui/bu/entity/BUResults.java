package com.seltalix.android.ui.bu.entity;

/**
 * An answer of the BU service that carries data.
 */
public class BUResults<T> extends BUResult<T> {
}
