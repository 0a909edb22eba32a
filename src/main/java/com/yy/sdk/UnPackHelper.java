/*
 * Decodes little-endian binary replies from native code by reading values in sequence from a
 * ByteBuffer, with every pop advancing the buffer's position. Callers must pop in exactly the
 * order the data was written, since nothing in the stream names a field. Strings and byte arrays
 * are an int length followed by bytes, and collections are an int count followed by elements read
 * by popObject. popObject reads four boxed types directly, and reads other classes as a presence
 * flag followed by Packable.unmarshal.
 */
package com.yy.sdk;

import android.util.Log;

import com.yy.base.util.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnPackHelper {
    private static final int NULL_FLAG = 0;
    private static final int NOT_NULL_FLAG = 1;
    private ByteBuffer mData;

    /**
     * Sets the byte order on the buffer passed in, so the caller's own buffer becomes
     * little-endian too. This must happen before any pop.
     */
    public UnPackHelper(ByteBuffer data) {
        this.mData = data;
        this.mData.order(ByteOrder.LITTLE_ENDIAN);
    }

    public int popInt() {
        return this.mData.getInt();
    }

    /**
     * Masks the signed int to its unsigned 32-bit value; for example, -1 becomes 4294967295.
     */
    public long popUint() {
        return (long)this.popInt() & 4294967295L;
    }

    public long popLong() {
        return this.mData.getLong();
    }

    public short popShort() {
        return this.mData.getShort();
    }

    public float popFloat()
    {
        return this.mData.getFloat();
    }

    /**
     * Reads one byte, and only the value 1 counts as true, so 2 or 255 read as false.
     */
    public boolean popBool()
    {
        return this.mData.get()==1;
    }

    public String popString() {
        return this.popString("UTF-8");
    }

    /**
     * Returns "" instead of null when the length is negative or the encoding name is unsupported,
     * so callers cannot tell a missing string from an empty one.
     */
    public String popString(String encName) {
        byte[] data = this.popByteArray();
        if (data != null) {
            try {
                return new String(data, encName);
            } catch (UnsupportedEncodingException e) {
                DebugLog.e(this, "popString failed", e);
            }
        }

        return "";
    }

    /**
     * A negative length gives null and consumes only the four length bytes. A length larger than
     * the bytes remaining makes ByteBuffer.get throw BufferUnderflowException.
     */
    public byte[] popByteArray() {
        int len = this.popInt();
        byte[] data = null;
        if (len >= 0) {
            data = new byte[len];
            this.mData.get(data);
        }

        return data;
    }

    /**
     * A negative count throws NegativeArraySizeException here, whereas the list, set and map
     * readers below just return an empty result.
     */
    public Object[] popArray(Class type) {
        int len = this.popInt();
        Object[] arr = new Object[len];

        for(int i = 0; i < len; ++i) {
            arr[i] = this.popObject(type);
        }

        return arr;
    }

    /**
     * A count of zero or less gives an empty list, since the loop body never runs.
     */
    public List popList(Class type) {
        int len = this.popInt();
        ArrayList list = new ArrayList();

        for(int i = 0; i < len; ++i) {
            list.add(this.popObject(type));
        }

        return list;
    }

    public List<Long> popUintList() {
        int len = this.popInt();
        ArrayList list = new ArrayList();

        for(int i = 0; i < len; ++i) {
            list.add(this.popUint());
        }

        return list;
    }

    /**
     * An element equal to an earlier one is dropped by the HashSet, but its bytes are still
     * consumed, so later pops stay aligned.
     */
    public Set popSet(Class type) {
        int len = this.popInt();
        HashSet hashSet = new HashSet();

        for(int i = 0; i < len; ++i) {
            hashSet.add(this.popObject(type));
        }

        return hashSet;
    }

    public Set<Long> popUintSet() {
        int len = this.popInt();
        HashSet hashSet = new HashSet();

        for(int i = 0; i < len; ++i) {
            hashSet.add(this.popUint());
        }

        return hashSet;
    }

    /**
     * Keys and values alternate in the stream, and for a duplicate key the last value read is
     * kept.
     */
    public Map popMap(Class keyType, Class valueType) {
        int len = this.popInt();
        HashMap map = new HashMap();

        for(int i = 0; i < len; ++i) {
            map.put(this.popObject(keyType), this.popObject(valueType));
        }

        return map;
    }

    public Map<Long, Object> popUintKeyMap(Class valueType) {
        int len = this.popInt();
        HashMap map = new HashMap();

        for(int i = 0; i < len; ++i) {
            map.put(this.popUint(), this.popObject(valueType));
        }

        return map;
    }

    public Map<Long, Long> popUintKeyUintMap() {
        int len = this.popInt();
        HashMap map = new HashMap();

        for(int i = 0; i < len; ++i) {
            map.put(this.popUint(), this.popUint());
        }

        return map;
    }

    public Map<Long, List> popUintKeyListMap(Class elemType) {
        int len = this.popInt();
        HashMap map = new HashMap();

        for(int i = 0; i < len; ++i) {
            map.put(this.popUint(), this.popList(elemType));
        }

        return map;
    }

    public Map<Long, Set<Long>> popUintKeyUintSetMap() {
        int len = this.popInt();
        HashMap map = new HashMap();

        for(int i = 0; i < len; ++i) {
            map.put(this.popUint(), this.popUintSet());
        }

        return map;
    }

    public Map<Long, Set> popUintKeySetMap(Class valueType) {
        int len = this.popInt();
        HashMap map = new HashMap();

        for(int i = 0; i < len; ++i) {
            map.put(this.popUint(), this.popSet(valueType));
        }

        return map;
    }

    public Map<Object, Set> popSetMap(Class keyType, Class valuetType) {
        int len = this.popInt();
        HashMap map = new HashMap();

        for(int i = 0; i < len; ++i) {
            map.put(this.popObject(keyType), this.popSet(valuetType));
        }

        return map;
    }

    /**
     * Integer, String, Long and Short are read raw, with no flag. Any other class expects an int
     * flag, where 1 means an instance follows: it is made with the no-arg constructor and filled
     * by unmarshal if it is Packable. When instantiation fails, the stack trace is printed and the
     * result is null.
     */
    private Object popObject(Class t) {
        Object obj = null;
        if (t == Integer.class) {
            obj = this.popInt();
        } else if (t == String.class) {
            obj = this.popString();
        } else if (t == Long.class) {
            obj = this.popLong();
        } else if (t == Short.class) {
            obj = this.popShort();
        } else {
            try {
                boolean e = this.popInt() == 1;
                if (e) {
                    obj = t.newInstance();
                    if (obj instanceof Packable) {
                        ((Packable)obj).unmarshal(this);
                    }
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * A flag of 1 means an object follows, and any other flag returns null. Any exception from
     * construction or unmarshal is logged and also gives null.
     */
    public <T extends Packable> T popPackable(Class<T> t) {
        boolean isNull = popInt() == 1;
        if(isNull) {
            try {
                T obj = t.newInstance();
                obj.unmarshal(this);
                return obj;
            } catch (Exception e) {
                Log.e("UnPackHelper", "pop packable failed: " + t.getName(), e);
            }
        }

        return null;
    }
}
