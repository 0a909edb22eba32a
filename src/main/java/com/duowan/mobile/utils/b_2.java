package com.duowan.mobile.utils;

import java.util.ArrayDeque;

/**
 * A pool of byte arrays of one size, for camera frames. a() lends an array, or null when all
 * MAX_ARRAYS are out; a(byte[]) takes one back; b() is the array size.
 */
public class b_2 {
    private static final int MAX_ARRAYS = 10;
    private final int size;
    private final ArrayDeque<byte[]> free = new ArrayDeque<byte[]>();
    private int created;

    public b_2(int size) {
        this.size = size;
    }

    public synchronized byte[] a() {
        if (!free.isEmpty()) {
            return free.pop();
        }
        if (created == MAX_ARRAYS) {
            return null;
        }
        created++;
        return new byte[size];
    }

    public synchronized void a(byte[] array) {
        free.push(array);
    }

    public int b() {
        return size;
    }
}
