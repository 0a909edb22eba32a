/*
 * Keeps the question-and-answer list for the current live broadcast. It sends new questions and
 * "useful" votes over the channel transmit protocol or HTTP, queries the full list over HTTP, and
 * applies pushed notices that arrive through protocolRecv. init must run first, because it creates
 * the cache and the local store. setCurrentLiveId picks the live that the other calls work on, and
 * a value of zero or less makes most of them return early. Results reach the UI through callbacks
 * looked up in DoctorCallbackRegistry.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.duowan.mobile.uauth.UAuth;
import com.yy.a.appmodel.QA.QACache;
import com.yy.a.appmodel.QA.QAData;
import com.yy.a.appmodel.QA.QALocal;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.QACallback;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.a.appmodel.util.UserInfoUtil;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/** 负责直播问答的处理 */
public class LiveQAModel extends Model implements MProtocolCallback.medicalLiveProtocolRecv {

	private static final String TAG = "LiveQAModel";

	/**
	 * Package-private; zero or less means no live is selected. Responses and notices whose act id
	 * differs from this value are ignored.
	 */
	long currentLiveId = 0;

	/**
	 * Set at init and changed by reset only when the uid is non-zero. Only parseQueryQAResult
	 * reads it; the other methods call SelfInfoModel.uid() directly.
	 */
	private long currentUid = 0;

	/**
	 * Used by queryQA and goodQA, so setHttp must be called before either of them.
	 */
	private Http http;

	/** 本地问答信息的cache */
	QACache cache;

	/** 本地问答的存储 */
	private QALocal localQA;

	public void setHttp(Http http) {
		this.http = http;
	}

	public void setCurrentLiveId(long activityId) {
		currentLiveId = activityId;
	}

	public boolean isValidLiveId() {
		return currentLiveId > 0;
	}

	@Override
	public void init(Application app, Handler uiHandler) {
		super.init(app, uiHandler);
		// Registering is what routes incoming MedicalLive messages to protocolRecv; unInit removes
		// the registration.
		DoctorCallbackRegistry.INSTANCE.register(this);
		currentUid = SelfInfoModel.uid();
		// cache and localQA are created only here, so any method that touches them needs init to
		// have run.
		cache = new QACache();
		localQA = new QALocal();
	}

	@Override
	public void unInit() {
		DoctorCallbackRegistry.INSTANCE.unregister(this);
	}

	/**
	 * 返回本地缓存的问答列表
	 */
	public List getQAList() {
		// Returns null rather than an empty list when no live is selected.
		if (currentLiveId <= 0)
			return null;
		return cache.getData(currentLiveId);
	}

	public boolean isQAListDirty() {
		if (currentLiveId <= 0)
			return false;
		return cache.isListDirty(currentLiveId);
	}

	/**
	 * 检查用户问答是否已经存在，根据内容进行判断
	 */
	public boolean isQAExist(String text) {
		// Walks the cached list from its head and returns true on an exact text match. It stops
		// with false at the first entry from another user, so it only checks the leading run of
		// the user's own questions. Example: for [own "a", other "b", own "c"], text "c" gives
		// false because "b" ends the walk. A matching entry from another user still gives true,
		// because the text check comes first.
		List list = null;
		list = cache.getData(currentLiveId);
		if (list != null) {
			Iterator iterator = list.iterator();
			QAData data = null;
			while (iterator.hasNext()) {
				data = (QAData) iterator.next();
				if (0 == data.QA.compareTo(text))
					return true;
				if (data.from_uid != SelfInfoModel.uid())
					return false;
			}
		}
		return false;
	}

