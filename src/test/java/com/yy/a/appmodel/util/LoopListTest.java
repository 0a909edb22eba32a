/*
 * Checks LoopList, a fixed-capacity ring seeded from a list. a and b fill two of the three slots
 * and c fills the third, then d and e push out a and b, leaving c, d, e.
 */
package com.yy.a.appmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/** The ring that keeps a channel's latest texts. */
public class LoopListTest {

    @Test
    public void aFullRingDropsItsOldestItemForEachNewOne() {
        LoopList list = new LoopList(Arrays.asList("a", "b"), 3);
        list.push("c");
        list.push("d");
        list.push("e");

        assertEquals(Arrays.asList("c", "d", "e"), list.toList());
        assertEquals("c", list.getAt(0));
        // Index 0 is the oldest item, and index 3, past the last item, gives null.
        assertNull(list.getAt(3));
        assertEquals(0, list.freeSize());
        list.reset();
        assertEquals(0, list.size());
        assertEquals(3, list.freeSize());
    }
}
