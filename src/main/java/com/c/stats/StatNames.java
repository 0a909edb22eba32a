/*
 * Holds five fixed tables, filled once in the static initializer, that turn an integer statistic
 * key into a text name, with one table per group of statistics. The same key means different
 * things in different tables: key 6 gives realCodeRate in videoStats, baseTcpDiscnTime in
 * baseStats, akpiNetworkType in akpiStats and signaldownflow in serverFlowStats, and it has no
 * entry in appStats. Callers must therefore choose the table first and then look up with an
 * Integer key. A key with no entry returns null.
 */
package com.c.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps numeric statistic keys to the names used when reporting them.
 */
public final class StatNames {

    /**
     * The largest table. Its keys come in scattered ranges: 0 to 36, a few keys from 40 to 82, 300
     * to 376 without 366, 400 to 405, 500 to 529 with gaps, and 802 to 813. Values come back as
     * Object through the raw Map type, so callers cast them to String.
     */
    public static final Map videoStats;
    /**
     * Keys fall into four blocks, 0 to 14, 200 to 214 without 201, 400 to 431, and 600 to 604, and
     * every name carries its block's prefix: base, up, dn or ot.
     */
    public static final Map baseStats;
    /**
     * Keys fall into 0 to 4, 200 to 215 with 205, 212 and 213 absent, 400 to 402, and 600 to 602.
     */
    public static final Map appStats;
    /**
     * The only table whose keys form one unbroken run, 0 through 32, so every key in that range
     * resolves and every name starts with akpi.
     */
    public static final Map akpiStats;
    /**
     * Keys run from 1 to 89 with many gaps, and every name is lower case;
     * serverFlowStats.get(Integer.valueOf(7)) returns null because 7 is never put.
     */
    public static final Map serverFlowStats;
    /**
     * Runs once during class initialization, which the JVM completes before any thread can read
     * these fields, so the maps are fully filled when first seen. Each key is put only once per
     * map, so the scattered order of the puts below never changes a lookup result, and a HashMap
     * gives no guaranteed iteration order anyway.
     */
    static 
    {
        // Keys must be Integer. Integer.valueOf boxes them here and HashMap compares keys with
        // equals, so a lookup with Long.valueOf(6) finds nothing while Integer.valueOf(6) returns
        // realCodeRate. This first run covers 0 to 36 without a break.
        videoStats = new HashMap();
        videoStats.put(Integer.valueOf(0), "videoSendCount");
        videoStats.put(Integer.valueOf(1), "videoActResendCount");
        videoStats.put(Integer.valueOf(2), "videoPasResendCount");
        videoStats.put(Integer.valueOf(3), "videoAckCount");
        videoStats.put(Integer.valueOf(4), "videoUnackCount");
        videoStats.put(Integer.valueOf(5), "videoRealSendCount");
        videoStats.put(Integer.valueOf(6), "realCodeRate");
        videoStats.put(Integer.valueOf(7), "realFrameRate");
        videoStats.put(Integer.valueOf(8), "ackRttAvg");
        videoStats.put(Integer.valueOf(9), "ackRttMin");
        videoStats.put(Integer.valueOf(10), "ackRttMax");
        videoStats.put(Integer.valueOf(11), "ackRttVar");
        videoStats.put(Integer.valueOf(12), "encodeRange");
        videoStats.put(Integer.valueOf(13), "encodeTimeAvg");
        videoStats.put(Integer.valueOf(14), "encodeTimeMin");
        videoStats.put(Integer.valueOf(15), "encodeTimeMax");
        videoStats.put(Integer.valueOf(16), "encodeTimeVar");
        videoStats.put(Integer.valueOf(17), "encodeFrameQualityAvg");
        videoStats.put(Integer.valueOf(18), "overCapRate");
        videoStats.put(Integer.valueOf(19), "videoEncodeDelay");
        videoStats.put(Integer.valueOf(20), "videoSendDelay");
        videoStats.put(Integer.valueOf(21), "videoAckDelay");
        videoStats.put(Integer.valueOf(22), "videoSendFlow");
        videoStats.put(Integer.valueOf(23), "videoBiggerFlow");
        videoStats.put(Integer.valueOf(24), "videoMaxSendFlow");
        videoStats.put(Integer.valueOf(25), "videoBeyondStandardFlowTimes");
        videoStats.put(Integer.valueOf(26), "realSendCount");
        videoStats.put(Integer.valueOf(27), "videoSmallerFlow");
        videoStats.put(Integer.valueOf(28), "videoUnackReason");
        videoStats.put(Integer.valueOf(29), "videoEncodeJitter");
        videoStats.put(Integer.valueOf(30), "encodeTimeAvg2");
        videoStats.put(Integer.valueOf(31), "encodePsnrAvg");
        videoStats.put(Integer.valueOf(32), "encodeLowPsnrRatio");
        videoStats.put(Integer.valueOf(33), "uplinkRto");
        videoStats.put(Integer.valueOf(34), "duplicatedAckNum");
        videoStats.put(Integer.valueOf(35), "maxAckInterval");
        videoStats.put(Integer.valueOf(36), "videoCaptureJitter");
        // Keys 37 to 39 and 41 have no entry, so get returns null for them; only 40 and 42 to 44
        // follow.
        videoStats.put(Integer.valueOf(40), "publisherSaveRtt");
        videoStats.put(Integer.valueOf(42), "streamSaveRtt");
        videoStats.put(Integer.valueOf(43), "streamSaveRto");
        videoStats.put(Integer.valueOf(44), "streamSaveLossRate");
        // The second unbroken run, 300 to 365, with one name per key.
        videoStats.put(Integer.valueOf(300), "videoPlayCount");
        videoStats.put(Integer.valueOf(301), "videoPlayLossCount");
        videoStats.put(Integer.valueOf(302), "videoDownResendCount");
        videoStats.put(Integer.valueOf(303), "recvLateCount");
        videoStats.put(Integer.valueOf(304), "videoPlayDelay");
        videoStats.put(Integer.valueOf(305), "videoTotalDelay");
        videoStats.put(Integer.valueOf(306), "videoWatchDelay");
        videoStats.put(Integer.valueOf(307), "videoPendingDelay");
        videoStats.put(Integer.valueOf(308), "senderToReceiverRtt");
        videoStats.put(Integer.valueOf(309), "playJitterChangeTimes");
        videoStats.put(Integer.valueOf(310), "videoAudioPlaySync");
        videoStats.put(Integer.valueOf(311), "allRecvPacketFlow");
        videoStats.put(Integer.valueOf(312), "fromServerPacketFlow");
        videoStats.put(Integer.valueOf(313), "allRecvStreamFlow");
        videoStats.put(Integer.valueOf(314), "fromServerStreamFlow");
        videoStats.put(Integer.valueOf(315), "fromServerSignalFlow");
        videoStats.put(Integer.valueOf(316), "clientLocalRtt");
        videoStats.put(Integer.valueOf(317), "yyAudioJitter");
        videoStats.put(Integer.valueOf(318), "totalAccounts");
        videoStats.put(Integer.valueOf(319), "sameUsergroupNum");
        videoStats.put(Integer.valueOf(320), "noVideoReason");
        videoStats.put(Integer.valueOf(321), "videoTotalLossCount");
        videoStats.put(Integer.valueOf(322), "videoTransportDelay");
        videoStats.put(Integer.valueOf(323), "lossCountExceptBFrame");
        videoStats.put(Integer.valueOf(324), "videoLossReason");
        videoStats.put(Integer.valueOf(325), "fiveMinuteLossReason");
        videoStats.put(Integer.valueOf(326), "mergeResendCount");
        videoStats.put(Integer.valueOf(327), "decodeRequireResendCount");
        videoStats.put(Integer.valueOf(328), "activeServerResendCount");
        videoStats.put(Integer.valueOf(329), "resendServerResendCount");
        videoStats.put(Integer.valueOf(330), "resendFailReason");
        videoStats.put(Integer.valueOf(331), "downLinkRto");
        videoStats.put(Integer.valueOf(332), "maxDownlinkResendInterval");
        videoStats.put(Integer.valueOf(333), "duplicatedVideo");
        videoStats.put(Integer.valueOf(334), "audioChangeJitter");
        videoStats.put(Integer.valueOf(335), "usingNewYYChannel");
        videoStats.put(Integer.valueOf(336), "audioSendJitter");
        videoStats.put(Integer.valueOf(337), "newYYRtt");
        videoStats.put(Integer.valueOf(338), "audioLossCount");
        videoStats.put(Integer.valueOf(339), "audioDiscardCount");
        videoStats.put(Integer.valueOf(340), "audioFiveMinLossType");
        videoStats.put(Integer.valueOf(341), "videoFastAccessSeqCount");
        videoStats.put(Integer.valueOf(342), "videoSubscribeDelay");
        videoStats.put(Integer.valueOf(343), "videoFastAccessIframeDelay");
        videoStats.put(Integer.valueOf(344), "videoFastAccessPlayDelay");
        videoStats.put(Integer.valueOf(345), "newVideoQuality");
        videoStats.put(Integer.valueOf(346), "maxDecodeDelay");
        videoStats.put(Integer.valueOf(347), "videoDiscardCount");
        videoStats.put(Integer.valueOf(348), "audioPlayCount");
        videoStats.put(Integer.valueOf(349), "audioSentCount");
        videoStats.put(Integer.valueOf(350), "audioResentCount");
        videoStats.put(Integer.valueOf(351), "audioDuplicatedResent");
        videoStats.put(Integer.valueOf(352), "audioDownlinkRto");
        videoStats.put(Integer.valueOf(353), "videoRsndDuplicate");
        videoStats.put(Integer.valueOf(354), "videoNorsndDuplicate");
        videoStats.put(Integer.valueOf(355), "videoAverDecodeUse");
        videoStats.put(Integer.valueOf(356), "videoFrameRate");
        videoStats.put(Integer.valueOf(357), "videoBRate");
        videoStats.put(Integer.valueOf(358), "videoDiscardP");
        videoStats.put(Integer.valueOf(359), "videoResolutionHeight");
        videoStats.put(Integer.valueOf(360), "videoResolutionWidth");
        videoStats.put(Integer.valueOf(361), "decodeType");
        videoStats.put(Integer.valueOf(362), "videoRenderDiscardCount");
        videoStats.put(Integer.valueOf(363), "videoTcpRttAvg");
        videoStats.put(Integer.valueOf(364), "videoTcpRttMax");
        videoStats.put(Integer.valueOf(365), "videoTcpRttCnt");
        // Key 366 is skipped, so videoStats.get(Integer.valueOf(366)) is null while 365 and 367
        // both resolve; the run then continues to 376.
        videoStats.put(Integer.valueOf(367), "videoUdpRttAvg");
        videoStats.put(Integer.valueOf(368), "videoUdpRttMax");
        videoStats.put(Integer.valueOf(369), "videoUdpRttCnt");
        videoStats.put(Integer.valueOf(370), "videoTcpReconnectCnt");
        videoStats.put(Integer.valueOf(371), "videoTcpDisconnectTime");
        videoStats.put(Integer.valueOf(372), "videoUdpReconnectCount");
        videoStats.put(Integer.valueOf(373), "videoUdpDisconnectTime");
        videoStats.put(Integer.valueOf(374), "streamErrorType");
        videoStats.put(Integer.valueOf(375), "videoErrorType");
        videoStats.put(Integer.valueOf(376), "androidHardDecodeCrash");
        // From 500 on the keys are sparse: 500, then 506 and 507, 511 to 514, and 516 to 529. Key
        // 501 is added at the very end of this table instead of here.
        videoStats.put(Integer.valueOf(500), "sdkVersion");
        videoStats.put(Integer.valueOf(506), "areaTypeStatus");
        videoStats.put(Integer.valueOf(507), "pluginType");
        videoStats.put(Integer.valueOf(511), "recvVideoProxyDelay");
        videoStats.put(Integer.valueOf(512), "recvVideoLoginDelay");
        videoStats.put(Integer.valueOf(513), "recvForceConnectTimes");
        videoStats.put(Integer.valueOf(514), "sendOvermuchAudiosTimes");
        videoStats.put(Integer.valueOf(516), "videoRecvStreamId");
        videoStats.put(Integer.valueOf(517), "udpConnected");
        videoStats.put(Integer.valueOf(518), "applicationType");
        videoStats.put(Integer.valueOf(519), "videoLatePlayCount");
        videoStats.put(Integer.valueOf(520), "audioLatePlayCount");
        videoStats.put(Integer.valueOf(521), "videoMaxPendingCount");
        videoStats.put(Integer.valueOf(522), "audioMaxPendingCount");
        videoStats.put(Integer.valueOf(523), "videoBadQualityCount");
        videoStats.put(Integer.valueOf(524), "videoNoDrawTime");
        videoStats.put(Integer.valueOf(525), "videoLossRate");
        videoStats.put(Integer.valueOf(526), "printCount");
        videoStats.put(Integer.valueOf(527), "platformSdkRevision");
        videoStats.put(Integer.valueOf(528), "stayTimeIn20SCycle");
        videoStats.put(Integer.valueOf(529), "stayTimeIn5MinCycle");
        // Keys 802 to 813 form the last contiguous run. Key 813 reuses networkType, the name
        // appStats gives its key 2, so a name alone does not show which table or key it came from.
        videoStats.put(Integer.valueOf(802), "networkType3G");
        videoStats.put(Integer.valueOf(803), "networktyepWifi");
        videoStats.put(Integer.valueOf(804), "networkType2G");
        videoStats.put(Integer.valueOf(805), "switchNetWork");
        videoStats.put(Integer.valueOf(806), "stayingTime");
        videoStats.put(Integer.valueOf(807), "signalLevel");
        videoStats.put(Integer.valueOf(808), "switchBackGroundTimes");
        videoStats.put(Integer.valueOf(809), "recvPackets");
        videoStats.put(Integer.valueOf(810), "repeatPackets");
        videoStats.put(Integer.valueOf(811), "deviceUinqueIdLow");
        videoStats.put(Integer.valueOf(812), "deviceUinqueIdHigh");
        videoStats.put(Integer.valueOf(813), "networkType");
        // Keys 49 to 82 are put after the 800s, but a HashMap only looks at the key, so they
        // resolve exactly as they would if listed in numeric order.
        videoStats.put(Integer.valueOf(49), "videoExcept");
        videoStats.put(Integer.valueOf(50), "videoAudience");
        videoStats.put(Integer.valueOf(51), "videoClip");
        videoStats.put(Integer.valueOf(62), "audioPlayFast");
        videoStats.put(Integer.valueOf(63), "videoPlayFast");
        videoStats.put(Integer.valueOf(70), "videoSendLoss");
        videoStats.put(Integer.valueOf(72), "videoAnchro");
        videoStats.put(Integer.valueOf(80), "correctAreaTypeNum");
        videoStats.put(Integer.valueOf(81), "wrongAreaTypeNum");
        videoStats.put(Integer.valueOf(82), "wrongIspNum");
        // Keys 400 to 405 fill the space between the run ending at 376 and the 500 block, and 501
        // completes that block.
        videoStats.put(Integer.valueOf(400), "videoUpLink");
        videoStats.put(Integer.valueOf(401), "videoUpLoss");
        videoStats.put(Integer.valueOf(402), "videoDownLink");
        videoStats.put(Integer.valueOf(403), "videoDownLoss");
        videoStats.put(Integer.valueOf(404), "videoRtt");
        videoStats.put(Integer.valueOf(405), "clientTopSid");
        videoStats.put(Integer.valueOf(501), "clientVersion");
        // baseStats starts at 0 with the base-prefixed names and runs unbroken to 14.
        baseStats = new HashMap();
        baseStats.put(Integer.valueOf(0), "baseMpIp");
        baseStats.put(Integer.valueOf(1), "baseMpTcpPort");
        baseStats.put(Integer.valueOf(2), "baseMpUdpPort");
        baseStats.put(Integer.valueOf(3), "baseLinkState");
        baseStats.put(Integer.valueOf(4), "baseLinkTcpRtt");
        baseStats.put(Integer.valueOf(5), "baseLinkUdpRtt");
        baseStats.put(Integer.valueOf(6), "baseTcpDiscnTime");
        baseStats.put(Integer.valueOf(7), "baseUdpDiscnTime");
        baseStats.put(Integer.valueOf(8), "baseGlobalErrors");
        baseStats.put(Integer.valueOf(9), "baseDnlLossRate");
        baseStats.put(Integer.valueOf(10), "baseUplLossRate");
        baseStats.put(Integer.valueOf(11), "baseCpus");
        baseStats.put(Integer.valueOf(12), "baseCpuRate");
        baseStats.put(Integer.valueOf(13), "baseMemRate");
        baseStats.put(Integer.valueOf(14), "baseDeviceState");
        // Key 200 is followed by 202, so key 201 has no entry in this table.
        baseStats.put(Integer.valueOf(200), "upCodeType");
        baseStats.put(Integer.valueOf(202), "upUpResendRate");
        baseStats.put(Integer.valueOf(203), "upStatcisDuration");
        // Keys 213 and 214 are put before 204 to 212, but together they still form one block from
        // 202 to 214.
        baseStats.put(Integer.valueOf(213), "upPublishCnt");
        baseStats.put(Integer.valueOf(214), "upMissResendCnt");
        baseStats.put(Integer.valueOf(204), "upNormalSentCnt");
        baseStats.put(Integer.valueOf(205), "upFecSentCnt");
        baseStats.put(Integer.valueOf(206), "upNakResendCnt");
        baseStats.put(Integer.valueOf(207), "upRtoSentCnt");
        baseStats.put(Integer.valueOf(208), "upPubFailCnt");
        baseStats.put(Integer.valueOf(209), "upEncodeDelay");
        baseStats.put(Integer.valueOf(210), "upSendDelay");
        baseStats.put(Integer.valueOf(211), "upTotalPubDelay");
        baseStats.put(Integer.valueOf(212), "upAckRecvCnt");
        baseStats.put(Integer.valueOf(400), "dnSpeakerUid");
        baseStats.put(Integer.valueOf(401), "dnIsVideoUser");
        baseStats.put(Integer.valueOf(402), "dnIsAudioMute");
        baseStats.put(Integer.valueOf(403), "dnIsSpeaking");
        baseStats.put(Integer.valueOf(404), "dnCodeType");
        baseStats.put(Integer.valueOf(405), "dnStaticsDuration");
        baseStats.put(Integer.valueOf(406), "dnPacketRecvCnt");
        baseStats.put(Integer.valueOf(407), "dnFecRecvCnt");
        // Keys 430 and 431 sit between 407 and 408 in the listing, yet they join the 400 to 431
        // block like any other key.
        baseStats.put(Integer.valueOf(430), "dnFrameRecvCnt");
        baseStats.put(Integer.valueOf(431), "dnFrameParseFailCnt");
        baseStats.put(Integer.valueOf(408), "dnNakReportCnt");
        baseStats.put(Integer.valueOf(409), "dnPacketLossCnt");
        baseStats.put(Integer.valueOf(410), "dnRecvRawCnt");
        baseStats.put(Integer.valueOf(411), "dnFrameDecodeCnt");
        baseStats.put(Integer.valueOf(412), "dnFramePlayCnt");
        baseStats.put(Integer.valueOf(413), "dnFrameLossCnt");
        baseStats.put(Integer.valueOf(414), "dnFrameDiscardCnt");
        baseStats.put(Integer.valueOf(415), "dnTotalRtt");
        baseStats.put(Integer.valueOf(416), "dnPlayDelay");
        baseStats.put(Integer.valueOf(417), "dnTotalAudioDelay");
        baseStats.put(Integer.valueOf(418), "dnAudioErrors");
        baseStats.put(Integer.valueOf(419), "dnMinJitter");
        baseStats.put(Integer.valueOf(420), "dnManJitter");
        baseStats.put(Integer.valueOf(421), "dnNetlateCnt");
        baseStats.put(Integer.valueOf(422), "dnPlaylateCnt");
        baseStats.put(Integer.valueOf(423), "dnNoAudioReason");
        baseStats.put(Integer.valueOf(424), "dnIsDevciceReady");
        baseStats.put(Integer.valueOf(425), "dnSystemPlayTime");
        baseStats.put(Integer.valueOf(426), "dnNotFindSpeakingTimes");
        baseStats.put(Integer.valueOf(427), "dnIsEnableLowlate");
        baseStats.put(Integer.valueOf(428), "dnDecodedAddtionCnt");
        baseStats.put(Integer.valueOf(429), "dnPlayGapCnt");
        // The last block, 600 to 604, all with the ot prefix; any key above 604 returns null.
        baseStats.put(Integer.valueOf(600), "otSdkVersion");
        baseStats.put(Integer.valueOf(601), "otTerminalType");
        baseStats.put(Integer.valueOf(602), "otNetworkType");
        baseStats.put(Integer.valueOf(603), "otAppType");
        baseStats.put(Integer.valueOf(604), "otAppId");
        // Here key 0 is appType, while key 0 is videoSendCount in videoStats and baseMpIp in
        // baseStats, so a bare key means nothing without its table.
        appStats = new HashMap();
        appStats.put(Integer.valueOf(0), "appType");
        appStats.put(Integer.valueOf(1), "terminalType");
        appStats.put(Integer.valueOf(2), "networkType");
        appStats.put(Integer.valueOf(3), "svnVersion");
        appStats.put(Integer.valueOf(4), "sessionLoginSpent");
        appStats.put(Integer.valueOf(200), "fetchProxyResult");
        appStats.put(Integer.valueOf(201), "loginProxyResult");
        appStats.put(Integer.valueOf(202), "fetchProxySpent");
        appStats.put(Integer.valueOf(203), "tcpLoginSpent");
        appStats.put(Integer.valueOf(204), "udpLoginSpent");
        appStats.put(Integer.valueOf(206), "mpIp");
        appStats.put(Integer.valueOf(207), "mpTcpPort");
        appStats.put(Integer.valueOf(208), "mpUdpPort");
        appStats.put(Integer.valueOf(209), "linkState");
        appStats.put(Integer.valueOf(210), "linkTcpRtt");
        appStats.put(Integer.valueOf(211), "linkUdpRtt");
        // After 211 the keys jump to 214 and 215, which leaves 212 and 213 unmapped.
        appStats.put(Integer.valueOf(214), "myWanIp");
        appStats.put(Integer.valueOf(215), "staticsDuration");
        // Keys 400 to 402 and 600 to 602 are the last two blocks of appStats.
        appStats.put(Integer.valueOf(400), "isVideoUser");
        appStats.put(Integer.valueOf(401), "firstAudioSpent");
        appStats.put(Integer.valueOf(402), "audioPullLate");
        appStats.put(Integer.valueOf(600), "hasVideo");
        appStats.put(Integer.valueOf(601), "inChannelTime");
        appStats.put(Integer.valueOf(602), "firstVideoSpent");
        // Every key from 0 to 32 is put exactly once, in increasing order, giving 33 entries.
        akpiStats = new HashMap();
        akpiStats.put(Integer.valueOf(0), "akpiMyUid");
        akpiStats.put(Integer.valueOf(1), "akpiAppType");
        akpiStats.put(Integer.valueOf(2), "akpiSid");
        akpiStats.put(Integer.valueOf(3), "akpiSubSid");
        akpiStats.put(Integer.valueOf(4), "akpiSdkVersion");
        akpiStats.put(Integer.valueOf(5), "akpiTerminalType");
        akpiStats.put(Integer.valueOf(6), "akpiNetworkType");
        akpiStats.put(Integer.valueOf(7), "akpiCodeType");
        akpiStats.put(Integer.valueOf(8), "akpiSpeakerUid");
        akpiStats.put(Integer.valueOf(9), "akpiIsVideoUser");
        akpiStats.put(Integer.valueOf(10), "akpiKpiResult");
        akpiStats.put(Integer.valueOf(11), "akpiMpIp");
        akpiStats.put(Integer.valueOf(12), "akpiMpTcpPort");
        akpiStats.put(Integer.valueOf(13), "akpiMpUdpPort");
        akpiStats.put(Integer.valueOf(14), "akpiLinkState");
        akpiStats.put(Integer.valueOf(15), "akpiLinkTcpRtt");
        akpiStats.put(Integer.valueOf(16), "akpiLinkUdpRtt");
        akpiStats.put(Integer.valueOf(17), "akpiDnlLossRate");
        akpiStats.put(Integer.valueOf(18), "akpiUplLossRate");
        akpiStats.put(Integer.valueOf(19), "akpiIsAudioMute");
        akpiStats.put(Integer.valueOf(20), "akpiIsSpeaking");
        akpiStats.put(Integer.valueOf(21), "akpiPacketRecvCnt");
        akpiStats.put(Integer.valueOf(22), "akpiFecRecvCnt");
        akpiStats.put(Integer.valueOf(23), "akpiRecvRawCnt");
        akpiStats.put(Integer.valueOf(24), "akpiFrameDecodedCnt");
        akpiStats.put(Integer.valueOf(25), "akpiFramePlayCnt");
        akpiStats.put(Integer.valueOf(26), "akpiFrameLossCnt");
        akpiStats.put(Integer.valueOf(27), "akpiFrameDiscardCnt");
        akpiStats.put(Integer.valueOf(28), "akpiTotalRtt");
        akpiStats.put(Integer.valueOf(29), "akpiPlayDelay");
        akpiStats.put(Integer.valueOf(30), "akpiTotalAudioDelay");
        akpiStats.put(Integer.valueOf(31), "akpiAudioErrors");
        akpiStats.put(Integer.valueOf(32), "akpiStatcisDuration");
        // serverFlowStats has no key 0: it starts at 1, and 1 to 6 run without a break before 7 is
        // skipped.
        serverFlowStats = new HashMap();
        serverFlowStats.put(Integer.valueOf(1), "totalstreamflow");
        serverFlowStats.put(Integer.valueOf(2), "validstreamflow");
        serverFlowStats.put(Integer.valueOf(3), "sertotalstreamflow");
        serverFlowStats.put(Integer.valueOf(4), "servalidstreamflow");
        serverFlowStats.put(Integer.valueOf(5), "signalupflow");
        serverFlowStats.put(Integer.valueOf(6), "signaldownflow");
        // Keys 8 to 12 follow; 13 is added further down, after 16 to 18.
        serverFlowStats.put(Integer.valueOf(8), "realupstreamnum");
        serverFlowStats.put(Integer.valueOf(9), "maxupstreamnum");
        serverFlowStats.put(Integer.valueOf(10), "subscribetimeouttimes");
        serverFlowStats.put(Integer.valueOf(11), "subscribefailtimes");
        serverFlowStats.put(Integer.valueOf(12), "subscribesuccesstimes");
        // Keys 20 to 31 form the longest unbroken run in this table.
        serverFlowStats.put(Integer.valueOf(20), "issupportupnp");
        serverFlowStats.put(Integer.valueOf(21), "iswanip");
        serverFlowStats.put(Integer.valueOf(22), "totalpeernodes");
        serverFlowStats.put(Integer.valueOf(23), "activepunchnodes");
        serverFlowStats.put(Integer.valueOf(24), "passivepunchnodes");
        serverFlowStats.put(Integer.valueOf(25), "isonlypunchout");
        serverFlowStats.put(Integer.valueOf(26), "lanpeernodes");
        serverFlowStats.put(Integer.valueOf(27), "totaleliminatenodes");
        serverFlowStats.put(Integer.valueOf(28), "cureliminatenodes");
        serverFlowStats.put(Integer.valueOf(29), "trypunchnum");
        serverFlowStats.put(Integer.valueOf(30), "punchfailnum");
        serverFlowStats.put(Integer.valueOf(31), "isudpconnected");
        // Keys 50 to 52 are put before the lower keys 13, 16 to 18, 33 and 59; the order of the
        // puts has no effect on lookups.
        serverFlowStats.put(Integer.valueOf(50), "substreammaxdelay");
        serverFlowStats.put(Integer.valueOf(51), "subscribelostratio");
        serverFlowStats.put(Integer.valueOf(52), "maxtoproxydelay");
        // Keys 16 to 18 fill part of the gap between 13 and 20, so 14, 15 and 19 stay unmapped.
        serverFlowStats.put(Integer.valueOf(16), "serversignalupflow");
        serverFlowStats.put(Integer.valueOf(17), "serverp2psignalupflow");
        serverFlowStats.put(Integer.valueOf(18), "serverp2psignaldownflow");
        serverFlowStats.put(Integer.valueOf(13), "invalidpacketnum");
        serverFlowStats.put(Integer.valueOf(59), "p2pplugintype");
        serverFlowStats.put(Integer.valueOf(33), "sendvideonum");
        // Keys 80 and 81 are mapped and 82 to 84 are not; 85 to 89 close the table, which makes 89
        // its largest key.
        serverFlowStats.put(Integer.valueOf(80), "spklosscount");
        serverFlowStats.put(Integer.valueOf(81), "latepackcount");
        serverFlowStats.put(Integer.valueOf(85), "videosendcount");
        serverFlowStats.put(Integer.valueOf(86), "videorecvcount");
        serverFlowStats.put(Integer.valueOf(87), "toomuchsignalupflow");
        serverFlowStats.put(Integer.valueOf(88), "toomuchsignaldownflow");
        serverFlowStats.put(Integer.valueOf(89), "uploadnumdiff");
    }
}
