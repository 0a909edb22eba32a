/*
 * Binary serializer that appends values in little-endian order to a single static ByteBuffer
 * shared by all instances. Each constructor call clears that buffer, so one packet must be fully
 * built and read with array() before another PackHelper is created. Strings, arrays, collections
 * and maps are written as an int count or length followed by their items, and a null of any of
 * these is written as int 0. Before every write, expand makes room by copying into a larger
 * buffer.
 */
package com.yy.sdk;

import com.yy.base.util.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Map;

public class PackHelper {
	private static final int INCREASE_SIZE = 1024;
	
	/**
	 * Replaced by expand when it grows, so a reference to the old buffer does not see later
	 * writes.
	 */
	private static ByteBuffer buffer = null;
	
	static {
		buffer = ByteBuffer.allocate(INCREASE_SIZE);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

    /**
     * Resets position to 0 and limit to capacity on the shared buffer, discarding any packet still
     * being built.
     */
    public PackHelper() {
        buffer.clear();
    }
	public void push(char value) {
		expand(2);
		buffer.putChar(value);
	}
	
	public void push(int value) {
		expand(4);
		buffer.putInt(value);
	}
	
	public void push(boolean value) {
		expand(1);
		if (value) {
			buffer.put((byte) 1);
		} else {
			buffer.put((byte) 0);
		}
	}
	
	/**
	 * Keeps only the low 32 bits, e.g. 4294967295L is written with the same bytes as int -1.
	 */
	public void pushUint(long value) {
		this.push((int) value);
	}
	
	public void push(long value) {
		expand(8);
		buffer.putLong(value);
	}
	
	public void push(short value) {
		expand(2);
		buffer.putShort(value);
	}
	
	public void push(float value) {
		expand(4);
		buffer.putFloat(value);
	}
	
	/**
	 * Written as UTF-8 length plus bytes; null and "" both come out as a single int 0.
	 */
	public void push(String value) {
		byte[] bytes = getUtf8ByteArray(value);
		this.push(bytes);
	}
	
	private byte[] getUtf8ByteArray(String value) {
		if (value != null) {
			try {
				return value.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				DebugLog.e(this, "get utf8 string failed", e);
			}
		}
		return null;
	}
	
	public void push(byte[] value) {
		if (value != null) {
			this.push(value.length);
			expand(value.length);
			buffer.put(value);
		} else {
			this.push(0);
		}
	}
	
	/**
	 * An int flag 1 precedes the object's own marshalled fields; null writes just int 0.
	 */
	public void push(Packable value) {
		if (value == null) {
			this.push(0);
		} else {
			this.push(1);
			value.marshal(this);
		}
	}
	
	/* push arrays */
	public void push(int[] array) {
		if (array != null) {
			this.push(array.length);
			for (int i : array) {
				this.push(i);
			}
		} else {
			this.push(0);
		}
		
	}
	
	public void push(Object[] array) {
		if (array != null) {
			this.push(array.length);
			for (Object item : array) {
				this.pushObject(item);
			}
		} else {
			this.push(0);
		}
	}
	
	/**
	 * Boxed Integer, Long and Short unbox to their primitive overloads; any other non-null type,
	 * such as Boolean or byte[], adds no bytes.
	 */
	private void pushObject(Object item) {
		if (item != null) {
			if (item instanceof Integer) {
				this.push((Integer) item);
			} else if (item instanceof Long) {
				this.push((Long)item);
			} else if (item instanceof Short) {
				this.push((Short)item);
			} else if (item instanceof String) {
				this.push((String)item);
			} else if (item instanceof Packable) {
				this.push((Packable)item);
			} else if (item instanceof int[]) {
				this.push((int[])item);
			} else if (item instanceof Object[]) {
				this.push((Object[])item);
			} else if (item instanceof Collection<?>) {
				this.push((Collection<?>)item);
			} else if (item instanceof Map<?, ?>) {
				this.push((Map<?, ?>)item);
			}
		} else {
			this.push(0);
		}
	}
	
	public void push(Collection<?> collection) {
		if (collection != null) {
			this.push(collection.size());
			for (Object item : collection) {
				this.pushObject(item);
			}
		} else {
			this.push(0);
		}
	}
	
	public void pushUintCollection(Collection<?> collection) {
		if (collection != null) {
			this.push(collection.size());
			for (Object item : collection) {
				// Each item must be a non-null Long: another type throws ClassCastException and
				// null throws NullPointerException on unboxing.
				this.pushUint((Long) item);
			}
		} else {
			this.push(0);
		}
	}
	
	/* push Map / UIntKeyMap */
	public void push(Map<?, ?> map) {
		if (map != null) {
			this.push(map.size());			
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				this.pushObject(entry.getKey());
				this.pushObject(entry.getValue());
			}
		} else {
			this.push(0);
		}
	}
	
	public void pushUintKeyMap(Map<?, ?> map) {
		if (map != null) {
			this.push(map.size());			
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// Keys must be Long; each is narrowed to a 4-byte int before being written.
				this.pushObject(((Long)entry.getKey()).intValue());
				this.pushObject(entry.getValue());
			}
		} else {
			this.push(0);
		}
	}
	
	/* expand buffer if necessary */
	private void expand(int size) {
		// On growth all old bytes are copied, then position, limit and byte order are restored,
		// since a new ByteBuffer starts big-endian.
		if (buffer.capacity() - buffer.position() < size) {
			int pos = buffer.position();
			int limit = buffer.limit();
			ByteOrder order = buffer.order();
			
			ByteBuffer temp = buffer;
			buffer = ByteBuffer.allocate(this.getNewSize(size));
			
			temp.clear();
			buffer.put(temp);
			
			buffer.limit(limit);
			buffer.position(pos);
            buffer.order(order);
		} 
		// After growth the restored limit is the old capacity, so it is raised to cover the bytes
		// about to be written.
		if (buffer.limit() - buffer.position() < size) {
			buffer.limit(buffer.position() + size);
		}
	}
	
	private int getNewSize(int size) {
		// Grows by whole 1024-byte steps that exceed the request, e.g. capacity 1024 and size 3000
		// give 1024 + 3*1024 = 4096.
		return buffer.capacity() + ((size/INCREASE_SIZE) + 1)*INCREASE_SIZE;
	}
	
	public byte[] array() {
		return buffer.array();
	}
}
