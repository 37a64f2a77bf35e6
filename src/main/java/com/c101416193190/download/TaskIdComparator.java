/*
 * Orders task ids given as decimal strings by their numeric value, so "9" sorts before "10",
 * unlike plain string order. A string that is not a number throws NumberFormatException.
 */
package com.c101416193190.download;

import java.util.Comparator;

final class TaskIdComparator implements Comparator {
    final DownloadService service;

    TaskIdComparator(final DownloadService service) {
        this.service = service;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        final long firstId = Long.parseLong((String) first);
        final long secondId = Long.parseLong((String) second);
        if (firstId > secondId) {
            return 1;
        }
        if (firstId < secondId) {
            return -1;
        }
        return 0;
    }
}
