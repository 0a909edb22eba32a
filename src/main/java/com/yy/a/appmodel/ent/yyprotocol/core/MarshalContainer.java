/*
 * Encodes containers through Pack, writing a count first so UnmarshalContainer knows how many
 * elements follow.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

import java.util.Collection;
import java.util.Map;

/**
 * Writes a collection or map as its uint32 count, then each element (a map entry as key then
 * value). UnmarshalContainer reads them back.
 */
public class MarshalContainer {

	public static void marshalMapStringString(Pack pack, Map<String, String> map) {
		// For {"a":"b"} this writes 10 bytes: 4 for the count 1, then 2 + 1 for each string.
		// Entries go in the map's iteration order, which the reader does not rely on.
		pack.push(new Uint32(map.size()));
		for (Map.Entry<String, String> entry : map.entrySet()) {
			pack.push(entry.getKey()).push(entry.getValue());
		}
	}

	public static void marshalMapStringUint32(Pack pack, Map<String, Uint32> map) {
		pack.push(new Uint32(map.size()));
		for (Map.Entry<String, Uint32> entry : map.entrySet()) {
			pack.push(entry.getKey()).push(entry.getValue());
		}
	}

	public static void marshalMapUint32String(Pack pack, Map<Uint32, String> map) {
		pack.push(new Uint32(map.size()));
		for (Map.Entry<Uint32, String> entry : map.entrySet()) {
			pack.push(entry.getKey()).push(entry.getValue());
		}
	}

	/**
	 * A collection of maps nests: the outer count comes first, then each map with its own count.
	 */
	public static void marshalColMapUint32String(Pack pack, Collection<Map<Uint32, String>> maps) {
		pack.push(new Uint32(maps.size()));
		for (Map<Uint32, String> map : maps) {
			marshalMapUint32String(pack, map);
		}
	}

	/**
	 * Each item writes its own fields. No type tag is written, so the reader must be told the
	 * element class.
	 */
	public static void marshalColMarshallable(Pack pack, Collection<? extends Marshallable> items) {
		pack.push(new Uint32(items.size()));
		for (Marshallable item : items) {
			item.marshall(pack);
		}
	}
}
