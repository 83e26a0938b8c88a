package com.seltalix.android.ui.mine.sixcommunity;

/**
 * The contacts pages: which list a FenSiFragment shows.
 */
public class ContactsMainFragment {

    public enum ContactsAction {
        /** The users this user follows. */
        Guanz,
        /** This user's fans. */
        Fensi
    }
}
