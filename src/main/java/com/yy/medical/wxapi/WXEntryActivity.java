/*
 * Receives WeChat SDK callbacks, and runs an outgoing web-page share when started with a shareTo
 * extra. onCreate builds and registers the IWXAPI and passes the launch intent to handleIntent,
 * which may call onReq or onResp. For a share, onCreate then reads the link, text, image URL and
 * actId from the extras. It optionally loads the image asynchronously, then calls share2Weixin,
 * which sends the request through sendWxReq and finishes. onResp turns the result code into a
 * toast, reports a successful share when actId is non-zero, and finishes.
 */
package com.yy.medical.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.a.appmodel.util.HiidoReporter;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.sdk.SelfInfoModel;

/**
 * 微信分享回调入口
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**  sdk 微信 相关*/
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created and registered in onCreate. onNewIntent, sendWxReq and the share flow all use it, so
     * onCreate must have run before any of them.
     */
    private IWXAPI wxApi;
    
    /** 图文分享的链接 */
    private String mShareLink;
    
    /** 图文分享的图片 */
    Bitmap mShareImage;
    
    /**
     * Static, so a value set in one instance's share flow is still present when onResp runs in a
     * later instance. onCreate only assigns it when shareTo is present, and 0 means no report is
     * made.
     */
    private static long actId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        //将应用的appId注册到微信
        wxApi.registerApp(WX_APP_ID);
        
        wxApi.handleIntent(getIntent(), this);
        
        // -1 when the extra is absent, which skips the share flow. 0 shares to a chat session; any
        // positive value shares to the timeline, as decided in share2Weixin.
        final int shareTo = getIntent().getIntExtra("shareTo", -1);
        if (shareTo >= 0) { //用于第三方分享流程
            if (!wxApi.isWXAppInstalled()) {
                ToastUtil.showText(this, "未检测到微信客户端");

                finish();
                return;
            }

            actId = getIntent().getLongExtra("actId", 0);
            mShareLink = getIntent().getStringExtra("shareUrl");
            
            final String text = getIntent().getStringExtra("shareText");

            final String imageUrl = getIntent().getStringExtra("shareImage");
            if (imageUrl == null) {
                share2Weixin(shareTo, text);
            } else {
                // The share waits for the bitmap, so the activity stays open until the loader
                // calls back. share2Weixin then finishes it.
                YYImageUtils.loadImage(imageUrl,new YYImageUtils.IBitmapLoaded() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        mShareImage = bitmap;
                        share2Weixin(shareTo, text);
                    }
                });
            }
        } 
    }

    /**
     * Falls back to the bundled share_logo drawable when no image was set, for example when
     * shareImage was absent or the loader delivered null. Finishes immediately after the request
     * is handed to the SDK.
     */
    final void share2Weixin(int shareTo, String text) {
        if (mShareImage == null) {
            mShareImage = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        }
        
        // 分享到微信
        sendWxReq(shareTo != 0, text);
        finish();
    }
    
    /**
     * 启动微信客户端
     * @param isTimelineCb 发送朋友圈 或 好友 isTimelineCb为true 时为发送朋友圈，否则为好友
     * @param description 分享的描述文字
     */
    public void sendWxReq(boolean isTimelineCb, String description) {
        //初始化一个WXWebpageObject
        WXWebpageObject mShareWebPortalWxAction=new WXWebpageObject();
        mShareWebPortalWxAction.webpageUrl = mShareLink;
        
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage mShareWebPortalWxMediaMsg=new WXMediaMessage(mShareWebPortalWxAction);
        // Only timeline posts carry a title. Chat shares send an empty title, with the text as the
        // description.
        mShareWebPortalWxMediaMsg.title= isTimelineCb ? description : "";
        mShareWebPortalWxMediaMsg.description= description;
        mShareWebPortalWxMediaMsg.setThumbImage(mShareImage);
        
        //用WXMediaMessage对象初始化一个SendMessageToWX.Req对象
        SendMessageToWX.Req mShareWebPortalWxReq=new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, serves as the request's transaction
        // value.
        mShareWebPortalWxReq.transaction= "" + System.currentTimeMillis();
        mShareWebPortalWxReq.message= mShareWebPortalWxMediaMsg;
        mShareWebPortalWxReq.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        
        //向微信发送分享请求
        wxApi.sendReq(mShareWebPortalWxReq);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handed to
        // the SDK.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.v("share", "share to weixin resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
        boolean shareSuccess = false;
        String showText = "";
        // Unlisted codes and failure codes leave showText empty, so no toast appears for them.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            showText = "分享成功";
            shareSuccess = true;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            showText = "分享被取消";
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            showText = "分享被拒绝";
            break;
        case BaseResp.ErrCode.ERR_SENT_FAILED:
        case BaseResp.ErrCode.ERR_UNSUPPORT:
        case BaseResp.ErrCode.ERR_COMM:
        default:
        }
        if(!showText.isEmpty()) {
            ToastUtil.showText(getApplicationContext(), showText);
        }
        
        DebugLog.info(this, "WXEntryActivity, shareSuccess=%b, actId=%d", shareSuccess, actId);
        // Reported only when the share succeeded and a share flow stored a non-zero actId.
        if (shareSuccess && actId != 0) {
            // hiido 分享上报
            HiidoReporter.reportHiidoAction(SelfInfoModel.uid(), actId, 1, HiidoReporter.EventType.BROADCAST_SHARE);
        }
        
        finish();
    }

}
