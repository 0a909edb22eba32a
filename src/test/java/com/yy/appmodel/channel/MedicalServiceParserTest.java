package com.yy.appmodel.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.appmodel.ProtocolParserModel;
import com.yy.appmodel.TransmitModel;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser.ServiceMsgUri;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.LoginModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A service request goes out over the transmit channel and its decoded reply reaches the service callback. */
@RunWith(RobolectricTestRunner.class)
public class MedicalServiceParserTest {
    private final List<MedicalSrv> received = new ArrayList<MedicalSrv>();
    private final MProtocolCallback.medicalServiceProtocolRecv listener = new MProtocolCallback.medicalServiceProtocolRecv() {
        @Override
        public void protocolRecv(MedicalSrv medicalSrv) {
            received.add(medicalSrv);
        }
    };
    private final TransmitModel transmit = new TransmitModel();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        MedicalConfig.init(app);
        transmit.init(app, main);
        ProtocolParserModel.getInstance().init(app, main);
        MedicalServiceParser.init(main);
        DoctorCallbackRegistry.INSTANCE.register(listener);
    }

    @After
    public void tearDown() {
        DoctorCallbackRegistry.INSTANCE.unregister(listener);
        DoctorCallbackRegistry.INSTANCE.unregister(ProtocolParserModel.getInstance());
        transmit.unInit();
    }

    @Test
    public void aDoctorsMedicalLoginIsAnsweredWithTheRoleAndOfficeOnceTheServiceIsReady() {
        LoginModel.login("dr_wang", "wang2014", null);
        shadowOf(Looper.getMainLooper()).idle();

        MedicalServiceParser.sendLoginReq(MedicalCommonProtoParser.DeviceType.DEVICE_ANDRIOD,
                MedicalCommonProtoParser.RoleType.ROLE_DOCTOR);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        MedicalSrv reply = received.get(0);
        assertEquals(ServiceMsgUri.URI_LOGIN_RESP, reply.getUri());
        assertEquals(MedicalCommonProtoParser.RespCode.RESP_OK, reply.getRespHeader().getRespCode());
        assertEquals(MedicalCommonProtoParser.RoleType.ROLE_DOCTOR, reply.getLoginResp().getRole());
        assertEquals("儿科", reply.getLoginResp().getOffice().getName());
    }
}
