/*
 * Plain holder of a byte array and four int fields, with no behaviour.
 */
package com.c.stats;

public final class PacketBuffer {
    public byte[] data;
    public int v1;
    public int v2;
    public int v3;
    public int v4;
}