	/**
	 * 发送问答信息，本地未存储过的问答先存储在本地并加入缓存
	 */
	public void sendQA(String text) {
		if (currentLiveId <= 0) {
			Log.e(TAG, "sendQA unknown live id" + currentLiveId);
			return;
		}

		// 本地未存储过的问题先存储这条信息
		if (!localQA.isQAStored(SelfInfoModel.uid(), currentLiveId, text)) {
			// Seconds since the epoch, used both as the timestamp and as a temporary id until the
			// server's response supplies the real id. For example, 12345678 ms becomes 12345.
			long now_sec = System.currentTimeMillis() / 1000;
			localQA.storeQA(SelfInfoModel.uid(), now_sec, currentLiveId, text);

			QAData data = new QAData();
			data.from_uid = SelfInfoModel.uid();
			data.from_nick = SelfInfoModel.nickName();
			data.from_service = false;
			data.timestamp = now_sec; // 临时时间戳
			data.id = now_sec;
			data.good_count = 0;
			data.isGoodQA = false;
			data.QA = text;
			data.age = UserInfoUtil.myAge();
			data.gender = SelfInfoModel.gender();

			// 增加到缓存里
			cache.cache(currentLiveId, data);

			// This callback fires only the first time a text is sent. A resend of an already
			// stored text skips local caching but still transmits below.
			DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.SendQAResult.class)
					.onSendQAResult(data, YYAppModel.INSTANCE.isNetworkConnect());
		}

		MedicalLiveProtoParser.PAddQuestionReq.Builder quesReq = MedicalLiveProtoParser.PAddQuestionReq.newBuilder();
		quesReq.setActId(currentLiveId);
		MedicalLiveProtoParser.QuestionInfo.Builder builder = MedicalLiveProtoParser.QuestionInfo.newBuilder();
		builder.setQuestionCreateNick(SelfInfoModel.nickName());
		builder.setQuestionCreateUid(SelfInfoModel.uid());
		builder.setQuestionContent(text);
		// An id of 0 leaves the real id to the server; the URI_ADD_QUESTION_RESP handling replaces
		// the local entry with it.
		builder.setQuestionId(0);
		// Any gender other than FEMALE is sent as MALE.
		MedicalLiveProtoParser.Gender g = SelfInfoModel.gender() == TypeInfo.Gender.FEMALE ? MedicalLiveProtoParser.Gender.FEMALE
				: MedicalLiveProtoParser.Gender.MALE;
		builder.setGender(g);
		builder.setAge(UserInfoUtil.myAge());
		quesReq.setQuestionInfo(builder);

		// 组织PAddQuestionReq 为baseMessage 数据报
		MedicalLiveProtoParser.MedicalLive.Builder baseMessage = MedicalLiveProtoParser.MedicalLive.newBuilder();
		baseMessage.setRequestSn(System.currentTimeMillis());
		baseMessage.setUri(MedicalLiveProtoParser.Uri.URI_ADD_QUESTION_REQ);
		baseMessage.setAddQuestionReq(quesReq);

		// Both sids stay 0 when the user has not joined a channel.
		long topSid = 0;
		long subSid = 0;

		if (TypeInfo.ChannelState.ChannelStateNotJoin != com.yy.sdk.ChannelModel.currentState()) {
			topSid = com.yy.sdk.ChannelModel.sid();
			subSid = com.yy.sdk.ChannelModel.subSid();
		}

		// 发送这个信息
		TransmitModel.sendTransmitData(MedicalConfig.getLiveAppID(), topSid, subSid, baseMessage.build().toByteArray());

