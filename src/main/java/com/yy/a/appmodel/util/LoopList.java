/*
 * Keeps the most recent items in a fixed-size circular array. start marks the oldest slot and size
 * counts the filled ones, so logical index i maps to slot (start + i) % capacity. Pushes fill free
 * slots first and then overwrite the oldest; getAt and toList walk the same mapping.
 */
package com.yy.a.appmodel.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A ring of at most capacity items: once full, each push drops the oldest. Index 0 is the oldest
 * item kept.
 */
public class LoopList {

    private final Object[] items;
    private int start;
    private int size;

    /**
     * Starts with the given items (none when null), pushed in their order.
     */
    public LoopList(Collection initial, int capacity) {
        items = new Object[capacity];
        if (initial != null) {
            for (Object item : initial) {
                push(item);
            }
        }
    }

    public void push(Object item) {
        if (size < items.length) {
            items[(start + size) % items.length] = item;
            size++;
        } else {
            // With capacity 3 holding a, b, c and start 0, pushing d writes slot 0 and moves start
            // to 1, so getAt(0) becomes b.
            items[start] = item;
            start = (start + 1) % items.length;
        }
    }

    /**
     * Null outside 0..size()-1.
     */
    public Object getAt(int index) {
        if (index < 0 || index >= size) {
            return null;
        }
        return items[(start + index) % items.length];
    }

    public int size() {
        return size;
    }

    public int freeSize() {
        return items.length - size;
    }

    public void reset() {
        Arrays.fill(items, null);
        start = 0;
        size = 0;
    }

    /**
     * The items from oldest to newest.
     */
    public List toList() {
        List list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            list.add(getAt(i));
        }
        return list;
    }
}
