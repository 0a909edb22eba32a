/*
 * Static Java front end for a native entertainment/gift service. Each method sends one numbered
 * command (40001 to 40012) through Core.callNative, with its arguments serialized by PackHelper.
 * When a reply is returned, it is decoded with UnPackHelper. A null reply gives the method's
 * default: null, false or 0. init and uninit are native and presumably bracket use of the other
 * calls.
 */
package com.yy.sdk;

import java.nio.ByteBuffer;
import java.util.Map;

public class EntModel {

	public native static void init();

	public native static void uninit();
	
	public static void enableEntService() {
		// The commands take no argument, so null is passed instead of a packed buffer.
		Core.callNative(40000 + 1, null);
	}

	public static void disableEntService() {
		Core.callNative(40000 + 2, null);
	}

	public static TypeInfo.ModelCallResult requestFlowerInfo() {
	    TypeInfo.ModelCallResult out = null;
		byte[] bytes = Core.callNative(40000 + 3, null);
		if (bytes != null) {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			UnPackHelper helper = new UnPackHelper(bb);
			// The first int of the reply is mapped to a ModelCallResult constant.
			out = TypeInfo.ModelCallResult.valueOf(helper.popInt());
		}
		return out;
	}

	public static boolean sendFlower(long flowerCount, long toUid) {
		boolean out = false;
		PackHelper helper = new PackHelper();
		// Both values are narrowed to int, so only their low 32 bits are sent: for example,
		// 4294967297 (2^32 + 1) is sent as 1.
		helper.push((int) flowerCount);
		helper.push((int) toUid);
		byte[] bytes = Core.callNative(40000 + 4, helper.array());
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			UnPackHelper helper0 = new UnPackHelper(buffer);
			out = helper0.popBool();
		}
		return out;
	}

	public static long getOwnedCount() {
		long out = 0;
		byte[] bytes = Core.callNative(40000 + 5, null);
		if (bytes != null) {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			UnPackHelper helper = new UnPackHelper(bb);
			// Decoded with popUint and returned as a long; with no reply the result is 0.
			out = helper.popUint();
		}
		return out;
	}

    public static long getNextFlowerRemainedSeconds() {
        long out = 0;
        byte[] bytes = Core.callNative(40000 + 6, null);
        if (bytes != null) {
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            UnPackHelper helper = new UnPackHelper(bb);
            out = helper.popUint();
        }
        return out;
    }

	public static Map freeGifts() {
		Map out = null;
		byte[] bytes = Core.callNative(40000 + 7, null);
		if (bytes != null) {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			UnPackHelper helper = new UnPackHelper(bb);
			// Decodes a map of EntGiftInfo values with unsigned-int keys. The free, paid and
			// all-gifts queries share this decoding and differ only in their command number.
			out = helper.popUintKeyMap(TypeInfo.EntGiftInfo.class);
		}
		return out;
	}

    public static Map paidGifts() {
        Map out = null;
        byte[] bytes = Core.callNative(40000 + 8, null);
        if (bytes != null) {
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            UnPackHelper helper = new UnPackHelper(bb);
            out = helper.popUintKeyMap(TypeInfo.EntGiftInfo.class);
        }
        return out;
    }

	public static Map allGifts() {
		Map out = null;
		byte[] bytes = Core.callNative(40000 + 9, null);
		if (bytes != null) {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			UnPackHelper helper = new UnPackHelper(bb);
			out = helper.popUintKeyMap(TypeInfo.EntGiftInfo.class);
		}
		return out;
	}

    public static TypeInfo.EntGiftInfo entGiftInfo(long giftId) {
        TypeInfo.EntGiftInfo out =null;
        PackHelper helper = new PackHelper();
        helper.push((int)giftId);
        byte[] bytes = Core.callNative(40000 + 10, helper.array());
        if (bytes != null) {
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            UnPackHelper helper0 = new UnPackHelper(bb);
            // The reply carries a single serialized EntGiftInfo.
            out = helper0.popPackable(TypeInfo.EntGiftInfo.class);
        }
        return out;
    }
    public static void sendGift(long toUid, long giftId, long giftCount, String giftDescribe) {
        PackHelper helper = new PackHelper();
        helper.push((int) toUid);
        helper.push((int) giftId);
        helper.push((int) giftCount);
        helper.push(giftDescribe);
        Core.callNative(40000 + 11, helper.array());
    }
    public static void confirmPayGift(TypeInfo.EntGiftMoneyConfig payType, TypeInfo.EntGiftMoneyConfirmType giftCount) {
        PackHelper helper = new PackHelper();
        // payType is pushed as an object through PackHelper, while giftCount is reduced to its
        // getValue() code.
        helper.push(payType);
        helper.push(giftCount.getValue());
        Core.callNative(40000 + 12, helper.array());
    }
}
