/*
 * Handles gift and payment data for a channel: byte payloads sent for the props app ID are parsed
 * with MedicalProtoParser, routed by command or broadcast URI, and passed to EventRegistry
 * notifiers, with the gift list kept in channelGiftProtos. Payment balance replies are rounded and
 * stored in account preferences. Synchronized setters track the current uid, the current recharge
 * order id and the retry state for order verification. init must run before the gift accessors or
 * incoming data are used, since it creates channelGiftProtos and gift; unInit unregisters from
 * events and then resets state.
 */
package com.yy.a.appmodel;

import com.yy.appmodel.Model;
import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.core.CallbackRegistry;
import com.duowan.mobile.protocol.WebProtoCallback;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.appmodel.ent.Gift;
import com.yy.a.appmodel.ent.yyprotocol.ent.HttpParser;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.MTransmitCallback;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.base.core.notification.EventRegistry;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class EntModel extends Model implements MTransmitCallback.TransmitDataNotify, PayCallback.PayYbQueryAckCallback {

	/**
	 * Its mWebProtoCallback is registered with CallbackRegistry in init.
	 */
	public HttpParser httpParser = new HttpParser();
	private ChannelGiftProtos channelGiftProtos;
	/**
	 * Preference key under which onPayYbQueryAck stores the balance as a two-decimal string.
	 */
	public static final String YB_CACHE = "yb_cache";
	private static final int RECHARGE_VERIFY_ORDER_INTERVAL = 10000;
	private static final int RECHARGE_VERIFY_ORDER_RETRY_MAX = 3;

	public static final int NO_FLOWER = -1;

	public static class YYPayConstant {
		public static final int CODE_SUCCESS = 1;
		public static final int CODE_FAIL = -1;
		public static final int CODE_PENDING = -2;
		public static final int CODE_NET = -3;

		static final String CODE_PENDING_STR = "CODE_PENDING";
		static final String CODE_FAIL_STR = "CODE_FAIL";
		static final String CODE_SUCCESS_STR = "CODE_SUCCESS";

	}

	/**
	 * Mutable holder for flower state; getFlowerApp returns the one shared instance rather than a
	 * copy.
	 */
	public static class Flower {
		/** 是否有权开启家族被接花权限 */
		public boolean mAllow;

		/** 是否显示【被接花】按钮 */
		public boolean mShowFlowerBtn = false;

		/** 被接花小黄花数目 */
		public int mFlowerCnt;

		/** 被接花最大存储量 */
		public int mMaxCnt;

		/** 被接花小黄花下次成长时间 */
		public long mFlowerGrowTime; // ms

		/** 被接花小黄花下次成长时还剩时间 */
		public long mNextFlowerTime; // ms
	}

	/**
	 * 
	 * @ 充值订单
	 * 
	 */
	private int mCurrentRetryCount = 0;
	/**
	 * Delay in milliseconds for the next verification post; it doubles after each retry and
	 * resetRechargeVerifyParam sets it back to 1.
	 */
	private int mCurrentRetryInterval = 1;

	public synchronized int getCurrentRetryInterval() {
		return mCurrentRetryInterval;
	}

	public synchronized void setCurrentRetryInterval(int mCurrentRetryInterval) {
		this.mCurrentRetryInterval = mCurrentRetryInterval;
	}

	public synchronized void resetRechargeVerifyParam() {
		mCurrentRetryCount = 0; // 重新计算订单补发情况
		setCurrentRetryInterval(1);
	}

	/**
	 * 
	 * @ 登录状态
	 * 
	 */
	private int mCurrentUID = 0;

	protected boolean isQueryBalance;

	/**
	 * The balance-query flag is cleared only when the uid actually changes, so setting the same
	 * uid again keeps it.
	 */
	public synchronized void setCurrentUID(int uid) {
		if (mCurrentUID != uid) {
			mCurrentUID = uid;
			isQueryBalance = false;
		}
	}

	public synchronized int getCurrentUID() {
		return mCurrentUID;
	}

	/**
	 * 
	 * @ 充值订单
	 * 
	 */
	String mOrderId = null;
	/**
	 * Maps an order id to the uid at the time it was set; because setOrderId removes the previous
	 * id, it holds at most the current order.
	 */
	private Map mOrderMap = new HashMap();

	public synchronized void setOrderId(String orderId) {
		// Example: current "A", new "B" stores B with the uid, removes A, then makes B current;
		// passing the current id changes nothing, and passing null only drops the old entry.
		if (this.mOrderId == null || !this.mOrderId.equals(orderId)) {
			if (orderId != null && !mOrderMap.containsKey(orderId)) {
				mOrderMap.put(orderId, SelfInfoModel.uid());
			}
			if (this.mOrderId != null) {
				mOrderMap.remove(this.mOrderId);
			}
			this.mOrderId = orderId;
			Logger.info(this, "new order id is " + orderId);
		}
	}

	public synchronized String getOrderId() {
		return mOrderId;
	}

	protected Gift gift;

	public Gift gift() {
		return gift;
	}

	public ChannelGiftProtos channelGiftProtos() {
		return channelGiftProtos;
	}

	/**
	 * Requires init to have run; channelGiftProtos is null before that.
	 */
	public List getGiftItems() {
		return channelGiftProtos.getPropsItems();
	}

	@Override
	public void init(Application app, Handler handler) {
		super.init(app, handler);
		
		// The gift objects are built before event registration, so incoming events that touch
		// channelGiftProtos or gift find them set.
		CallbackRegistry.register(WebProtoCallback.class, httpParser.mWebProtoCallback);

		channelGiftProtos = new ChannelGiftProtos(app);
		gift = new Gift(app);
		EventRegistry.INSTANCE.register(this);
		
	}

	@Override
	public void clear() {

	}

	@Override
	public void unInit() {
		EventRegistry.INSTANCE.unregister(this);
		// Unregisters first, then clears the join flags and gift state.
		reset();
	}

	/**
	 * Bound to the main looper, so the verification runnables run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 
	 * @ verify order
	 * 
	 */

	public void verifyRechargeOrder() {
		// Trace from a reset state: posts with delay 1, then 2, 4 and 8 ms as the count rises to
		// 3; the run after the third retry sees the count at the limit and posts no more.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (mCurrentRetryCount < RECHARGE_VERIFY_ORDER_RETRY_MAX) {
					mCurrentRetryCount++;
					setCurrentRetryInterval(getCurrentRetryInterval() << 1);
					verifyRechargeOrder();
				}
			}
		}, getCurrentRetryInterval());
	}

	public void setSmallGiftNeedRecord(boolean needRecord) {
		gift().setSmallGiftsNeedRecord(needRecord);
	}

	protected boolean isCardAdd;
	protected boolean isSubChanged;
	protected boolean isOnJoin;

	protected void reset() {
		Logger.info(this, "reset");
		isCardAdd = false;
		isSubChanged = false;
		isOnJoin = false;
		gift().reset();

	}

	private void processMedicalBoardcast(MedicalProtoParser.HeaderCmd heard) {
		// Only the first URI forwards a notification, as a gifts broadcast; the other listed URIs
		// are ignored and any other value is logged as unknown.
		switch (heard.getUri().toInt()) {
		case -252644253: {

			MedicalProtoParser.BroadcastRespGiftsNotify respCmdFlowerRankList = (MedicalProtoParser.BroadcastRespGiftsNotify) heard;
			EventRegistry.INSTANCE.getNotifier(EntCallback.EntGiftsInfo.class).onPropsGiftNotify(respCmdFlowerRankList);

		}
			break;
		case -252643997:
			break;
		case -252643485:
			break;
		case -252643229:
			break;
		default:
			Logger.warn(heard, "unknown header receive");
			break;
		}

	}

	private void processMedicalGifsNotify(MedicalProtoParser.RespBaseCMD baseCMD) {
		// Dispatches on the response command number; the result code decides for 2010 and 2009
		// whether listeners hear of it.
		switch (baseCMD.cmd.toInt()) {
		case 2001: {
			MedicalProtoParser.RespMedicalInfo respMedicalInfo = (MedicalProtoParser.RespMedicalInfo) baseCMD;
			EventRegistry.INSTANCE.getNotifier(EntCallback.EntInfo.class).onEntPersonalInfo(respMedicalInfo);
		}
			break;
		case 2010: {
			MedicalProtoParser.RespGifsInfo respGifsInfo = (MedicalProtoParser.RespGifsInfo) baseCMD;

			switch (respGifsInfo.result.toInt()) {
			case 1:

				// The list is stored before notifying, so listeners that call getGiftItems see the
				// new items.
				channelGiftProtos.setGiftsPropsList(respGifsInfo.propsList);
				EventRegistry.INSTANCE.getNotifier(EntCallback.EntGiftsInfo.class).onChannelGiftsInfo(TypeInfo.ChannelAppType.ChannelApp7);
				break;
			default:
				break;
			}
		}
			break;
		case 2003: {
			MedicalProtoParser.RespBuyGift respCmdMedicalBuyRespNotify = (MedicalProtoParser.RespBuyGift) baseCMD;
			EventRegistry.INSTANCE.getNotifier(EntCallback.EntBuyGift.class).onBuyResp(TypeInfo.ChannelAppType.ChannelApp7,
					respCmdMedicalBuyRespNotify);

		}
			break;

		case 2009:
			MedicalProtoParser.RespBuyandUseGift respCmdBuyandUseGift = (MedicalProtoParser.RespBuyandUseGift) baseCMD;
			// Only results 1, -3 and -10 reach listeners; other results are dropped.
			switch (respCmdBuyandUseGift.result.toInt()) {
			case 1:
			case -3:
			case -10:
				EventRegistry.INSTANCE.getNotifier(EntCallback.EntBuyGift.class).onBuyandUseGiftResp(TypeInfo.ChannelAppType.ChannelApp7,
						respCmdBuyandUseGift);
				break;
			default:
				break;
			}
		default:
			break;

		}

	}

	@Override
	public void onTransmitDataNotify(long appId, byte[] data) {
		try {
			// Payloads for other app IDs are ignored; any exception during parsing or dispatch is
			// logged and not rethrown to the caller.
			if (appId == MedicalConfig.getPropsAppID()) {
				MedicalProtoParser.HeaderCmd heard = MedicalProtoParser.UnFormatHeader(data);
				// A header whose URI equals RECEIVE_URI is reparsed as a command response; any
				// other is parsed as a broadcast, and a null parse result is dropped.
				if (heard.getUri().equals(MedicalProtoParser.RECEIVE_URI)) {
					MedicalProtoParser.RespBaseCMD baseCMD = MedicalProtoParser.UnFormatCmd(data);
					if (baseCMD != null) {
						processMedicalGifsNotify(baseCMD);
					}
				} else {
					MedicalProtoParser.HeaderCmd boardcast = MedicalProtoParser.UnFormatBoardCast(data);
					if (boardcast != null) {
						processMedicalBoardcast(boardcast);
					}
				}

			}
		} catch (Exception e) {
			Logger.error(this, e);
		}

	}

	@Override
	public void onPayYbQueryAck(double balance) {
		if (balance != Double.NaN) {
			try {

				// Rounds half up to two places, e.g. 3.125 becomes "3.13"; commit writes
				// synchronously.
				BigDecimal bd = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP);
				getAccountPreference().edit().putString(YB_CACHE, bd.toString()).commit();
				Logger.info("pay_dev", "onBalance save to accountPref = " + bd);
			} catch (NumberFormatException e)

			{
			}
		}
	}

	private Flower myFlower = new Flower();

	public Flower getFlowerApp() {
		if (myFlower != null) {
			Logger.info(this, "notify flower from getFlowerApp %d", myFlower.mFlowerCnt);
			// Each call clears the button flag on the shared instance before returning it.
			myFlower.mShowFlowerBtn = false;
		}
		return myFlower;
	}

	private boolean isFlowerAllowed() {
		return ChannelModel.isAllowFlower();

	}

	public boolean hasMedicalGifts() {
		List list = getGiftItems();
		// True only when the list exists and is non-empty; needs init to have created
		// channelGiftProtos.
		return list != null && list.size() > 0;
	}
}
