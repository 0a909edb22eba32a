/*
 * Runs the payment-confirmation exchange over HTTP. HttpQuery.onMoneyConfirm sends a request
 * tagged with an EntWebProto value. The reply arrives through mWebProtoCallback, is reposted to a
 * Handler, and parseWebProto routes it by that tag to onConfirmUrlResult. That method decrypts the
 * body, builds a YBConfirmInfo and hands it to the EntGiftsInfo notifier. When the user decides,
 * makeChoose records the choice and submitConfirmChose sends it, encrypted, to the callback
 * address from the reply. Every confirm object reaches the shared httpQuery instance through its
 * enclosing HttpParser.
 */
package com.yy.a.appmodel.ent.yyprotocol.ent;

import android.net.Uri;
import android.os.Handler;

import com.duowan.mobile.callback.BaseCallback;
import com.duowan.mobile.callback.CallbackDispatcher;
import com.duowan.mobile.http.WebQuery;
import com.duowan.mobile.http.WebResult;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.util.DES3Utils;
import com.yy.base.core.notification.ConsultEventRegistry;

import org.json.JSONObject;

public class HttpParser {

    private static final String KEY_RESULT_CODE = "code";
    private static final String KEY_RESULT_INFO = "info";
    private static final String KEY_CALLBACK_ADDR = "callbackAddr";
    private static final String KEY_DUOWANB = "duowanb";
    private static final String KEY_COMMISSION = "commission";
    private static final String KEY_CONFIRM = "confirm";
    private static final String KEY_CONFIRM_DATA = "data";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DISPLAY_MESSAGE = "displayMessage";
    private static final String KEY_DEDUCT_SETTINGS = "deductSettings";
    private static final String KEY_CLIENT_VER = "ver";

    private static final String KEY_URL_KEY = "urlKey";
    private static final String KEY_URL_TYPE = "urlType";

    private static final String RESULT_YES = "1";
    private static final String RESULT_NO = "0";

    private static final String DUOWANB_OFFICIAL_HOST = "inf.pay.duowan.com";

    /**
     * Appended both to the confirm URL in onMoneyConfirm and to the choice URL built in
     * submitConfirmChose.
     */
    private static final String FIXED_TAIL = "&t=7";

    /**
     * Query-string prefix "urlKey=" that getPaymentConfirmUrlKey matches against each key=value
     * pair.
     */
    private static final String URL_KEY = KEY_URL_KEY + "=";
    protected HttpQuery httpQuery = new HttpQuery();

    public HttpQuery httpQuery() {
        return httpQuery;
    }

    /**
     * Tags the request as coming from the web, so a successful reply only logs its url key and
     * never shows the confirm prompt.
     */
    public void handleMoneyConfirmFromWeb(String url) {
        httpQuery.onMoneyConfirm(url, true);
    }

