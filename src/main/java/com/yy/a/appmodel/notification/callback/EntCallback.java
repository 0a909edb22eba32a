/*
 * Declares listener interfaces for channel gift, flower and app events, most taking parsed reply
 * types from MedicalProtoParser or HttpParser. Most interfaces have one method, but EntGiftsInfo
 * and EntBuyGift group several, so an implementer must supply every one of them.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.EntModel;
import com.yy.a.appmodel.ent.yyprotocol.ent.HttpParser;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.sdk.TypeInfo;

public interface EntCallback {
    
    public interface SendFlowerCount {
        public void onChannelFlowerCount(EntModel.Flower message);
    }
    
    public interface SendGiftError {
        public void onSendGiftError(MedicalProtoParser.MedicalGiftPropsResult msg);
    }

    /**
     * An implementer must provide all three methods, even if it cares about only one of them.
     */
    public interface EntGiftsInfo {
        public void onChannelGiftsInfo(final TypeInfo.ChannelAppType appType);
        public void onPropsGiftNotify(MedicalProtoParser.BroadcastRespGiftsNotify msg);
        public void onEntPayConfirmShow(HttpParser.ConfirmInfo confirmInfo);
    }
    
    public interface EntBuyGift {
        /**
         * Both purchase replies receive the ChannelAppType alongside the parsed message.
         */
        public void onBuyResp(final TypeInfo.ChannelAppType appId, MedicalProtoParser.RespBuyGift msg);
        public void onBuyandUseGiftResp(final TypeInfo.ChannelAppType appId, MedicalProtoParser.RespBuyandUseGift msg);
    }
    
    public interface EntInfo {
        public void onEntPersonalInfo(MedicalProtoParser.RespMedicalInfo msg);
    }
    
    /**
     * AppAdd and AppRemove identify the app only by a plain int id.
     */
    public interface AppAdd {
        public void onAppAdd(int nId);
    }
    
    public interface AppRemove {
        public void onAppRemove(int nId);
    }
}
