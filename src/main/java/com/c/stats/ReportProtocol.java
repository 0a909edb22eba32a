/*
 * Decodes a family of statistics and status messages, one static nested class per message, each a
 * subclass of IntPacket. Each constructor tags its class with its own msgType, and the 35 codes
 * used here are all distinct. A receiver creates the matching class, calls unmarshall with the raw
 * bytes, and then reads the public fields. unmarshall first passes the buffer to super.unmarshall
 * and then pulls fields with pop calls that take no arguments, so the order of those calls alone
 * fixes the wire layout. toString gives a one-line log summary, and for map-bearing messages it
 * usually shows only map sizes.
 */
package com.c.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReportProtocol
{
  // Login state values; the first one is the default for the "logined" fields
  public static int loginStateOne = 1;
  public static int loginStateTwo = 2;
  /**
   * loginStateZero is the value that LoginStatusReport and LoginReport give logined before
   * decoding. unmarshall overwrites it with the received int, which is never checked against these
   * three values. The fields are not final, so reassigning one at run time changes the default for
   * instances created afterwards.
   */
  public static int loginStateZero = 0;


  /**
   * The wire layout is int logined, int ip, short port. LoginReport reads the same three fields
   * after a leading appId.
   */
  public static final class LoginStatusReport
    extends IntPacket
  {
    public int logined = loginStateZero;
    /**
     * The address is kept as one raw int and printed as a signed decimal, not in dotted form.
     */
    public int ip = 0;
    /**
     * A short holds at most 32767, so a higher port shows up negative: 40000 is stored and printed
     * as -25536, and port & 0xFFFF gives back 40000.
     */
    public short port = 0;

    public LoginStatusReport()
    {
      // Any new class needs a code not already taken here: every value from 100 through 130 is
      // used, as are 140 and 142 through 144.
      msgType = 104;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      // super.unmarshall must run before any pop. After it, the pops must follow the sender's
      // order exactly; reading port before ip, for example, would shift every later value.
      this.logined = popInt();
      this.ip = popInt();
      this.port = popShort();
    }

    public final String toString()
    {
      return "logined: " + this.logined + " ip: " + this.ip + " port: " + this.port;
    }
  }

  /**
   * The layout is a 64-bit streamId followed by five ints, in the order assigned below.
   */
  public static final class PlayQualityReport
    extends IntPacket
  {
    public long streamId = 0L;
    public int rateValue = 0;
    public int frameRate = 0;
    public int playCnt = 0;
    public int lossCnt = 0;
    public int discardCnt = 0;

    public PlayQualityReport()
    {
      msgType = 103;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      // streamId is read with the 64-bit pop. Reading it as an int would leave half of it to be
      // taken as rateValue.
      this.streamId = popInt64();
      this.rateValue = popInt();
      this.frameRate = popInt();
      this.playCnt = popInt();
      this.lossCnt = popInt();
      this.discardCnt = popInt();
    }

    public final String toString()
    {
      return "streamId: " + this.streamId + " frameRate " + this.frameRate + " playCnt: " + this.playCnt + " lossCnt: " + this.lossCnt + " discardCnt " + this.discardCnt;
    }
  }

  public static final class VideoQualityReport
    extends IntPacket
  {
    public long streamId = 0L;
    public int bitRate = 0;
    public int frameRate = 0;
    public int decodeRate = 0;
    public int width = 0;
    public int height = 0;

    public VideoQualityReport()
    {
      msgType = 102;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      // Same leading 64-bit streamId as PlayQualityReport, then five ints ending with the frame
      // size as width and then height.
      this.streamId = popInt64();
      this.bitRate = popInt();
      this.frameRate = popInt();
      this.decodeRate = popInt();
      this.width = popInt();
      this.height = popInt();
    }

    public final String toString()
    {
      return "streamId: " + this.streamId + " bitRate: " + this.bitRate + " frameRate: " + this.frameRate + " decodeRate: " + this.decodeRate + " width " + this.width + " height " + this.height;
    }
  }

  /**
   * Layout: a 64-bit streamId and then an int reason, which is stored as received without
   * interpretation.
   */
  public static final class StreamStopReport
    extends IntPacket
  {
    public long streamId = 0L;
    public int reason = 0;

    public StreamStopReport()
    {
      msgType = 101;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      this.streamId = popInt64();
      this.reason = popInt();
    }

    public final String toString()
    {
      return "streamId: " + this.streamId + " reason: " + this.reason;
    }
  }

  /**
   * Shortest of the stream messages: a 64-bit streamId followed by bitRate and frameRate ints.
   */
  public static final class StreamRateReport
    extends IntPacket
  {
    public long streamId = 0L;
    public int bitRate = 0;
    public int frameRate = 0;

    public StreamRateReport()
    {
      msgType = 100;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      this.streamId = popInt64();
      this.bitRate = popInt();
      this.frameRate = popInt();
    }

    public final String toString()
    {
      return "streamId: " + this.streamId + " bitRate: " + this.bitRate + " frameRate: " + this.frameRate;
    }
  }

  public static final class NetworkQualityReport
    extends IntPacket
  {
    public int lossRate = 0;
    public int rtt = 0;

    public NetworkQualityReport()
    {
      // Codes 128 to 130 carry short fixed layouts like the 100-range messages. This class has no
      // stream id, only two ints.
      msgType = 129;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      // Both values are stored exactly as received; no scaling or unit conversion happens here.
      this.lossRate = popInt();
      this.rtt = popInt();
    }

    public final String toString()
    {
      return "lossRate: " + this.lossRate + ", rtt: " + this.rtt;
    }
  }

  public static final class SimpleStatusReport
    extends IntPacket
  {
    public int status = 0;

    public SimpleStatusReport() {
      msgType = 128;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      // A single int. SimpleStatusReport, StateReport and UidReport each read one int and differ
      // only in msgType and field name.
      this.status = popInt();
    }

    public final String toString()
    {
      return "status: " + this.status;
    }
  }

  public static final class TypedStreamReport
    extends IntPacket
  {
    public long userGroupId = 0L;
    public long streamId = 0L;
    public int type = 0;

    public TypedStreamReport()
    {
      msgType = 130;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      // Two 64-bit ids come before the int type, so this message occupies 20 bytes past whatever
      // super.unmarshall consumes, assuming the usual 8- and 4-byte widths.
      this.userGroupId = popInt64();
      this.streamId = popInt64();
      this.type = popInt();
    }

    public final String toString()
    {
      return "userGroupId: " + this.userGroupId + " streamId: " + this.streamId + " type: " + this.type;
    }
  }

  /**
   * Has the same three-int layout as SidStateReport (code 116). Only msgType tells the two apart,
   * so a receiver must pick the class by code.
   */
  public static final class SidSubsidStateReport
    extends IntPacket
  {
    public int sid = 0;
    public int subsid = 0;
    public int state = 0;

    public SidSubsidStateReport()
    {
      msgType = 127;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      this.sid = popInt();
      this.subsid = popInt();
      this.state = popInt();
    }

    public final String toString()
    {
      return "sid: " + this.sid + " subsid: " + this.subsid + " state: " + this.state;
    }
  }

  public static final class AudioStaticsReport
    extends IntPacket
  {
    public Map audioStaticsMap = new HashMap();

    public AudioStaticsReport()
    {
      msgType = 126;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      // Clearing first lets one instance be decoded again without entries from an earlier message
      // surviving.
      this.audioStaticsMap.clear();

      // A count comes first, then that many key/value int pairs. A count of zero or less skips the
      // loop and leaves the map empty. A repeated key overwrites the earlier one: count 2 with
      // pairs (5,10),(5,20) yields {5=20}, with size 1.
      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.audioStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      // Only the entry count is printed, so two reports with different contents can log
      // identically.
      return " m_mapAudioStaticsKves: " + this.audioStaticsMap.size();
    }
  }

  /**
   * Its layout is identical to StreamGroupReport (code 120). The two classes differ only in
   * msgType.
   */
  public static final class P2pStreamReport
    extends IntPacket
  {
    public long userGroupId = 0L;
    public int appid = 0;
    public int uid = 0;
    public boolean isP2pMode = false;
    public boolean b5MinCycle = false;
    public long streamId = 0L;
    public Map extMap = new HashMap();
    public Map staticsMap = new HashMap();
    public Map nonZeroMap = new HashMap();

    public P2pStreamReport()
    {
      msgType = 125;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.userGroupId = popInt64();
      this.appid = popInt();
      this.uid = popInt();
      // The two booleans sit between uid and the 64-bit streamId. Their width, as consumed by
      // popBool, therefore decides where streamId is read from.
      this.isP2pMode = popBool();
      this.b5MinCycle = popBool();
      this.streamId = popInt64();

      // All three maps are emptied before any pair is read, so a decode that fails partway leaves
      // later maps empty rather than holding old data.
      this.extMap.clear();
      this.staticsMap.clear();
      this.nonZeroMap.clear();

      // Three count-prefixed sections follow, always in the order ext, statics, nonZero, each with
      // its own count. Counts 1, 0, 2 would read one pair into extMap, none into staticsMap and
      // two into nonZeroMap.
      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.extMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.staticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.nonZeroMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      return "userGroupId: " + this.userGroupId + " appid: " + this.appid + " uid: " + this.uid + " isP2pMode: " + this.isP2pMode + " b5MinCycle: " + this.b5MinCycle + " streamId: " + this.streamId + " m_extMap: " + this.extMap.size() + " m_staticsMap: " + this.staticsMap.size() + " m_nonZeroMap: " + this.nonZeroMap.size();
    }
  }

  /**
   * Four ints, whose last is reportSeqnum, come before a single count-prefixed int map.
   */
  public static final class UploadStaticsReport
    extends IntPacket
  {
    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;
    public Map uploadStaticsMap = new HashMap();

    public UploadStaticsReport()
    {
      msgType = 124;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
      this.sid = popInt();
      this.subSid = popInt();
      this.reportSeqnum = popInt();

      // The map is cleared only after the header ints are read, but it is still cleared before any
      // pair is added.
      this.uploadStaticsMap.clear();
      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.uploadStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      return "uid: " + this.uid + " sid: " + this.sid + " subSid: " + this.subSid + " reportSeqnum: " + this.reportSeqnum + " m_mapUploadStaticsList: " + this.uploadStaticsMap.size();
    }
  }

  /**
   * This is the widest of the seqnum-headed reports: five header ints, a byte payload, then three
   * count-prefixed maps.
   */
  public static final class BaseStaticsReport
    extends IntPacket
  {
    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;
    public int uAppid = 0;
    public byte[] payload = null;
    public Map baseStaticsMap = new HashMap();
    public Map firstMediaStaticsMap = new HashMap();
    public Map appFirstVideoStaticsMap = new HashMap();

    public BaseStaticsReport()
    {
      msgType = 123;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
      this.sid = popInt();
      this.subSid = popInt();
      this.reportSeqnum = popInt();
      this.uAppid = popInt();
      // The payload is read before the maps. Whatever length popBytes32 consumes decides where the
      // first map count is found.
      this.payload = popBytes32();

      // Each of the three maps is cleared up front so a reused instance starts from empty.
      this.baseStaticsMap.clear();
      this.firstMediaStaticsMap.clear();
      this.appFirstVideoStaticsMap.clear();

      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.baseStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.firstMediaStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      // The third section fills appFirstVideoStaticsMap. It exists only in this class;
      // MediaStaticsReport stops after two maps.
      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.appFirstVideoStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      return "uid: " + this.uid + " sid: " + this.sid + " subSid: " + this.subSid + " reportSeqnum: " + this.reportSeqnum + " uAppid: " + this.uAppid + " m_mapBaseStaticsList: " + this.baseStaticsMap.size() + " m_mapFirstMediaStatics: " + this.firstMediaStaticsMap.size() + "m_mapAppFirstVideoStatics" + this.appFirstVideoStaticsMap.size();
    }
  }

  /**
   * Same as BaseStaticsReport without uAppid and without the third map. A BaseStaticsReport
   * message decoded with this class would misread everything after reportSeqnum.
   */
  public static final class MediaStaticsReport
    extends IntPacket
  {
    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;
    public byte[] payload = null;
    public Map baseStaticsMap = new HashMap();
    public Map firstMediaStaticsMap = new HashMap();

    public MediaStaticsReport()
    {
      msgType = 122;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
      this.sid = popInt();
      this.subSid = popInt();
      this.reportSeqnum = popInt();
      // The payload again precedes the maps, so its consumed length fixes where baseStaticsMap's
      // count begins.
      this.payload = popBytes32();

      this.baseStaticsMap.clear();
      this.firstMediaStaticsMap.clear();

      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.baseStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.firstMediaStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      return "uid: " + this.uid + " sid: " + this.sid + " subSid: " + this.subSid + " reportSeqnum: " + this.reportSeqnum + " m_mapBaseStaticsList: " + this.baseStaticsMap.size() + " m_mapFirstMediaStatics: " + this.firstMediaStaticsMap.size();
    }
  }

  /**
   * It has the four-int header shared with UploadStaticsReport, followed by two count-prefixed
   * maps and no payload.
   */
  public static final class UidVecStaticsReport
    extends IntPacket
  {
    public int uid = 0;
    public int sid = 0;
    public int subSid = 0;
    public int reportSeqnum = 0;
    public Map baseStaticsMap = new HashMap();
    public Map uidVecMapPlayStaticsMap = new HashMap();

    public UidVecStaticsReport()
    {
      msgType = 121;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
      this.sid = popInt();
      this.subSid = popInt();
      this.reportSeqnum = popInt();

      this.baseStaticsMap.clear();
      this.uidVecMapPlayStaticsMap.clear();

      // baseStaticsMap is filled before uidVecMapPlayStaticsMap. Swapping the loops would put each
      // section's pairs into the other map.
      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.baseStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.uidVecMapPlayStaticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      return "uid: " + this.uid + " sid: " + this.sid + " subSid: " + this.subSid + " reportSeqnum: " + this.reportSeqnum + " m_mapBaseStaticsList: " + this.baseStaticsMap.size() + " m_mapUidVecMapPlayStaticsList: " + this.uidVecMapPlayStaticsMap.size();
    }
  }

  /**
   * This has the field-for-field layout of P2pStreamReport, including the two booleans and three
   * maps, under code 120.
   */
  public static final class StreamGroupReport
    extends IntPacket
  {
    public long userGroupId = 0L;
    public int appid = 0;
    public int uid = 0;
    public boolean isP2pMode = false;
    public boolean b5MinCycle = false;
    public long streamId = 0L;
    public Map extMap = new HashMap();
    public Map staticsMap = new HashMap();
    public Map nonZeroMap = new HashMap();

    public StreamGroupReport()
    {
      msgType = 120;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.userGroupId = popInt64();
      this.appid = popInt();
      this.uid = popInt();
      this.isP2pMode = popBool();
      this.b5MinCycle = popBool();
      this.streamId = popInt64();
      this.extMap.clear();
      this.staticsMap.clear();
      this.nonZeroMap.clear();

      // Each section is read through the same size1 variable, reassigned from a fresh count before
      // each loop.
      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.extMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.staticsMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.nonZeroMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      return "userGroupId: " + this.userGroupId + " appid: " + this.appid + " uid: " + this.uid + " isP2pMode: " + this.isP2pMode + " b5MinCycle: " + this.b5MinCycle + " streamId: " + this.streamId + " m_extMap: " + this.extMap.size() + " m_staticsMap: " + this.staticsMap.size() + " m_nonZeroMap: " + this.nonZeroMap.size();
    }
  }

  /**
   * The three ints are read in the order sid, subSid, state, matching SidSubsidStateReport's
   * layout.
   */
  public static final class SidStateReport
    extends IntPacket
  {
    public int sid = 0;
    public int subSid = 0;
    public int state = 0;

    public SidStateReport()
    {
      msgType = 116;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.sid = popInt();
      this.subSid = popInt();
      this.state = popInt();
    }

    public final String toString()
    {
      return "sid: " + this.sid + " subSid: " + this.subSid + " state: " + this.state;
    }
  }

  /**
   * UidReport (105) and UidStatusReport (106) both carry just one uid int.
   */
  public static final class UidReport
    extends IntPacket
  {
    public int uid = 0;

    public UidReport() {
      msgType = 105;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
    }

    public final String toString()
    {
      return "uid: " + this.uid;
    }
  }

  public static final class StateReport
    extends IntPacket
  {
    public int state = 0;

    public StateReport() {
      msgType = 117;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.state = popInt();
    }

    public final String toString()
    {
      return "state: " + this.state;
    }
  }

  /**
   * The three ints appId, codeRate and result are read in that order and stored unchanged.
   */
  public static final class CodeRateReport
    extends IntPacket
  {
    public int appId = 0;
    public int codeRate = 0;
    public int result = 0;

    public CodeRateReport()
    {
      msgType = 115;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.appId = popInt();
      this.codeRate = popInt();
      this.result = popInt();
    }

    public final String toString()
    {
      return "appId: " + this.appId + " codeRate: " + this.codeRate + " result: " + this.result;
    }
  }

  public static final class CodeRateListReport
    extends IntPacket
  {
    public int appId = 0;
    /**
     * This field is package-private and null until unmarshall runs, unlike the map fields, which
     * start as empty maps.
     */
    List codeRateList;

    public CodeRateListReport()
    {
      msgType = 114;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.appId = popInt();

      // Each decode builds a new list instead of clearing the old one, so a list obtained from an
      // earlier decode keeps its contents.
      this.codeRateList = new ArrayList();
      int rateSize = popInt();
      // A count of zero or less leaves an empty list. The rates keep wire order, and duplicates
      // are kept because this is a list, not a map.
      for (int i = 0; i < rateSize; i++) {
        this.codeRateList.add(Integer.valueOf(popInt()));
      }
    }

    public final String toString()
    {
      // unmarshall must have run first: otherwise codeRateList is null and calling size() throws
      // NullPointerException.
      return "appId: " + this.appId + " codeRateSize " + this.codeRateList.size();
    }
  }

  public static final class UserStreamInfo
    extends IntPacket
  {
    public int uid = 0;
    public long userGroupId = 0L;
    public long streamId = 0L;
    public Map numberMap = new HashMap();
    public Map stringMap = new HashMap();

    /**
     * The constructor is package-private, so only code in com.c.stats can create this message.
     */
    UserStreamInfo()
    {
      msgType = 143;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
      this.userGroupId = popInt64();
      this.streamId = popInt64();

      // The clears empty the maps held before this decode; the fields are then pointed at whatever
      // popMap returns. Code that kept a reference to an old map therefore sees it emptied.
      this.numberMap.clear();
      this.stringMap.clear();

      // Both maps come from popMap with their key and value classes, not from the count-and-pair
      // loops the other messages use. Integer values are read first and String values after them.
      this.numberMap = popMap(Integer.class, Integer.class);
      this.stringMap = popMap(Integer.class, String.class);
    }

    public final String toString()
    {
      String ret = "uid:" + this.uid + " userGroupId:" + this.userGroupId + " streamId:" + this.streamId;
      // Entries appear in the map's own iteration order, not necessarily wire order. With uid 7,
      // both ids 0 and numberMap {1=2}, the text is "uid:7 userGroupId:0 streamId:0 1:2,".
      for (Map.Entry e : (Set<Map.Entry>) this.numberMap.entrySet()) {
        ret = ret + " " + e.getKey() + ":" + e.getValue() + ",";
      }
      for (Map.Entry e : (Set<Map.Entry>) this.stringMap.entrySet()) {
        // String values are wrapped in double quotes, and every entry, including the last, ends
        // with a comma.
        ret = ret + " " + e.getKey() + ":\"" + (String)e.getValue() + "\",";
      }
      return ret;
    }
  }

  public static final class UidStatMapReport
    extends IntPacket
  {
    public int uid = 0;
    public int extra1 = 0;
    public int extra2 = 0;
    public int extra3 = 0;
    public int extra4 = 0;
    public int extra5 = 0;
    public Map statMap = new HashMap();
    public Map nonZeroMap = new HashMap();

    /**
     * The constructor is package-private, like UserStreamInfo's and AppConfigRsp's.
     */
    UidStatMapReport()
    {
      msgType = 142;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
      // All five extras are popped even though toString ignores them. Dropping any of these reads
      // would shift the map counts that follow.
      this.extra1 = popInt();
      this.extra2 = popInt();
      this.extra3 = popInt();
      this.extra4 = popInt();
      this.extra5 = popInt();

      this.statMap.clear();
      this.nonZeroMap.clear();

      // statMap is read first and nonZeroMap second, each with its own count; duplicate keys keep
      // the last value.
      int size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.statMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }

      size1 = popInt();
      for (int i = 0; i < size1; i++)
      {
        int k = popInt();
        int v = popInt();
        this.nonZeroMap.put(Integer.valueOf(k), Integer.valueOf(v));
      }
    }

    public final String toString()
    {
      // Only uid and the two map sizes are logged; the five extras are left out.
      return "uid:" + this.uid + " statMap:" + this.statMap.size() + " nonZeroMap:" + this.nonZeroMap.size();
    }
  }

  public static final class UidStatusReport
    extends IntPacket
  {
    public int uid = 0;

    public UidStatusReport()
    {
      msgType = 106;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
    }

    public final String toString()
    {
      return "uid: " + this.uid;
    }
  }

  public static final class VolumeReport
    extends IntPacket
  {
    public int uid = 0;
    public int volume = 0;

    public VolumeReport()
    {
      msgType = 107;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.uid = popInt();
      // volume is stored as the raw int that follows uid.
      this.volume = popInt();
    }

    public final String toString()
    {
      return "uid: " + this.uid + " volume: " + this.volume;
    }
  }

  public static final class LoginReport
    extends IntPacket
  {
    public int appId = 0;
    public int logined = loginStateZero;
    public int ip = 0;
    public short port = 0;

    public LoginReport()
    {
      msgType = 108;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      // appId comes first, ahead of the same logined, ip and short port sequence LoginStatusReport
      // reads. The port signedness note there applies here too.
      this.appId = popInt();
      this.logined = popInt();
      this.ip = popInt();
      this.port = popShort();
    }

    public final String toString()
    {
      return "appId: " + this.appId + " logined: " + this.logined + " ip: " + this.ip + " port: " + this.port;
    }
  }

  public static final class PublishStreamReport
    extends IntPacket
  {
    public long userGroupId = 0L;
    public long streamId = 0L;
    public int publishId = 0;
    public int streamFlag = 0;
    public int reserve1 = 0;
    public int reserve2 = 0;

    public PublishStreamReport()
    {
      msgType = 109;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.userGroupId = popInt64();
      this.streamId = popInt64();
      this.publishId = popInt();
      this.streamFlag = popInt();
      // The two reserve ints come last, so skipping them would not shift other fields, but they
      // are still stored and printed.
      this.reserve1 = popInt();
      this.reserve2 = popInt();
    }

    public final String toString()
    {
      return "userGroupId: " + this.userGroupId + " streamId: " + this.streamId + " publishId: " + this.publishId + " streamFlag: " + this.streamFlag + " reserve1: " + this.reserve1 + " reserve2: " + this.reserve2;
    }
  }

  /**
   * This has the same two-long layout as GroupStreamReq (118), with the first id named userGroupId
   * here and groupId there.
   */
  public static final class UserGroupStreamReq
    extends IntPacket
  {
    public long userGroupId = 0L;
    public long streamId = 0L;

    public UserGroupStreamReq()
    {
      msgType = 110;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.userGroupId = popInt64();
      this.streamId = popInt64();
    }

    public final String toString()
    {
      return "userGroupId: " + this.userGroupId + " streamId: " + this.streamId;
    }
  }

  public static final class UserStatusReport
    extends IntPacket
  {
    public int uid = 0;
    public int extra1 = 0;
    public int extra2 = 0;
    public int status = 0;

    public UserStatusReport()
    {
      msgType = 140;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);

      this.uid = popInt();
      // extra1 and extra2 sit before status. status is therefore the fourth int and depends on
      // both extras being consumed.
      this.extra1 = popInt();
      this.extra2 = popInt();
      this.status = popInt();
    }

    public final String toString()
    {
      // Only uid and status are logged; the two extras are read but left out.
      return "uid: " + this.uid + ", status: " + this.status;
    }
  }

  public static final class GroupStreamReq
    extends IntPacket
  {
    public long groupId = 0L;
    public long streamId = 0L;

    public GroupStreamReq()
    {
      msgType = 118;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.groupId = popInt64();
      this.streamId = popInt64();
    }

    public final String toString()
    {
      return "groupId: " + this.groupId + " streamId: " + this.streamId;
    }
  }

  public static final class ModuleMsgReport
    extends IntPacket
  {
    public int module = 0;
    public int msgId = 0;
    public byte[] payload;

    public ModuleMsgReport()
    {
      msgType = 113;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.module = popInt();
      this.msgId = popInt();
      // The payload follows the module and msgId ints and is kept as raw bytes; nothing here
      // parses it.
      this.payload = popBytes32();
    }

    public final String toString()
    {
      // The payload is not shown, so log lines for messages with the same module and msgId look
      // the same.
      return "module: " + this.module + " msgId: " + this.msgId;
    }
  }

  public static final class RecvRangeReport
    extends IntPacket
  {
    public int appId = 0;
    public int recvNum = 0;
    public int recvRange = 0;
    public int rtt = 0;
    /**
     * result starts at -1, while every other field starts at 0, so an undecoded instance reports
     * result -1.
     */
    public int result = -1;

    public RecvRangeReport()
    {
      msgType = 119;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.appId = popInt();
      this.recvNum = popInt();
      this.recvRange = popInt();
      this.rtt = popInt();
      this.result = popInt();
    }

    public final String toString()
    {
      return "appId: " + this.appId + " recvNum: " + this.recvNum + " recvRange: " + this.recvRange + " rtt: " + this.rtt + " result: " + this.result;
    }
  }

  public static final class VideoFlagReport
    extends IntPacket
  {
    public int appId = 0;
    public int subSid = 0;
    public int hasVideo = 0;

    public VideoFlagReport()
    {
      msgType = 112;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.appId = popInt();
      this.subSid = popInt();
      // hasVideo stays the raw int; nothing here converts it to a boolean.
      this.hasVideo = popInt();
    }

    public final String toString()
    {
      return "appId: " + this.appId + " subSid: " + this.subSid + " hasVideo: " + this.hasVideo;
    }
  }

  public static final class PlrReport
    extends IntPacket
  {
    public int appId = 0;
    public int uid = 0;
    public int plr = 0;

    public PlrReport()
    {
      msgType = 111;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.appId = popInt();
      this.uid = popInt();
      // plr is kept as the raw int read after appId and uid.
      this.plr = popInt();
    }

    public final String toString()
    {
      return "appId: " + this.appId + " uid: " + this.uid + " plr: " + this.plr;
    }
  }

  public static final class AppConfigRsp
    extends IntPacket
  {
    public int appId = 0;
    public Map appValueMap = new HashMap();

    /**
     * The constructor is package-private, so instances can only come from com.c.stats.
     */
    AppConfigRsp()
    {
      msgType = 144;
    }

    public final void unmarshall(byte[] bufferIn)
    {
      super.unmarshall(bufferIn);
      this.appId = popInt();
      // The map is replaced by popMap's result without being cleared first, so a previously
      // obtained map keeps its entries.
      this.appValueMap = popMap(Integer.class, Integer.class);
    }

    public final String toString()
    {
      // Only appId is printed; appValueMap's contents and size do not appear.
      return "appid:" + this.appId;
    }
  }
}