    public BaseCallback mWebProtoCallback = new BaseCallback() {


        // Only results dispatched as message 2 reach this handler.
        @CallbackDispatcher.MessageHandler(message = 2)
        public void onQueryResult(final WebQuery.Result protoResult) {
            // A Handler built with no arguments uses the calling thread's Looper, so parsing is
            // deferred to a later pass of that thread's message loop rather than run inside the
            // dispatch.
            new Handler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        parseWebProto(protoResult);
                    }
                }
            );
        }
    };


    /**
     * Splits on '?' and scans the second piece, so only the text between the first and second '?'
     * is searched. For example, "h/p?a=1&urlKey=abc&b=2" gives "abc". A null url, a url with no
     * query part or no urlKey pair gives null, and "urlKey=" with no value gives an empty string.
     */
    public static String getPaymentConfirmUrlKey(String url) {
        if (url != null) {
            String[] parts = url.split("\\?");
            if (parts.length > 1) {
                String[] keyVals = parts[1].split("&");
                for (String keyVal : keyVals) {
                    if (keyVal.startsWith(URL_KEY)) {
                        return keyVal.substring(URL_KEY.length());
                    }
                }
            }
        }
        return null;
    }

    final void parseWebProto(WebQuery.Result protoResult) {
        // A reply without a context tag cannot be routed, so it is dropped, and a context object
        // that is not an EntWebProto falls through silently.
        if (protoResult == null || protoResult.contextObject == null) {
            return;
        }

        if (protoResult.contextObject instanceof EntWebProto) {
            EntWebProto ret = (EntWebProto) protoResult.contextObject;

            Logger.debug(this, "ret = %s, content = %s", ret, protoResult.content);

            switch (ret) {

                // Only the two confirm-URL tags are handled here; replies tagged with the CHOICE
                // values land in the default branch and are logged as unrecognised.
                case YY_MONEY_CONFIRM_URL:
                case YY_MONEY_CONFIRM_URL_FROM_WEB:
                    httpQuery.onConfirmUrlResult(protoResult);
                    break;

                default:
                    Logger.error(this, "parseWebProto unrecognizable mContextObject: %s", protoResult.contextObject);
                    break;
            }


        }
    }

    protected enum EntWebProto {
        YY_MONEY_CONFIRM_URL,
        YY_MONEY_CONFIRM_CHOICE,
        YY_MONEY_CONFIRM_CHOICE_FOR_WEB,
        M_GET_TASK_COUNT,
        YY_MONEY_CONFIRM_URL_FROM_WEB,
    }


    public class HttpQuery {


        /**
         * Only a Success status is acted on; any other status is dropped with no notification. A
         * failed decode or malformed JSON is logged, and no listener is called.
         */
        private void onConfirmUrlResult(WebQuery.Result protoResult) {
            if (protoResult.status == WebResult.Status.Success) {
                try {
                    Logger.info(this, "undecode data " + protoResult.content);
                    String confirmResult = DES3Utils.decode(protoResult.content);
                    Logger.info(this, "onConfirmUrlResult data = " + confirmResult);
                    // Enum constants are singletons, so comparing them by reference is exact.
                    if (protoResult.contextObject == EntWebProto.YY_MONEY_CONFIRM_URL) {
                        YBConfirmInfo confirmInfo = new YBConfirmInfo(new JSONObject(confirmResult));
                        ConsultEventRegistry.INSTANCE.getNotifier(EntCallback.EntGiftsInfo.class).onEntPayConfirmShow(confirmInfo);
                    } else if (protoResult.contextObject == EntWebProto.YY_MONEY_CONFIRM_URL_FROM_WEB) {
                        Logger.verbose(this, "url key = " + getPaymentConfirmUrlKey(protoResult.url));
                    }
                } catch (Exception e) {

                    Logger.exception(this, e);
                }
            }
        }

        private void submitConfirmChose(YBConfirmInfo confirmInfo) {
            // Nothing is sent unless the reply supplied both a callback address and a url key. The
            // request built below has the form callbackAddr?data=<encrypted>&ver=1.2&t=7.
            if (!StringUtils.isNullOrEmpty(confirmInfo.callbackAddr) && !StringUtils.isNullOrEmpty(confirmInfo.urlKey)) {
                YBConfirmChose yBConfirmChose = confirmInfo.obtainChose();
                if (null == yBConfirmChose) {
                    Logger.error(this, "Money Confirm Vote is null");
                    // Falls back to an all-false choice: confirm and deductSettings both false.
                    yBConfirmChose = new YBConfirmChose();
                }
                String encryptData = encryptConfirmData(yBConfirmChose.confirm, confirmInfo.urlType, yBConfirmChose.deductSettings, confirmInfo.urlKey);
                StringBuilder sb = new StringBuilder();
                sb.append(confirmInfo.callbackAddr).append("?");
                sb.append(KEY_CONFIRM_DATA).append("=").append(encryptData).append("&");
                sb.append(KEY_CLIENT_VER).append("=").append("1.2").append(FIXED_TAIL);
                WebQuery.Request req = new WebQuery.Request(sb.toString(), WebQuery.Priority.High, 3);
                // Compares exact classes, so a WebYBConfirmInfo is tagged CHOICE_FOR_WEB, and any
                // other subclass would get no context tag.
                if (confirmInfo.getClass() == YBConfirmInfo.class) {
                    req.contextObject = EntWebProto.YY_MONEY_CONFIRM_CHOICE;
                } else if (confirmInfo.getClass() == WebYBConfirmInfo.class) {
                    req.contextObject = EntWebProto.YY_MONEY_CONFIRM_CHOICE_FOR_WEB;
                }
                req.execute();
            }
        }

        /**
         * Builds a plaintext such as "confirm=1&urlType=T&deductSettings=0&urlKey=K", encrypts it
         * with DES3Utils, then URI-encodes the result so it can sit in a query string. Returns
         * null when encoding throws.
         */
        private String encryptConfirmData(boolean confirm, String urlType, boolean deductSettings, String urlKey) {
            String confirmString = String.format("%s=%s&%s=%s&%s=%s&%s=%s",
                KEY_CONFIRM,
                confirm ? RESULT_YES : RESULT_NO,
                KEY_URL_TYPE,
                urlType,
                KEY_DEDUCT_SETTINGS,
                deductSettings ? RESULT_YES : RESULT_NO,
                KEY_URL_KEY,
                urlKey
            );

            Logger.info(this, "encryptConfirmData = " + confirmString);
            String data = null;
            try {
                data = DES3Utils.encode(confirmString);
                data = Uri.encode(data);
            } catch (Exception e) {

                Logger.exception(this, e);
            }

            return data;
        }

        /**
         * Public entry for in-app requests; the reply is later shown through onEntPayConfirmShow.
         */
        public void onMoneyConfirm(String url) {
            onMoneyConfirm(url, false);
        }

        /** Confirms the payment, deducting as the user's auto-pay choice says. */
        public void senderConfirm(ConfirmInfo confirmInfo, boolean autoPayType) {
            // Always confirms; autoPayType only decides the deduct setting passed on to the
            // concrete makeChoose.
            confirmInfo.makeChoose(true, autoPayType);
        }

        private void onMoneyConfirm(String url, boolean fromWeb) {
            // A null or empty url sends nothing. Otherwise FIXED_TAIL is appended as is, and the
            // tag chosen below decides how onConfirmUrlResult treats the reply.
            if (!StringUtils.isNullOrEmpty(url)) {
                String confirmUrl = url + FIXED_TAIL;
                Logger.info(this, "onMoneyConfirm = " + confirmUrl);
                WebQuery.Request req = new WebQuery.Request(confirmUrl, WebQuery.Priority.High, 3);
                req.contextObject = fromWeb ? EntWebProto.YY_MONEY_CONFIRM_URL_FROM_WEB : EntWebProto.YY_MONEY_CONFIRM_URL;
                req.execute();
            }
        }

    }


    /**
     * Common shape for a confirm prompt: a message to display and a makeChoose that records and
     * submits the user's decision.
     */
    public static abstract class ConfirmInfo {
        public String displayMessage;
        public boolean autoPayType;

        public abstract void makeChoose(boolean confirm, boolean deductSettings);
    }

    /**
     * A non-static inner class, so makeChoose can reach the enclosing parser's httpQuery;
     * instances must therefore be created through an HttpParser.
     */
    public class YBConfirmInfo extends ConfirmInfo {
        public boolean success;
        public int code;
        public String callbackAddr;
        public int money;
        public int commission;
        public String urlKey;
        public String urlType;
        protected YBConfirmChose mYBConfirmChose = new YBConfirmChose();

        @Override
        public void makeChoose(boolean confirm, boolean useYB) {
            mYBConfirmChose.confirm = confirm;
            mYBConfirmChose.deductSettings = useYB;
            httpQuery.submitConfirmChose(this);
        }


        /**
         * Never null for instances built here, since the field is initialised at declaration.
         */
        public YBConfirmChose obtainChose() {
            return mYBConfirmChose;
        }


        /**
         * All reads use opt* getters, so missing keys yield false, 0 or an empty string rather
         * than throwing. When code is 1 the message comes from displayMessage, otherwise from
         * info.
         */
        public YBConfirmInfo(JSONObject json) {
            try {
                success = json.optBoolean(KEY_SUCCESS);
                code = json.optInt(KEY_RESULT_CODE);
                callbackAddr = json.optString(KEY_CALLBACK_ADDR);
                money = json.optInt(KEY_DUOWANB);
                commission = json.optInt(KEY_COMMISSION);
                urlKey = json.optString(KEY_URL_KEY);
                urlType = json.optString(KEY_URL_TYPE);
                if (code == 1) {
                    displayMessage = json.optString(KEY_DISPLAY_MESSAGE);
                } else {
                    displayMessage = json.optString(KEY_RESULT_INFO);
                }
            } catch (Exception e) {
                Logger.exception(this, e);
            }
        }


    }


    /**
     * Its distinct class is what makes submitConfirmChose tag the choice as CHOICE_FOR_WEB.
     */
    public class WebYBConfirmInfo extends YBConfirmInfo {


        public WebYBConfirmInfo(JSONObject json) {
            super(json);
        }
    }


    /**
     * Both flags start false until makeChoose sets them.
     */
    public static class YBConfirmChose {
        public boolean confirm;
        public boolean deductSettings;
    }


    public static class YBDeductResult {
        public int code;
        public String displayMessage;
    }


}
