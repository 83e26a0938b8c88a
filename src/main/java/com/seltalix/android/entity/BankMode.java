package com.seltalix.android.entity;

import java.io.Serializable;

/**
 * A bank account handed between the bank pages.
 */
public class BankMode implements Serializable {
}
