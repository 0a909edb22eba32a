package com.yy.a.appmodel.ent.yyprotocol.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.yy.a.appmodel.ent.yyprotocol.core.ByteString;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint16;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint32;
import com.yy.a.appmodel.ent.yyprotocol.core.UnpackException;
import com.yy.a.appmodel.ent.yyprotocol.core.Unpack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;

/** Packets the props parsers pack, read back in the order that their readers pop them. */
public class ProtoParsersTest {

    @Test
    public void aGiftRequestReadsBackFieldForFieldAndEndsWhereItsLengthSays() throws Exception {
        MedicalProtoParser.ReqBuyandUseGift cmd = new MedicalProtoParser.ReqBuyandUseGift();
        cmd.uid = new Uint32(4000000000L);
        cmd.propsId = new Uint32(20001);
        cmd.count = Uint32.toUInt(5);
        cmd.sendernickname = "李医生";
        cmd.usedChannel = Uint32.toUInt(3);

        byte[] bytes = MedicalProtoParser.FormatCmd(cmd);

        MedicalProtoParser.HeaderCmd header = MedicalProtoParser.UnFormatHeader(bytes);
        assertEquals(new Uint32(4041273699L), header.getUri());
        Unpack unpack = new Unpack(bytes);
        assertEquals(bytes.length, ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertEquals(bytes.length, unpack.popUint32().toInt());
        unpack.popUint32();
        assertEquals(200, unpack.popUint16().toInt());
        assertEquals(1, unpack.popUint8().toInt());
        assertEquals(12, unpack.popUint16().toInt());
        assertEquals(1009, unpack.popUint16().toInt());
        JSONObject json = new JSONObject(unpack.popString32());
        assertEquals(1009, json.getInt("cmd"));
        assertEquals(4000000000L, json.get("uid"));
        assertEquals(20001, json.getInt("propsId"));
        assertEquals(5, json.getInt("count"));
        assertEquals("李医生", json.getString("sendernickname"));
        assertEquals(3, json.getInt("usedChannel"));
        try {
            unpack.popUint8();
            fail("read past the packet");
        } catch (UnpackException expected) {
        }
    }

    @Test
    public void messagesWithMapsAndStructListsReadBackAsPacked() {
        CommonActivityProtoParser.PCommGroupPKInfo sent = new CommonActivityProtoParser.PCommGroupPKInfo();
        sent.mIntInfo.put("score", new Uint32(4000000000L));
        sent.attendants = new Vector();
        for (int i = 1; i <= 2; i++) {
            CommonActivityProtoParser.PCommGroupPKAttendantInfo attendant = new CommonActivityProtoParser.PCommGroupPKAttendantInfo();
            attendant.uid = new Uint32(i);
            attendant.name = "团" + i;
            attendant.ticket = new Uint32(10 * i);
            sent.attendants.add(attendant);
        }
        sent.mData.put("k", "v");
        ByteString buffer = new ByteString();
        sent.toString(buffer);

        CommonActivityProtoParser.PCommGroupPKInfo read = new CommonActivityProtoParser.PCommGroupPKInfo();
        read.attendants = new Vector();
        read.unString(buffer);
        assertEquals(sent.mIntInfo, read.mIntInfo);
        assertEquals(sent.mData, read.mData);
        assertEquals(2, read.attendants.size());
        CommonActivityProtoParser.PCommGroupPKAttendantInfo second = (CommonActivityProtoParser.PCommGroupPKAttendantInfo) read.attendants.get(1);
        assertEquals(new Uint32(2), second.uid);
        assertEquals("团2", second.name);
        assertEquals(new Uint32(20), second.ticket);

        ChatProtoParser.Chat_Rsp reply = new ChatProtoParser.Chat_Rsp();
        reply.sFromNick = "王";
        reply.sMsg = "你好";
        reply.mAppData.put("color", "red");
        reply.result = new Uint16(7);
        reply.toString(buffer);
        ChatProtoParser.Chat_Rsp readReply = new ChatProtoParser.Chat_Rsp();
        readReply.unString(buffer);
        assertEquals("王", readReply.sFromNick);
        assertEquals("你好", readReply.sMsg);
        assertEquals("red", readReply.mAppData.get("color"));
        assertEquals(7, readReply.result.toInt());
    }

    @Test
    public void aFreshGroupPkInfoKeepsItsAttendantThroughARoundTrip() {
        CommonActivityProtoParser.PCommGroupPKInfo sent = new CommonActivityProtoParser.PCommGroupPKInfo();
        CommonActivityProtoParser.PCommGroupPKAttendantInfo attendant = new CommonActivityProtoParser.PCommGroupPKAttendantInfo();
        attendant.name = "团1";
        sent.attendants.add(attendant);
        ByteString buffer = new ByteString();
        sent.toString(buffer);

        CommonActivityProtoParser.PCommGroupPKInfo read = new CommonActivityProtoParser.PCommGroupPKInfo();
        read.unString(buffer);
        assertEquals("团1", ((CommonActivityProtoParser.PCommGroupPKAttendantInfo) read.attendants.get(0)).name);
    }
}
