/*
 * Queues gifts seen in a channel and trims queues that stop changing. Gifts sent by the current
 * user go to the head of the big-gift queue and all others go to its tail. A handler tick every 7
 * seconds removes up to two items from the head of each queue whose size is unchanged since the
 * last tick. All queue access is synchronized on the Gift instance. reset stops the ticks and
 * empties both queues, and the next putGiftInQueueIfNeeded starts them again. The grade tables for
 * background and text color are static and are filled by the constructor.
 */
package com.yy.a.appmodel.ent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.appmodel.R;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.SelfInfoModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint({"UseSparseArrays"})
public class Gift {

	public static final String LOG_TAG = "GIFT";

	private Context context;
	protected GiftHandler giftHandler;
	protected static Map giftTypeToGiftIconMap = new HashMap();
	protected static Map giftTypeToGiftGradeMap = new HashMap();
	// The static grade tables are shared by all instances and are only filled once a Gift has been
	// constructed. Each construction rewrites them with the same values.
	protected static final Map giftGradeToGiftBgMap = new HashMap();
	protected static final Map giftGradeToGiftTextColorMap = new HashMap();
	protected LinkedList bigGifts = new LinkedList();
	protected LinkedList smallGifts = new LinkedList();
	protected boolean mNeedRecordSmallGifts = false;

	private int getColor(int colorId) {
		return this.context.getResources().getColor(colorId);
	}

	// Grades outside 0..6 fall back to 0, whose background value is 0, meaning no drawable; grade
	// 9, for example, gives 0. The order is reversed: grade 1 maps to kn_gift_06 and grade 6 to
	// kn_gift_01.
	public int getGiftBgByGrade(int grade) {
		int targetGrade = grade;
		if ((grade < 0) || (grade > 6)) {
			targetGrade = 0;
		}
		return ((Integer)giftGradeToGiftBgMap.get(Integer.valueOf(targetGrade))).intValue();
	}

	// Uses the same fallback to grade 0. The colors are resolved once, in the constructor, from
	// the context's resources.
	public int getGiftTextColorByGrade(int grade) {
		int targetGrade = grade;
		if ((grade < 0) || (grade > 6)) {
			targetGrade = 0;
		}
		return ((Integer)giftGradeToGiftTextColorMap.get(Integer.valueOf(targetGrade))).intValue();
	}

	public Gift(Context c) {
		this.context = c;

		giftGradeToGiftBgMap.put(Integer.valueOf(0), Integer.valueOf(0));
		giftGradeToGiftBgMap.put(Integer.valueOf(1), Integer.valueOf(R.drawable.kn_gift_06));
		giftGradeToGiftBgMap.put(Integer.valueOf(2), Integer.valueOf(R.drawable.kn_gift_05));
		giftGradeToGiftBgMap.put(Integer.valueOf(3), Integer.valueOf(R.drawable.kn_gift_04));
		giftGradeToGiftBgMap.put(Integer.valueOf(4), Integer.valueOf(R.drawable.kn_gift_03));
		giftGradeToGiftBgMap.put(Integer.valueOf(5), Integer.valueOf(R.drawable.kn_gift_02));
		giftGradeToGiftBgMap.put(Integer.valueOf(6), Integer.valueOf(R.drawable.kn_gift_01));

		giftGradeToGiftTextColorMap.put(Integer.valueOf(0), Integer.valueOf(getColor(R.color.gift_grade0)));
		giftGradeToGiftTextColorMap.put(Integer.valueOf(1), Integer.valueOf(getColor(R.color.gift_grade1)));
		giftGradeToGiftTextColorMap.put(Integer.valueOf(2), Integer.valueOf(getColor(R.color.gift_grade2)));
		giftGradeToGiftTextColorMap.put(Integer.valueOf(3), Integer.valueOf(getColor(R.color.gift_grade3)));
		giftGradeToGiftTextColorMap.put(Integer.valueOf(4), Integer.valueOf(getColor(R.color.gift_grade4)));
		giftGradeToGiftTextColorMap.put(Integer.valueOf(5), Integer.valueOf(getColor(R.color.gift_grade5)));
		giftGradeToGiftTextColorMap.put(Integer.valueOf(6), Integer.valueOf(getColor(R.color.gift_grade6)));

		// The no-argument Handler constructor binds to the calling thread's Looper, so a Gift must
		// be built on a thread that has one.
		this.giftHandler = new GiftHandler();
	}

	public void onChannelJoined() {
		reset();
	}

	// Always queues the gift, then makes sure the trimming ticks are running.
	public void putGiftInQueueIfNeeded(int from_uid, String from_name, int to_uid, String to_name, int num, ChannelGiftProtos.GiftPropsItem giftPropsItem) {

		Gift.GiftItem gift = new Gift.GiftItem();

		gift.from_uid = from_uid;
		gift.from_name = from_name;
		gift.to_uid = to_uid;
		gift.to_name = to_name;
		gift.num = num;
		gift.props = giftPropsItem;

		// the user's own gifts go to the front of the queue
		if (gift.from_uid == SelfInfoModel.uid()) {
			addBigGiftItemAtFirst(gift);
		} else {
			addBigGiftItem(gift);
		}
		DebugLog.debug("GIFT", "putBigGiftInQueue, size: %d, item: %s", new Object[]{Integer.valueOf(this.bigGifts.size()), gift});

		// start in handler when not started
		this.giftHandler.startGiftConsumeIfNeed();

	}

