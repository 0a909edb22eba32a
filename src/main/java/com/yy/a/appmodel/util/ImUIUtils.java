/*
 * Maps numeric message delivery statuses to localized label text and text colors for chat message
 * views, and holds small display helpers for user descriptions, nickname color and a recency
 * check. setMsgState takes its text from getStateText and then picks a color from the same status
 * code, so the two switches must list matching codes.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.duowan.mobile.utils.NetworkUtils;
import com.yy.appmodel.R;
import com.yy.sdk.TypeInfo;

public class ImUIUtils {

	/** 已到达 */
	static final int COLOR_MSG_ARRIVAL = -9787792;
	/** 已发送 */
	static final int COLOR_MSG_ALREADY_SENT = -8797056;
	/** 发送中 */
	static final int COLOR_MSG_NOT_SEND = -2651084;
	/** 已读 */
	static final int COLOR_MSG_READ = -10196114;

	private static final int DRAWABLE_PANDDING = 5;

	/** 好友助手id */
	public static final int FRIEND_ASSISTANT = -2;

	public static final int YY_TERM = -3;

	/**
	 * Returns the label for a delivery status, or null for any code outside -3 to 4. Codes 0 and
	 * -2 share the sending text, and codes 1 and 2 share the sent text.
	 */
	public static String getStateText(Context context, int deliverStatus,
			boolean progressBar) {
		String text = null;
		switch (deliverStatus) {
		case -1:
			text = context.getString(R.string.str_im_uploading);
			break;
		case 0:
			text = context.getString(R.string.str_im_sending);
			break;
		case 1:
		case 2:
			text = context.getString(R.string.str_im_sent);
			break;
		case 3:
			text = context.getString(R.string.str_im_arrived);
			break;
		case 4:
			text = context.getString(R.string.str_im_read);
			break;
		case -2:
			text = context.getString(R.string.str_im_sending);
			break;
		case -3:
			text = context.getString(R.string.str_send_fail);
			break;
		}
		return text;
	}

	/**
	 * 
	 * @param txtView
	 * @param msgStatus
	 *            消息状态
	 * @param progressBar
	 */
	public static void setMsgState(TextView txtView, int msgStatus,
			boolean progressBar) {
		String text = getStateText(txtView.getContext(), msgStatus, progressBar);
		// Codes -1 and -2 get text but no color here, so the view keeps whatever text color it had
		// before.
		switch (msgStatus) {
		case 0:
			txtView.setTextColor(COLOR_MSG_NOT_SEND);
			break;
		case 1:
		case 2:
			txtView.setTextColor(COLOR_MSG_ALREADY_SENT);
			break;
		case 3:
			txtView.setTextColor(COLOR_MSG_ARRIVAL);
			break;
		case 4:
			txtView.setTextColor(COLOR_MSG_READ);
			break;
		case -3:
			txtView.setTextColor(Color.RED);// failed
			break;
		}
		txtView.setText(text);
	}

	public static boolean isRecentTime(long when) {
		long now = System.currentTimeMillis();

		// True when the timestamp lies at most 20 days before now, and also for any future time,
		// since the difference is then negative. For example, a timestamp 21 days old gives false.
		if (now - when <= TimeUtils.DAYS.toMillis(20)) {
			return true;
		}
		return false;
	}

	public static String getUserStatusDescription(Context context,
			TypeInfo.UserInfo userInfo) {
		return "";
	}

	public static String getUserNetworkDescription(Context context,
			TypeInfo.UserInfo userInfo) {
		int type = NetworkUtils.getMyNetworkType(context);

		// Only a Wi-Fi connection yields text; every other network type yields an empty string.
		if (type == ConnectivityManager.TYPE_WIFI) {
			return context.getString(R.string.network_wifi);
		}

		return "";
	}

	public static String getUserOnlineDescription(Context context, TypeInfo.UserInfo userInfo) {
		return context.getString(R.string.offline);
	}

	public static void setNickNameColorByVip(TextView txtView, boolean isVip) {
		if (isVip) {
			txtView.setTextColor(Color.RED);
		} else {
			txtView.setTextColor(Color.GRAY);
		}
	}
}
