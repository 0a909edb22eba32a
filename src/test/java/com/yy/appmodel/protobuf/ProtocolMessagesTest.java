/*
 * Round-trips protobuf messages through toByteArray and parseFrom, each built with the fields the
 * named models and parsers set. The test then checks that the fields their readers depend on come
 * back unchanged. Every test stands alone: build, serialize, parse, compare, and confirm that
 * sub-messages left unset read as absent. It runs under plain JUnit, with no Robolectric, because
 * only generated message classes are involved.
 */
package com.yy.appmodel.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.appmodel.channel.MedicalChannelProtoParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser;

import java.util.Arrays;

import org.junit.Test;

/**
 * Requests built the way the models and parsers build them reach the stand-in server whole, and
 * its replies reach the models whole: each goes through toByteArray and parseFrom.
 */
public class ProtocolMessagesTest {

    /** A millisecond clock and a uid past 32 bits, as the models put them in. */
    private static final long MILLIS = 1700000000123L;
    /**
     * 5000000000 is larger than 2^32 = 4294967296, so any field narrower than 64 bits would lose
     * it on the way through.
     */
    private static final long BIG_UID = 5000000000L;

    @Test
    public void serviceLoginRequestKeepsItsMillisecondSnAndRole() throws Exception {
        // As MedicalServiceParser.sendLoginReq and DoctorFollowModel.defaultPacket build it.
        MedicalServiceProtoParser.MedicalSrv.Builder builder = MedicalServiceProtoParser.MedicalSrv.newBuilder()
                .setVersion(1).setSn(MILLIS)
                .setUri(MedicalServiceProtoParser.ServiceMsgUri.URI_LOGIN_REQ);
        // The login sub-message is passed as a builder; building the outer message builds it too.
        builder.setLoginReq(MedicalCommonProtoParser.LoginReq.newBuilder()
                .setDevice(MedicalCommonProtoParser.DeviceType.DEVICE_ANDRIOD)
                .setRole(MedicalCommonProtoParser.RoleType.ROLE_DOCTOR));

        MedicalServiceProtoParser.MedicalSrv read =
                MedicalServiceProtoParser.MedicalSrv.parseFrom(builder.build().toByteArray());

        assertEquals(MedicalServiceProtoParser.ServiceMsgUri.URI_LOGIN_REQ, read.getUri());
        // MILLIS is about 1.7e12 and needs more than 32 bits, so equality shows that sn keeps all
        // 64.
        assertEquals(MILLIS, read.getSn());
        assertEquals(MedicalCommonProtoParser.RoleType.ROLE_DOCTOR, read.getLoginReq().getRole());
        // Only the login request was set, so the feedback request must read as absent after
        // parsing.
        assertFalse(read.hasFeedbackReq());
    }

    @Test
    public void serviceRepliesCarryFollowListVideoTimesAndEvaluation() throws Exception {
        // One reply carries several response sub-messages at once so that each can be checked
        // after a single parse; the uri names only the evaluation response.
        MedicalServiceProtoParser.MedicalSrv reply = MedicalServiceProtoParser.MedicalSrv.newBuilder()
                .setUri(MedicalServiceProtoParser.ServiceMsgUri.URI_GET_DOCTOR_EVALUATION_RESP)
                .setRespHeader(MedicalCommonProtoParser.RespHeader.newBuilder()
                        .setRespCode(MedicalCommonProtoParser.RespCode.RESP_FAILED))
                .setGetFollowListResp(MedicalFollowProtoParser.GetFollowListResp.newBuilder()
                        .addDocUid(BIG_UID).addDocUid(7))
                .setGetVideoPlayedTimesResp(MedicalVideoProtoParser.GetVideoPlayedTimesResp.newBuilder()
                        .addVideoPlayedTimes(MedicalVideoProtoParser.VideoPlayedTimes.newBuilder()
                                .setVideo("v1").setPlayedTimes(12)))
                .setGetDoctorEvaluationResp(MedicalCommonProtoParser.GetDoctorEvaluationResp.newBuilder()
                        .setDocUid(BIG_UID).setEvaluation(4567))
                .build();

        MedicalServiceProtoParser.MedicalSrv read = MedicalServiceProtoParser.MedicalSrv.parseFrom(reply.toByteArray());

        // DoctorInfoModel counts only RESP_OK as a successful login.
        assertEquals(MedicalCommonProtoParser.RespCode.RESP_FAILED, read.getRespHeader().getRespCode());
        // getDocUidList returns boxed Longs, so the expected list uses 7L; an Integer 7 would not
        // be equal to Long 7.
        assertEquals(Arrays.asList(BIG_UID, 7L), read.getGetFollowListResp().getDocUidList());
        assertEquals("v1", read.getGetVideoPlayedTimesResp().getVideoPlayedTimes(0).getVideo());
        assertEquals(12L, read.getGetVideoPlayedTimesResp().getVideoPlayedTimes(0).getPlayedTimes());
        // No uid: the score is the doctor's, not one that this user gave.
        assertFalse(read.getGetDoctorEvaluationResp().hasUid());
        assertEquals(BIG_UID, read.getGetDoctorEvaluationResp().getDocUid());
    }