	// Stops the timer before clearing the queues. The next queued gift restarts it, because
	// isStarted is cleared.
	public void reset() {
		DebugLog.debug(this, "reset");
		this.giftHandler.reset();
		this.bigGifts.clear();
		this.smallGifts.clear();
	}
	@SuppressLint({"HandlerLeak"})
	protected class GiftHandler extends Handler {
		private static final int START = 1;
		private static final int DELAY = 2;
		private int mLastBigGiftSize;
		private int mLastSmallGiftSize;
		private int delayTime = 7000;

		private boolean isStarted = false;

		public GiftHandler() {
		}

		public GiftHandler(Looper looper) {
			super(looper);
		}

		public void startGiftConsumeIfNeed() {
			DebugLog.debug(this, "GiftHandler start isStarted = " + this.isStarted);
			// Only the first call after construction or reset posts START; later calls do nothing,
			// so only one DELAY chain exists.
			if (!this.isStarted) {
				this.isStarted = true;
				sendMessage(obtainMessage(START));
			}
		}

		public void reset() {
			DebugLog.debug(this, "GiftHandler reset");
			removeMessages(START);
			removeMessages(DELAY);
			this.isStarted = false;
		}

		public void handleMessage(Message msg) {
			if (msg.what == START) {
				sendMessageDelayed(obtainMessage(DELAY), this.delayTime);
			} else if (msg.what == DELAY) {
				// For example, if one tick records 5 and the next still sees 5, two items are
				// polled, leaving 3. Polling an empty queue returns null, which is only logged. A
				// recorded size of 0 never triggers removal.
				if ((this.mLastBigGiftSize != 0) && (this.mLastBigGiftSize == Gift.this.getBigGiftSize())) {
					DebugLog.debug("GIFT", "remove some old big gift = " + Gift.this.pollFirstBigGiftItem());
					DebugLog.debug("GIFT", "remove some old big gift = " + Gift.this.pollFirstBigGiftItem());
				}

				// Recorded after trimming, so the next tick compares against the trimmed size.
				this.mLastBigGiftSize = Gift.this.getBigGiftSize();

				if ((this.mLastSmallGiftSize != 0) && (this.mLastSmallGiftSize == Gift.this.getSmallGiftSize())) {
					DebugLog.debug("GIFT", "remove some old small gift = " + Gift.this.pollFirstSmallGiftItem());
					DebugLog.debug("GIFT", "remove some old small gift = " + Gift.this.pollFirstSmallGiftItem());
				}

				this.mLastSmallGiftSize = Gift.this.getSmallGiftSize();

				sendMessageDelayed(obtainMessage(DELAY), this.delayTime);
			}
		}
	}

	// The queue helpers lock the Gift instance so the handler's polling and other callers' adds
	// don't interleave on the LinkedList.
	protected synchronized void addBigGiftItem(Gift.GiftItem item) {
		this.bigGifts.add(item);
	}

	protected synchronized void addBigGiftItemAtFirst(Gift.GiftItem item) {
		this.bigGifts.addFirst(item);
	}

	public synchronized Gift.GiftItem pollFirstBigGiftItem() {
		return (Gift.GiftItem) this.bigGifts.poll();
	}

	public synchronized int getBigGiftSize() {
		return this.bigGifts.size();
	}


	// Turning recording off also empties the small queue.
	public void setSmallGiftsNeedRecord(boolean mNeedRecordSmallGifts) {
		this.mNeedRecordSmallGifts = mNeedRecordSmallGifts;
		if (!this.mNeedRecordSmallGifts) clearSmallGifts();
	}

	private synchronized void clearSmallGifts() {
		this.smallGifts.clear();
	}

	private synchronized void addSmallGiftItem(Gift.GiftItem item) {
		this.smallGifts.add(item);
	}

	private synchronized void addSmallGiftItemAtFirst(Gift.GiftItem item) {
		this.smallGifts.addFirst(item);
	}

	public synchronized Gift.GiftItem pollFirstSmallGiftItem() {
		return (Gift.GiftItem) this.smallGifts.poll();
	}

	public synchronized int getSmallGiftSize() {
		return this.smallGifts.size();
	}

	public static class GiftItem {
		@Override
		public String toString() {
			// Uids are boxed as Long because the fields are long, although putGiftInQueueIfNeeded
			// passes ints.
			return String.format("GiftItem [from_uid=%s, from_name=%s, to_uid=%s, to_name=%s, num=%s, giftName=%s]",
			                     new Object[]{Long.valueOf(this.from_uid), this.from_name, Long.valueOf(this.to_uid), this.to_name, Integer.valueOf(this.num), this.props.name});
		}

		public long from_uid;
		public String from_name = "";
		public long to_uid;
		public String to_name = "";
		public int num;
		public ChannelGiftProtos.GiftPropsItem props;
	}
}
