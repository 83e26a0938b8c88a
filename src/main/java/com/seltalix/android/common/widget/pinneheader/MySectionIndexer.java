package com.seltalix.android.common.widget.pinneheader;

/**
 * Where each letter section starts in a list grouped by letter, from the count of items per section.
 */
public class MySectionIndexer {

    private final int[] positions;

    public MySectionIndexer(String[] sections, int[] counts) {
        positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            positions[i] = position;
            position += counts[i];
        }
    }

    /** The list position where the section starts, or -1 for no such section. */
    public int getPositionForSection(int section) {
        return section < 0 || section >= positions.length ? -1 : positions[section];
    }

    /** The section the list position falls in. */
    public int getSectionForPosition(int position) {
        int section = -1;
        for (int i = 0; i < positions.length && positions[i] <= position; i++) section = i;
        return section;
    }
}
