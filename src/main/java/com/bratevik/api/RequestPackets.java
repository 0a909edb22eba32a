/*
 * Request packets serialize their fields into bytes through push helpers inherited from Packet.
 * Each subclass's marshall pushes its own fields in a fixed order and then calls
 * BasePacket.marshall, which appends the message string before handing off to Packet.marshall.
 * That push order is the wire layout, so the receiver depends on it. Each class fixes its command
 * number through getCommand, while getType is fixed at 0 for all of them.
 */
package com.bratevik.api;

import android.util.SparseArray;
import com.bratevik.base.Packet;

public final class RequestPackets {
	public static class BasePacket extends Packet {
		@Override
		public final int getType() {
			return 0;
		}

		protected String	message = ""; 

		/**
		 * Subclasses call this last, so message always comes after their own fields.
		 */
		public byte[] marshall() {
			pushString16(message);
			return super.marshall();
		}
	}

	/**
	 * Carries a consumer key and secret, a client type and a map of numbered byte properties.
	 */
	public final static class ConnectPacket extends BasePacket {

		private String	consumerKey = "";
		private String  consumerSecret = "";
		private byte[]  authorization = new byte[0];
		private int 	appId = 0;
		private SparseArray	extensions = new SparseArray();
		
		public ConnectPacket(String key, String secret) {
			
			consumerKey = key;
			consumerSecret = secret;
		}

		@Override
		public final int getCommand() {
			return 1;
		}

		public final void setClientType(int v) {
			appId = v;
		}

		/**
		 * A null value is dropped rather than stored, so the loop in marshall never casts a null
		 * entry; putting the same key twice replaces the earlier value.
		 */
		public final void putProperty(int k, byte[] v) {
			if (v != null)
				extensions.put(k, v);
		}

		public byte[] marshall() {
			pushString16(consumerKey);
			pushString16(consumerSecret);
			pushInt(appId);
			// Pushed as the field holds it; nothing shown here sets it beyond its empty initial
			// array.
			pushBytes(authorization);
			// The entries go out as a count followed by key/value pairs; SparseArray keeps keys
			// sorted, so the pairs go out in ascending key order.
			int count = extensions.size();
			pushInt(count);
			for (int i = 0; i < count; i++) {
				int key = extensions.keyAt(i);
				pushInt(key);
				pushBytes((byte[]) extensions.get(key));
			}
			return super.marshall();
		}
	}
	
	public final static class IntPairPacket extends BasePacket {

		private int counter = 0;
		private int size = 0;
		
		public IntPairPacket(int counter) {
			this.counter = counter;
			// Nothing shown here changes size after this, so marshall sends counter followed by 0.
			this.size = 0;
		}
		
		@Override
		public final int getCommand() {
			return 3;
		}

		public byte[] marshall() {
			pushInt(this.counter);
			pushInt(this.size);

			return super.marshall();
		}
	}

	/**
	 * Adds no fields, so its body is only the inherited message string.
	 */
	public final static class BarePacket extends BasePacket {

		@Override
		public final int getCommand() {
			return 8;
		}

		public byte[] marshall() {
			return super.marshall();
		}
	}

	public final static class ExtendedInfoPacket extends BasePacket {

		public byte mode;
		public byte reserved = 0;
		public int	subIndex;
		public int  rowIndex;
		public String name = "";
		public String nickName = "";
		public String region = "";
		public String description = "";
		public String extra = "";
		public SparseArray data = new SparseArray();
		public byte[] avatarImage = null;
		public byte[] posterImage = null;
		public byte[] signatureImage = null;
		public int		bizInfoKeyCount;
		public long timestamp;
		
		public ExtendedInfoPacket(byte mode) {
			
			this.mode = mode;
		}

		@Override
		public final int getCommand() {
			return 7;
		}
		
		public byte[] marshall() {
			// The reserved byte comes before mode on the wire, unlike the field order above.
			pushByte(reserved);
			pushByte(mode);
			
			pushInt(subIndex);
			pushInt(rowIndex);
			pushString16(name);
			pushString16(nickName);
			pushString16(region);
			pushString16(description);
			pushBytes(avatarImage);
			pushBytes(posterImage);
			pushInt(bizInfoKeyCount);
			pushBytes(signatureImage);
			pushInt64(timestamp);
			 
			int count = data.size();
			pushInt(count);
			for(int i=0; i < count; i++) {
				int key = data.keyAt(i);
				// Keys are narrowed to 16 bits, so a key of 40000 goes out as -25536; keys from
				// -32768 to 32767 survive intact.
				pushShort((short)key);
				pushBytes((byte[]) data.get(key));
			}
			
			pushString16(extra);
			
			return super.marshall();
		}
	}

	public final static class SessionRequest extends BasePacket {
		public String request2_key1_mobile = null;
		public boolean request2_key6_bool = true;
		public int request2_key3_int = 0;
		public byte[] request2_key7_bin = null;

		public SessionRequest(final String key1, int key3, final byte[] key7) {
			super();

			request2_key1_mobile = key1;
			// The flag is forced to true whatever the caller had in mind.
			request2_key6_bool = true;
			request2_key3_int = key3;
			request2_key7_bin = key7;
		}

		@Override
		public final int getCommand() {
			return 101;
		}

		public byte[] marshall() {
			pushString16(request2_key1_mobile);
			pushBool(request2_key6_bool);
			pushInt(request2_key3_int);
			pushBytes(request2_key7_bin);
			return super.marshall();
		}
	}

	public final static class DualBlobPacket extends BasePacket {

		public byte	slotMask = 0;
		public byte[]  head1 = "".getBytes();
		public byte[]  mid1 = "".getBytes();
		public byte[]  head2 = "".getBytes();
		public byte[]  mid2 = "".getBytes();
		
		public DualBlobPacket() {

		}

		@Override
		public final int getCommand() {
			return 102;
		}
		
		/**
		 * Only slots 1 and 2 are accepted; any other slot is silently ignored. Setting both gives
		 * slotMask 3, and a slot never set is sent as empty arrays.
		 */
		public final void setSlot(byte slot, byte[] head, byte[] mid) {
			if(slot == 1) {
				slotMask |= slot;
				head1 = head;
				mid1 = mid;
			} else if(slot == 2) {
				slotMask |= slot;
				head2 = head;
				mid2 = mid;
			}
		}
		
		public byte[] marshall() {
			pushByte(slotMask);
			pushBytes(head1);
			pushBytes(mid1);
			pushBytes(head2);
			pushBytes(mid2);

			return super.marshall();
		}
	}
}
