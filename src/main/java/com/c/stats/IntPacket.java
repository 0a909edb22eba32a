/*
 * Extends the wire decoder with a message type field and a reader for counted key-value maps.
 */
package com.c.stats;

import com.bratevik.base.Marshallable;

import java.util.HashMap;
import java.util.Map;

/**
 * A report of the media engine: msgType is the media event id that the report decodes.
 */
public class IntPacket extends Marshallable {
	int msgType;

	/**
	 * A count, then that many key and value pairs; Integer reads an int, String a UTF-8 string.
	 */
	public final Map popMap(Class keyType, Class valueType) {
		Map map = new HashMap();
		int count = popInt();
		for (int i = 0; i < count; i++) {
			// The key is popped into its own variable so that it is read before the value. A
			// repeated key keeps the later value.
			Object key = popValue(keyType);
			map.put(key, popValue(valueType));
		}
		return map;
	}

	private Object popValue(Class type) {
		// Any class other than String is read as an int.
		return type == String.class ? popString16UTF8() : Integer.valueOf(popInt());
	}
}