    @Test
    public void liveAddQuestionRequestCarriesTheQuestion() throws Exception {
        // As LiveQAModel.sendQA builds it.
        MedicalLiveProtoParser.QuestionInfo.Builder question = MedicalLiveProtoParser.QuestionInfo.newBuilder()
                .setQuestionCreateNick("nick").setQuestionCreateUid(BIG_UID).setQuestionContent("text")
                .setQuestionId(0).setGender(MedicalLiveProtoParser.Gender.FEMALE).setAge(30);
        // The act id is BIG_UID + 1 = 5000000001, so it differs from the creator uid and a mix-up
        // between the two fields would fail.
        MedicalLiveProtoParser.MedicalLive.Builder message = MedicalLiveProtoParser.MedicalLive.newBuilder()
                .setRequestSn(MILLIS).setUri(MedicalLiveProtoParser.Uri.URI_ADD_QUESTION_REQ)
                .setAddQuestionReq(MedicalLiveProtoParser.PAddQuestionReq.newBuilder()
                        .setActId(BIG_UID + 1).setQuestionInfo(question));

        MedicalLiveProtoParser.MedicalLive read =
                MedicalLiveProtoParser.MedicalLive.parseFrom(message.build().toByteArray());

        assertEquals(MedicalLiveProtoParser.Uri.URI_ADD_QUESTION_REQ, read.getUri());
        assertEquals(MILLIS, read.getRequestSn());
        MedicalLiveProtoParser.PAddQuestionReq request = read.getAddQuestionReq();
        assertEquals(BIG_UID + 1, request.getActId());
        assertEquals(BIG_UID, request.getQuestionInfo().getQuestionCreateUid());
        assertEquals("text", request.getQuestionInfo().getQuestionContent());
        // The enum gender and the int age are read back from the nested question, two levels below
        // the top message.
        assertEquals(MedicalLiveProtoParser.Gender.FEMALE, request.getQuestionInfo().getGender());
        assertEquals(30, request.getQuestionInfo().getAge());
    }

    @Test
    public void channelEnterRequestCarriesItsNumericUri() throws Exception {
        // As MedicalChannelParser.sendEnterChannelReq builds it; ChannelModel switches on the
        // PacketType numbers.
        MedicalChannelProtoParser.Medical medical = MedicalChannelProtoParser.Medical.newBuilder()
                .setVersion(3).setBusinessType(1001).setSubchannelId((int) 88L).setUri(301).build();

        MedicalChannelProtoParser.Medical read = MedicalChannelProtoParser.Medical.parseFrom(medical.toByteArray());

        // valueOf maps the raw uri number back to a PacketType; the test expects 301 to map to
        // ENTER_CHANNEL_REQ.
        assertEquals(MedicalChannelProtoParser.PacketType.ENTER_CHANNEL_REQ,
                MedicalChannelProtoParser.PacketType.valueOf(read.getUri()));
        assertEquals(88, read.getSubchannelId());
        assertEquals(1001, read.getBusinessType());
        // Only header fields were set, so the broadcast sub-message must read as absent.
        assertFalse(read.hasLiveStartBroadcast());
    }

    @Test
    public void subscribeRequestCarriesAnchorAndType() throws Exception {
        // As MedicalSubscribeParser.sendSubscribeReq builds it for an unsubscribe.
        MedicalSubscribeProtoParser.SubscribeProto proto = MedicalSubscribeProtoParser.SubscribeProto.newBuilder()
                .setUri(MedicalSubscribeProtoParser.SubscribeProto.Type.kSubscribeReq)
                .setSubscribeReq(MedicalSubscribeProtoParser.SubscribeReq.newBuilder()
                        .setAppid(1002).setSubchannelId(88).setLdoluid(12345)
                        .setType(MedicalSubscribeProtoParser.SubscribeType.kUnsubscribe))
                .build();
        // isInitialized is true only when every required field is set, so the request can be
        // serialized without error.
        assertTrue(proto.isInitialized());

        MedicalSubscribeProtoParser.SubscribeProto read =
                MedicalSubscribeProtoParser.SubscribeProto.parseFrom(proto.toByteArray());

        assertEquals(MedicalSubscribeProtoParser.SubscribeProto.Type.kSubscribeReq, read.getUri());
        // The appid is stored as a plain number and must map back to the medical Appid constant
        // through valueOf.
        assertEquals(MedicalSubscribeProtoParser.Appid.kAppidMedical,
                MedicalSubscribeProtoParser.Appid.valueOf(read.getSubscribeReq().getAppid()));
        assertEquals(12345, read.getSubscribeReq().getLdoluid());
        assertEquals(MedicalSubscribeProtoParser.SubscribeType.kUnsubscribe, read.getSubscribeReq().getType());
    }

    @Test
    public void chatNotifyKeepsTheSenderUidAndSnThatTheAckReturns() throws Exception {
        // ProtocolParserModel acks the sender's uid and sn of each system message it reads.
        YYChatProtoParser.PSC_YYChatProto notify = YYChatProtoParser.PSC_YYChatProto.newBuilder()
                .setUri(YYChatProtoParser.PSC_YYChatProto.ProtoType.TXT_MSG_NOTIFY)
                .setTxtMsgNotify(YYChatProtoParser.PSC_TxtMsgNotify.newBuilder()
                        .addMsgs(YYChatProtoParser.TxtMsgItem.newBuilder().setFromUid(BIG_UID).setSn(MILLIS)
                                .setMtype(YYChatProtoParser.MsgType.SYS_MSG).setMsg("CAE=")))
                .build();

        YYChatProtoParser.PSC_YYChatProto read = YYChatProtoParser.PSC_YYChatProto.parseFrom(notify.toByteArray());

        // One item was added, so index 0 is that item.
        YYChatProtoParser.TxtMsgItem item = read.getTxtMsgNotify().getMsgsList().get(0);
        assertEquals(YYChatProtoParser.PSC_YYChatProto.ProtoType.TXT_MSG_NOTIFY, read.getUri());
        assertEquals(YYChatProtoParser.MsgType.SYS_MSG, item.getMtype());
        assertEquals(BIG_UID, item.getFromUid());
        assertEquals(MILLIS, item.getSn());
        // The message text is compared as an opaque string and must come back unchanged.
        assertEquals("CAE=", item.getMsg());
    }
}
