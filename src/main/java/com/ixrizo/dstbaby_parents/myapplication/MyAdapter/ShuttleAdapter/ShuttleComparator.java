/*
 * Orders ShuttleData by id with String.compareTo, so ids compare character by character, for
 * example "10" before "9".
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter;

import java.util.Comparator;

public class ShuttleComparator implements Comparator<ShuttleData> {

    @Override
    public int compare(ShuttleData a1, ShuttleData a2) {
            return a1.getId().compareTo(a2.getId());
    }

}
