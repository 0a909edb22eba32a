/*
 * Feeds a props gift-list reply into Core's native event entry the way the transmit channel
 * delivers it, and checks that EntModel turns it into gift items and a ChannelApp7 notice. The
 * reply is built field by field with Pack and wrapped with an app id by transmitted. It is sent
 * twice: first under the IM app id, which must produce nothing, then under the props app id.
 * MedicalConfig is initialised first because both app ids come from it. The global Registry holds
 * the listener and TransmitModel, so tearDown removes both and unInits the model.
 */
package com.yy.a.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.appmodel.ent.yyprotocol.core.Pack;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint16;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint32;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint8;
import com.yy.a.appmodel.ent.yyprotocol.ent.HttpParser;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.appmodel.TransmitModel;
import com.yy.base.core.notification.Registry;
import com.yy.sdk.Core;
import com.yy.sdk.PackHelper;
import com.yy.sdk.TypeInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A props reply, as the server sends it over the transmit channel, through Core and TransmitModel to EntModel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EntModelTest {
    private final List<TypeInfo.ChannelAppType> notified = new ArrayList<TypeInfo.ChannelAppType>();
    /**
     * Records only the gift-info notices; the other two callbacks stay empty because this test
     * checks neither.
     */
    private final EntCallback.EntGiftsInfo listener = new EntCallback.EntGiftsInfo() {
        public void onChannelGiftsInfo(TypeInfo.ChannelAppType appType) {
            notified.add(appType);
        }

        public void onPropsGiftNotify(MedicalProtoParser.BroadcastRespGiftsNotify msg) {
        }

        public void onEntPayConfirmShow(HttpParser.ConfirmInfo confirmInfo) {
        }
    };
    private final TransmitModel transmit = new TransmitModel();
    private final EntModel entModel = new EntModel();

    @After
    public void tearDown() {
        // Registry.INSTANCE is shared by every test, so anything left registered here would
        // receive later tests' events.
        Registry.INSTANCE.unregister(listener);
        Registry.INSTANCE.unregister(transmit);
        entModel.unInit();
    }

    @Test
    public void theGiftListReplyOverThePropsAppIdFillsTheGiftsAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MedicalConfig.init(app);
        entModel.init(app, new Handler(Looper.getMainLooper()));
        Registry.INSTANCE.register(transmit);
        Registry.INSTANCE.register(listener);
        String json = "{\"uid\":50011,\"result\":1,\"seq\":\"medical_seq\",\"propsList\":[{\"type\":2,\"name\":\"鲜花\","
                + "\"propsId\":20001,\"visible\":\"true\",\"appId\":12,\"desc\":{\"grade\":\"1\"},"
                + "\"pricingList\":[{\"currencyType\":10,\"currencyAmount\":1500}]}]}";
        // The header fields are pushed in the order the parser pops them, and the JSON body goes
        // last as UTF-8 bytes.
        Pack reply = new Pack().push(new Uint32(0)).push(MedicalProtoParser.RECEIVE_URI).push(new Uint16(200))
                .push(new Uint16(0)).push(new Uint8(1)).push(new Uint16(12)).push(new Uint16(2010))
                .pushString32(json.getBytes(StandardCharsets.UTF_8));

        Core.onNativeEvent(10004, transmitted(MedicalConfig.getIMAppID(), reply.toBytes()));
        // The same bytes under the IM app id are not routed to EntModel, so the listener stays
        // empty.
        assertTrue(notified.isEmpty());
        Core.onNativeEvent(10004, transmitted(MedicalConfig.getPropsAppID(), reply.toBytes()));

        assertEquals(1, notified.size());
        assertEquals(TypeInfo.ChannelAppType.ChannelApp7, notified.get(0));
        assertEquals(1, entModel.getGiftItems().size());
        ChannelGiftProtos.GiftPropsItem gift = entModel.channelGiftProtos().getPropsItem(20001);
        assertEquals("鲜花", gift.name);
        assertEquals(Integer.valueOf(2), gift.type);
        // The JSON carries visible as the string "true", and the parser turns it into a boolean.
        assertTrue(gift.visible);
        assertEquals("1", gift.desc.get("grade"));
        // A currencyAmount of 1500 shows as 1.5 followed by the currency name, so the price string
        // divides the amount by 1000.
        assertEquals("1.5铜币", gift.getPriceString(app));
    }

    /** Route 10004's bytes: the app id, then the packet. */
    private static byte[] transmitted(long appId, byte[] packet) {
        // pushUint writes the app id as an unsigned value ahead of the packet bytes, and array()
        // hands back the combined buffer.
        PackHelper pack = new PackHelper();
        pack.pushUint(appId);
        pack.push(packet);
        return pack.array();
    }
}
