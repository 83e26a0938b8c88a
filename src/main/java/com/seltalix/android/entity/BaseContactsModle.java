package com.seltalix.android.entity;

/**
 * A contact as the contact lists show it (the basic-task page keeps an unused list of them).
 */
public class BaseContactsModle {
}
