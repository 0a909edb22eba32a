/*
 * Shares text, a link and an image to Weibo through the Weibo SDK, and finishes once a result is
 * known. onCreate registers the app, handles any response carried by the launching intent,
 * prepares the auth objects and reads the shareText, shareUrl and shareImage extras. When an image
 * URL is given, the bitmap is loaded first with a ShareBitmapLoadedListener; otherwise share runs
 * at once. share either starts authorisation through WeiboAuthListener or builds the message and
 * sends it with the stored token. Share results arrive in onResponse from the launching or a new
 * intent, and authorisation results arrive in onActivityResult.
 */
package com.yy.medical.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.yy.a.appmodel.util.HiidoReporter;
import com.yy.a.appmodel.util.YYImageUtils;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.sdk.SelfInfoModel;
import com.yy.ui.widget.ToastUtil;

public class Share2Weibo extends Activity implements com.sina.weibo.sdk.api.share.e.b_2 {
    private static String appKey = "YOUR_WEIBO_APP_KEY";

    private com.sina.weibo.sdk.api.share.f weiboApi = null;

    private com.sina.weibo.sdk.a.a_2 ssoHandler = null;

    /**
     * Refreshed from WeiboTokenStore on every isWeiboSsoAvailable call.
     */
    com.sina.weibo.sdk.a.b_2 shareChecker = null;

    private String shareText;
    private String shareUrl;
    
    private com.sina.weibo.sdk.a.a.a_2 authHandler = null;
    
    /**
     * Bitmap used for the image part of the shared message; share falls back to a bundled drawable
     * while it is null.
     */
    Bitmap thumbnail;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        weiboApi = com.sina.weibo.sdk.api.share.p.a(this, appKey);  
        weiboApi.registerApp(); 
        // This activity is passed as the callback, so a response carried by the launching intent
        // reaches onResponse.
        weiboApi.handleWeiboResponse(getIntent(), this);
        
        // 创建授权认证信息
        ssoHandler = new com.sina.weibo.sdk.a.a_2(Share2Weibo.this,  appKey, getString(R.string.text_share_link), "statuses_to_me_read");
        authHandler = new com.sina.weibo.sdk.a.a.a_2(this, ssoHandler);
        shareText = getIntent().getStringExtra("shareText");
        
        // A missing or empty shareText falls back to the app's default share text.
        if (shareText == null || shareText.isEmpty()) {
            shareText = getString(R.string.text_share_content);
        }
        shareUrl = getIntent().getStringExtra("shareUrl");
        final String shareImage = getIntent().getStringExtra("shareImage");
        if (shareImage != null) {
            YYImageUtils.loadImage(shareImage, new ShareBitmapLoadedListener(this));
        } else {
            share();
        }
    }
    
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.c_2 baseResp) {
        Log.v("share", "share to weibo resp.errCode:"+baseResp.b+",resp.errStr:"+baseResp.c);
        String text = "";
        // Values 0, 1 and 2 each get their own toast text; any other value leaves text empty, and
        // the activity finishes either way.
        switch (baseResp.b) {
        case 0:
            text = "分享成功";
            break;
        case 1:
            text = "分享被取消";
            break;
        case 2:
            text = "分享被拒绝";
            break;
        }
        ToastUtil.showText(this, text);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!weiboApi.isWeiboAppInstalled() && isWeiboSsoAvailable()) {
            finish();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A response delivered while this activity already exists arrives here and is routed to
        // onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        if (isWeiboSsoAvailable()) {
            finish();
        }
        // SSO 授权回调
        if (authHandler != null) {
            // The auth handler receives the request code, result code and data unchanged.
            authHandler.a(requestCode, resultCode, data);
        }
    }
    
    final void share() {
        // When the check is false, authorisation is started with WeiboAuthListener and nothing is
        // sent.
        if (!isWeiboSsoAvailable()) {
            if (!isWeiboSsoAvailable()) {
                authHandler.a(new WeiboAuthListener(this)); 
            }
        } else {
                 // 初始化微博的分享消息
                 com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
                 
                 // The web page part is filled from shareUrl and shareText, with an empty string
                 // in one field, a value from an SDK helper in another, and the bundled share
                 // logo.
                 WebpageObject webpage = new WebpageObject();
                 webpage.a = shareUrl;
                 webpage.c = com.sina.weibo.sdk.d.m.a();
                 webpage.d = "";
                 webpage.e = shareText;
                 webpage.g = shareText;
                 
                 Bitmap bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_logo);
                 webpage.a(bit);
                 bit.recycle();
                 
                 weiboMessage.c = webpage;
                 
                 ImageObject image = new ImageObject();
                 image.d = shareText;
                 // Uses a bundled drawable while thumbnail is null; e.g. with no shareImage extra,
                 // share runs from onCreate before anything has been assigned to it.
                 if(thumbnail == null){
                	 thumbnail = BitmapFactory.decodeResource(getResources(),R.drawable.share_weibo_image);
                 }
                 image.b(thumbnail);
                 thumbnail.recycle();
                 weiboMessage.b = image;
                 
                 TextObject textObject = new TextObject();
                 textObject.g = shareText;
                 weiboMessage.a = textObject;
                 
                 com.sina.weibo.sdk.api.share.j request = new com.sina.weibo.sdk.api.share.j();
                 // The request is stamped with the current time in milliseconds, as a string.
                 request.a = String.valueOf(System.currentTimeMillis());
                 request.c = weiboMessage;
                 com.sina.weibo.sdk.a.a_2 auth = new com.sina.weibo.sdk.a.a_2(Share2Weibo.this,  appKey, getString(R.string.text_share_link), "statuses_to_me_read");
                 // token
                 com.sina.weibo.sdk.a.b_2 accessToken = WeiboTokenStore.load(this);
                 // With no stored token, an empty string is sent.
                 String token = "";
                 if (accessToken != null) {
                     token = accessToken.c();
                 }
                 boolean sent = weiboApi.sendRequest(Share2Weibo.this, request, auth,
                                        token, new WeiboShareAuthListener(Share2Weibo.this));
                 long actId = getIntent().getLongExtra("actId", 0);
                 DebugLog.info(this, "Share2Weibo, actId=%d", actId);
                 // The share is reported only when the launcher passed a non-zero actId.
                 if (actId != 0)
                     HiidoReporter.reportHiidoAction(SelfInfoModel.uid(),
                             actId, 1, HiidoReporter.EventType.BROADCAST_SHARE);
                 
                 // If the send call returns false, a failure toast is shown and the activity
                 // finishes; on true it stays open for the response.
                 if (!sent) {
                	 ToastUtil.showText(this, "分享失败");
                	 finish();
                 }
        }
    }
    
    /**
     * Loads the stored token object on each call, caches it in shareChecker and returns that
     * object's own check.
     */
    private boolean isWeiboSsoAvailable() {
        shareChecker = WeiboTokenStore.load(this);
        return shareChecker.a();
    }
}
