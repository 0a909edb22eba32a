/*
 * Fills containers the caller supplies by reading a uint32 count and then that many elements
 * through Unpack. It adds to what the containers already hold and never clears them.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads what MarshalContainer writes into the collection or map the caller hands in.
 */
public class UnmarshalContainer {

	public static void unmarshalMapStringString(Unpack unpack, Map<String, String> map) {
		// The count is read unsigned into a long, so a value of 2^31 or more still counts down
		// correctly. A truncated body ends the loop with Unpack's exception instead.
		for (long count = unpack.popUint32().toLong(); count > 0; count--) {
			// The key is read before the value to match the write order. A repeated key overwrites
			// the earlier entry, so the map can end with fewer entries than the count.
			String key = unpack.popString();
			map.put(key, unpack.popString());
		}
	}

	public static void unmarshalMapStringUint32(Unpack unpack, Map<String, Uint32> map) {
		for (long count = unpack.popUint32().toLong(); count > 0; count--) {
			String key = unpack.popString();
			map.put(key, unpack.popUint32());
		}
	}

	public static void unmarshalMapUint32String(Unpack unpack, Map<Uint32, String> map) {
		for (long count = unpack.popUint32().toLong(); count > 0; count--) {
			Uint32 key = unpack.popUint32();
			map.put(key, unpack.popString());
		}
	}

	public static void unmarshalColMapUint32String(Unpack unpack, Collection<Map<Uint32, String>> maps) {
		for (long count = unpack.popUint32().toLong(); count > 0; count--) {
			// A fresh map for each element, so the nested maps never share entries.
			Map<Uint32, String> map = new HashMap<Uint32, String>();
			unmarshalMapUint32String(unpack, map);
			maps.add(map);
		}
	}

	/** Each element is a new elementClass, made by its no-argument constructor. */
	public static <T extends Marshallable> void unmarshalColMarshallable(Unpack unpack, Collection<T> items,
			Class<T> elementClass) {
		for (long count = unpack.popUint32().toLong(); count > 0; count--) {
			T item;
			try {
				// Needs a no-argument constructor. A missing or inaccessible one, or one that
				// throws, surfaces as an unchecked UnpackException.
				item = elementClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new UnpackException(e);
			}
			item.unmarshall(unpack);
			items.add(item);
		}
	}
}