		Log.v(TAG, "sendQA has been sent");
	}

	/**
	 * 查询问答信息
	 */
	public void queryQA() {
		// 如果没有网络
		if (!YYAppModel.INSTANCE.isNetworkConnect()) {
			// With no network, the callback gets a null list and ERR_NETWORK_FAILED.
			DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.QueryQAResult.class)
					.onQueryQAResult(null, Http.ERR.ERR_NETWORK_FAILED);
			return;
		}

		// 如果没有有效的直播ID
		if (currentLiveId <= 0) {
			// With no live selected, the callback reports success with a null list.
			DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.QueryQAResult.class)
					.onQueryQAResult(null, Http.ERR.ERR_SUCCEED);
			return;
		}

		// The live id is captured for the callback so that parseQueryQAResult can tell whether the
		// live changed while the request was in flight.
		long liveid = currentLiveId;
		LiveQAQueryCallback callback = new LiveQAQueryCallback(this, liveid);
		// 已登录用户和游客访问不同的接口
		if (com.yy.sdk.LoginModel.isUserLogin())
			HttpHelper.get(http, "get_questions_with_uid", callback, liveid, SelfInfoModel.uid());
		else
			HttpHelper.get(http, "get_questions", callback, currentLiveId);
	}

	/**
	 * 处理查询结果
	 */
	final void parseQueryQAResult(long currentActivityId, int statusCode, String content) {
		Log.v(TAG, "Query QA result:" + content);
		// Content that does not parse is expected to give null, which result turns into -1 and
		// sends down the error branch.
		final JSONObject jResp = JsonParserHelper.string2Json(content);
		if (0 == result(jResp)) {
			// 解析问答列表
			List questions = QAData.QAListFromJson(jResp);
			// Guests get each question's useful flag from the local store. Logged-in users instead
			// pass the list to localQA.getQAData with currentUid and currentLiveId.
			if (!com.yy.sdk.LoginModel.isUserLogin()) {
				Iterator iter = questions.iterator();
				while (iter.hasNext()) {
					QAData data = (QAData) iter.next();
					data.isGoodQA = localQA.isGoodQA(data.id);
				}
			}

			if (com.yy.sdk.LoginModel.isUserLogin())
				localQA.getQAData(currentUid, currentLiveId, questions);

			// 缓存问答列表
			cache.cache(currentActivityId, questions);

			// The list is cached under the requested live id even if the user has moved on, but
			// the UI is only notified for the current live.
			if (currentActivityId != currentLiveId)
				return;

			if (currentLiveId == currentActivityId)
				DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.QueryQAResult.class)
						.onQueryQAResult(cache.getData(currentActivityId), Http.ERR.ERR_SUCCEED);

		} else {
			// On failure the UI gets whatever is already cached for that live. Status 200 with a
			// non-zero op_ret means a server failure; any other status means a network failure.
			if (currentLiveId == currentActivityId)
				DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.QueryQAResult.class)
						.onQueryQAResult(cache.getData(currentActivityId),
								statusCode == 200 ? Http.ERR.ERR_SERVER_FAILED : Http.ERR.ERR_NETWORK_FAILED);
		}
	}

	/**
	 * 对某个问答点击“有用”
	 */
	public void goodQA(long questionID) {

		// With no live selected, the call returns without any callback.
		if (currentLiveId <= 0)
			return;

		// 没有网络的情况下不允许点击”有用“
		if (!YYAppModel.INSTANCE.isNetworkConnect()) {
			DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.GoodQAResult.class)
					.onGoodQAResult(questionID, Http.ERR.ERR_NETWORK_FAILED);
			return;
		}

		// Id 0 is dropped silently after the network check, so it gets no callback.
		if (questionID == 0)
			return;

		// 游客的情况下判断本地是否已经存在一个”有用“
		if (!com.yy.sdk.LoginModel.isUserLogin()) {
			// Guests cannot vote twice on the same question, and the vote is recorded locally
			// before it is submitted.
			if (localQA.isGoodQA(questionID))
				return;
			localQA.goodQA(questionID);
		}

		boolean state = cache.goodQA(Long.valueOf(currentLiveId), Long.valueOf(questionID), true);
		// A true result from cache.goodQA ends the call with no callback and no submission.
		if (true == state) {
			return;
		}

		// (需要区分游客和已经登录了的用户)
		DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.GoodQAResult.class)
				.onGoodQAResult(questionID, Http.ERR.ERR_SUCCEED);

		// A question still in the local store has not been acknowledged by the server, so the vote
		// is only recorded locally. protocolRecv resubmits it once the real id arrives.
		if (localQA.isQAExist(questionID)) {
			// 本地存储过这个问题，说明这个问题是用户本地发出的
			localQA.goodQA(questionID);
		} else {
			// 如果在频道中且已登录，通过频道协议提交"有用"
			if (YYAppModel.INSTANCE.channelModel().isValid() && com.yy.sdk.LoginModel.isUserLogin()) {
				goodQAProtocol(questionID);
			}
			// 否则通过网络进行提交
			else {
				GoodQACallback callback = new GoodQACallback(this, questionID);
				// 已登录时带上uid 和ticket
				JSONObject post = new JSONObject();
				// Exceptions from building the JSON are swallowed, and the post is still sent with
				// whatever fields were added.
				try {
					post.put("question_id", Long.toString(questionID));
					if (com.yy.sdk.LoginModel.isUserLogin()) {
						post.put("uid", Long.toString(SelfInfoModel.uid()));
						post.put("ticket", UAuth.getWebToken());
					}
				} catch (Exception e) {
					// 忽略
				}
				HttpHelper.post(http, "praise_question", callback, post.toString());
			}
		}

	}

	// 通过频道协议提交有用
	private void goodQAProtocol(Long questionID) {

		// Reports success as soon as the request is sent, without waiting for a reply.
		MedicalLiveProtoParser.PPraiseQuestionReq.Builder praiseQA = MedicalLiveProtoParser.PPraiseQuestionReq
				.newBuilder();
		praiseQA.setActId(currentLiveId);
		praiseQA.setQuestionId(questionID);

		// 组织PPraiseQuestionReq 为baseMessage 数据报
		MedicalLiveProtoParser.MedicalLive.Builder baseMessage = MedicalLiveProtoParser.MedicalLive.newBuilder();
		baseMessage.setRequestSn(System.currentTimeMillis());
		baseMessage.setUri(MedicalLiveProtoParser.Uri.URI_PRAISE_QUESTION_REQ);
		baseMessage.setPraiseQuestionReq(praiseQA);

		// The sids are read without a channel-state check, because the only caller first checks
		// that the channel model is valid.
		long topSid = com.yy.sdk.ChannelModel.sid();
		long subSid = com.yy.sdk.ChannelModel.subSid();

		// 发送这个信息
		TransmitModel.sendTransmitData(MedicalConfig.getLiveAppID(), topSid, subSid, baseMessage.build().toByteArray());
		DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.GoodQAResult.class)
				.onGoodQAResult(questionID, Http.ERR.ERR_SUCCEED);

		Log.v(TAG, "good QA protocol has been Sent");
	}

	/**
	 * 返回某一个json中错误的信息
	 */
	final int result(JSONObject json) {
		// A missing op_ret makes optInt return 0, which counts as success; a null object gives -1.
		if (json != null)
			return json.optInt("op_ret");
		else
			return -1;
	}

	@Override
	public void clear() {
		// The null check allows clear to be called before init.
		if (cache != null)
			cache.reset();
	}

	@Override
	public void reset() {
		// 已登录用户时更新uid 并执行cache reset
		long uid = SelfInfoModel.uid();
		// A uid of 0, as for a guest, leaves both currentUid and the cache unchanged.
		if (0 != uid) {
			currentUid = uid;
			// 做reset
			cache.reset();
		}
	}

	private QAData toQAData(MedicalLiveProtoParser.QuestionInfo info) {
		QAData qa = new QAData();
		qa.id = info.getQuestionId();
		qa.isGoodQA = false;
		qa.good_count = info.getPraiseCount();
		qa.from_nick = info.getQuestionCreateNick();
		qa.from_uid = info.getQuestionCreateUid();
		qa.timestamp = info.getQuestionTimestamp();
		qa.QA = info.getQuestionContent();
		// from_service is true for entries built from server data, while sendQA sets it to false
		// for local ones.
		qa.from_service = true;
		qa.gender = info.getGender() == MedicalLiveProtoParser.Gender.FEMALE ? TypeInfo.Gender.FEMALE
				: TypeInfo.Gender.MALE;
		qa.age = info.getAge();
		return qa;
	}

	@Override
	public void protocolRecv(MedicalLiveProtoParser.MedicalLive message) {
		// Message URIs other than the four handled cases are ignored.
		switch (message.getUri()) {
		case URI_ADD_QUESTION_RESP: // ack
			Log.v(TAG, "sendQA response");

			// The pending local copy is removed by uid, act id and text before the live id check,
			// so a response for another live still clears it.
			MedicalLiveProtoParser.PAddQuestionResp addRes = message.getAddQuestionResp();
			MedicalLiveProtoParser.QuestionInfo info = addRes.getQuestionInfo();

			if (info == null) {
				Log.e(TAG, "sendQA response, error QA info");
				DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.SendQAResult.class)
						.onSendQAResult(null, false);
				return;
			}

			// 从本地存储中删除
			localQA.removeQA(SelfInfoModel.uid(), addRes.getActId(), info.getQuestionContent());

			// 直播ID不一致时不做处理
			if (addRes.getActId() != currentLiveId) {
				Log.e(TAG, "sendQA response, error live id");
				return;
			}

			// 转化
			QAData qa = toQAData(info);
			// 在缓存里增加一条新的信息
			cache.cache(currentLiveId, qa);
			// 如果缓存里这条信息上有"有用"操作，则提交一次
			if (cache.goodQA(currentLiveId, qa.id, false)) {
				// If the cache shows a vote that was placed while the question had only a
				// temporary id, goodQA runs again with the server id.
				this.goodQA(qa.id);
			}
			DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.SendQAResult.class)
					.onSendQAResult(qa, true);
			break;

		case URI_PRAISE_QUESTION_NOTICE: // "有用"数量更新的广播
			Log.v(TAG, "good QA notice");

			MedicalLiveProtoParser.PPraiseQuestionNotice notice = message.getPraiseQuestionNotice();
			// Unlike the add and delete notices, this one is applied whether or not the user is in
			// a channel.
			if (notice.getActId() != currentLiveId) {
				Log.e(TAG, "good QA notice, error live id");
				return;
			}

			List questions = cache.getData(currentLiveId);
			QAData qa1 = null;
			// When nothing is cached for this live, counts are not updated and the UI is not
			// notified.
			if (questions != null) {
				// 更新问答的有用数量
				for (int i = 0; i < notice.getPraiseNumCount(); i++) {
					// Every cached entry whose id matches gets its count replaced, so the work
					// grows with notices times questions.
					MedicalLiveProtoParser.PPraiseQuestionNotice.PraiseNumInfo aNotice = notice.getPraiseNum(i);
					Iterator iter = questions.iterator();
					while (iter.hasNext()) {
						qa1 = (QAData) iter.next();
						if (qa1.id == aNotice.getQuestionId())
							qa1.good_count = aNotice.getNum();
					}
				}

				// 再发送一个通知，更新UI
				DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.QANotice.class)
						.onQANotice(cache.getData(currentLiveId));
			}
			break;

		case URI_ADD_QUESTION_NOTICE: // 新增问答的广播
			// Add notices are ignored unless the user has joined a channel.
			Log.v(TAG, "add QA notice");
			// 没有在频道中时不做处理
			if (TypeInfo.ChannelState.ChannelStateNotJoin == com.yy.sdk.ChannelModel.currentState())
				return;

			// 判断直播ID
			MedicalLiveProtoParser.PAddQuestionNotice adds = message.getAddQuestionNotice();
			if (adds.getActId() != currentLiveId) {
				// 不一致的时候不做处理
				Log.e(TAG, "add QA notice, error live id");
				return;
			}

			// tempList is only used to decide whether to notify; it holds separate copies from a
			// second toQAData call.
			List<QAData> tempList = new ArrayList<QAData>();
			MedicalLiveProtoParser.QuestionInfo q = null;
			QAData quest = null;
			if (adds.getQuestionInfosCount() > 0)
				for (int i = 0; i < adds.getQuestionInfosCount(); i++) {
					q = adds.getQuestionInfos(i);
					quest = toQAData(q);

					// 排除自己提交的情况(因为自己提交的时候已经增加到缓存里了)
					if (quest.from_uid != SelfInfoModel.uid()) {
						// The user's own questions are skipped here because sendQA and the add
						// response already cached them.
						cache.cache(currentLiveId, quest);
						tempList.add(toQAData(q));
					}
				}

			// 有新增问答时通知UI
			if (tempList.size() > 0)
				DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.QANotice.class)
						.onQANotice(cache.getData(currentLiveId));
			break;

		case URI_DEL_QUESTION_NOTICE: // 删除问答的广播
			// 没有在频道中时不做处理
			Log.v(TAG, "delete QA notice");
			// Delete notices, like add notices, are ignored outside a channel and for other lives.
			// When applied, they always trigger a UI notice.
			if (TypeInfo.ChannelState.ChannelStateNotJoin == com.yy.sdk.ChannelModel.currentState())
				return;

			// 判断直播ID
			MedicalLiveProtoParser.PDelQuestionNotice qn = message.getDelQuestionNotice();
			if (qn.getActId() != currentLiveId) {
				// 不一致的时候不做处理
				return;
			}

			// 做删除处理
			cache.delete(currentLiveId, qn.getQuestionId());
			// 发送更新广播
			DoctorCallbackRegistry.INSTANCE.getCallback(QACallback.QANotice.class)
					.onQANotice(cache.getData(currentLiveId));
			break;

		default:
			break;
		}
	}

}
