/*
 * Sends user feedback and reports whether the server accepted it. submitFeedback adds the current
 * user's nickname and sends the request through MedicalServiceParser. The reply comes back as a
 * parsed service message to protocolRecv, which init makes possible by registering with
 * DoctorCallbackRegistry and unInit stops by unregistering. The success flag is then passed on to
 * SuggestionCallback listeners.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.yy.appmodel.channel.MedicalServiceParser;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.SuggestionCallback;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.base.core.notification.DoctorCallbackRegistry;

public class SuggestionModel extends Model implements MProtocolCallback.medicalServiceProtocolRecv {

    @Override
    public void init(Application application, Handler ioThreadHandler) {
        super.init(application, ioThreadHandler);

        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    @Override
    public void clear() {
    }

    @Override
    public void unInit() {
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }

    public void submitFeedback(String content) {
        String nickname = "";
        // When no own info is available, the nickname stays the empty string and the feedback is
        // still sent.
        if( YYAppModel.INSTANCE.imModel().getMyInfo() != null ) {
        	nickname = YYAppModel.INSTANCE.imModel().getMyInfo().baseInfo.nick; 
        }
        
        this.feedbackReq(nickname, content);
        
    }

    private void feedbackReq(String nickname, String content) {
        MedicalServiceParser.sendFeedbackReq(nickname, content);
    }

    @Override
    public void protocolRecv(MedicalServiceProtoParser.MedicalSrv srv) {
        // This receives every parsed service message, so only the feedback reply is acted on and
        // all other URIs are ignored.
        switch (srv.getUri()) {
        case URI_FEEDBACK_RESP: {
            
        	// Success means exactly RESP_OK; every other response code gives false.
        	boolean result =  MedicalCommonProtoParser.RespCode.RESP_OK == srv.getRespHeader().getRespCode();
        
        	DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(SuggestionCallback.class).onSuggestionCallback(result);
           
            break;
        }
        default:
            break;
        }

    }

}
