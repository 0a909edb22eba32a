/*
 * Contract that every SDK struct implements; marshal and unmarshal must match field for field, in
 * order and in kind.
 */
package com.yy.sdk;

/**
 * A struct that crosses to the native side: marshal writes its fields with PackHelper, and
 * unmarshal reads them back with UnPackHelper in the same order.
 */
public interface Packable {
    void marshal(PackHelper pack);

    void unmarshal(UnPackHelper unpack);
}
