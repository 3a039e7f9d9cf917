/*
 * Orders byte arrays by length alone, for sorted buffer lookup.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import java.util.Comparator;

final class ByteArrayComparator implements Comparator<byte[]> {

    ByteArrayComparator() {
    }

    @Override
    public int compare(byte[] lhs, byte[] rhs) {
        return compareByLength(lhs, rhs);
    }

    public int compareByLength(byte[] left, byte[] right) {
        // Equal lengths give zero, whatever the contents.
        return left.length - right.length;
    }
}
