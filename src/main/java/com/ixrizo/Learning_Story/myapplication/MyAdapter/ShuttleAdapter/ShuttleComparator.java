/*
 * Orders entries by their id text compared lexicographically, so "10" sorts before "9".
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.ShuttleAdapter;

import java.util.Comparator;

public class ShuttleComparator implements Comparator<ShuttleData> {
    @Override
    public int compare(ShuttleData o1, ShuttleData o2) {
        return o1.getId().compareTo(o2.getId());
    }
}
