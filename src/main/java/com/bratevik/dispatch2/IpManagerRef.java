/*
 * Holds one IpManager reference in a public mutable field.
 */
package com.bratevik.dispatch2;

public final class IpManagerRef {
    public IpManager ipManager;

    public IpManagerRef(IpManager ipManager1) {
        ipManager = ipManager1;
    }
}
