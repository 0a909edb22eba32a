/*
 * Loads an XML raw resource and keeps two of its config elements, chosen by the root's configPri
 * and configAlt attributes, in shared static fields. Getters look up slash-separated paths in the
 * primary element first and fall back to the alternative. Each getter reads values from the
 * element it finds: numeric ids, URL templates filled by String.format, cache settings, or
 * colon-separated filter text. init must run before any getter, because every lookup reads the
 * static elements it sets. getUrl can also append the key/value parameters as URL-encoded JSON,
 * optionally preceded by a SHA-256 hex digest.
 */
package com.yy.a.appmodel.config;

import android.content.Context;
import android.util.Log;

import com.yy.appmodel.R;
import com.yy.app.appmodel.http.Http;
import com.yy.base.util.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MedicalConfig {

    private static final String UTF8 = "UTF-8";
    private static final String TO_HEX_STRING = "toHexString";
    private static Element configPri;
    private static Element configAlt;
    private static String TAG = "MedicalConfig";

    /**
     * Parses the resource with a DOM builder and returns its root element; on a parser, SAX or I/O
     * failure it logs the message and returns null.
     */
    private static Element LoadXml(Context cxt, int resId) {
        Element rt = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputStream is = cxt.getResources().openRawResource(resId);
            Document xml = db.parse(is);
            rt = xml.getDocumentElement();
        } catch (ParserConfigurationException e) {
            Log.v(TAG, "xml parser failed" + e.getMessage());
        } catch (SAXException e) {
            Log.v(TAG, "xml parser failed" + e.getMessage());
        } catch (IOException e) {
            Log.v(TAG, "xml parser failed" + e.getMessage());
        }
        return rt;
    }

    /**
     * Each segment takes the first descendant with that tag at any depth, since
     * getElementsByTagName searches the whole subtree. "appids/im" finds the first appids, then
     * the first im inside it, and returns null as soon as a segment has no match.
     */
    private static Element getChildElementByPath(Element e, String path) {
        String[] ss = path.split("/");

        for (int i = 0; i < ss.length; i++) {
            NodeList nodes = e.getElementsByTagName(ss[i]);
            if (nodes.getLength() == 0) {
                return null;
            }
            e = (Element) nodes.item(0);
        }
        return e;
    }

    public static void init(Context cxt) {
        parseConfig(cxt);
    }

    private static void parseConfig(Context cxt) {
        Element e = LoadXml(cxt, R.raw.config);
        String cfgPri = e.getAttribute("configPri");
        String cfgAlt = e.getAttribute("configAlt");

        // A name equal to both attributes is caught by the alternative branch first. When several
        // config elements share a name, the last one wins.
        NodeList nodes = e.getElementsByTagName("config");
        for (int i = 0; i < nodes.getLength(); i++) {
            e = (Element) nodes.item(i);

            // parse the subnode/attribute belongs primary config or alternative config
            String cfg = e.getAttribute("name");
            if (cfg.equals(cfgAlt)) {
                configAlt = e;
            } else if (cfg.equals(cfgPri)) {
                configPri = e;
            }
        }
    }

    /**
     * A path found in the primary config hides the alternative; the alternative is searched only
     * when the primary has no match.
     */
    private static Element getConfigElement(String path) {
        Element rt = getChildElementByPath(configPri, path);
        if (rt == null) {
            // try alternative config
            rt = getChildElementByPath(configAlt, path);
        }

        return rt;
    }

    private static String getKeyValue(String key, String name) {
        Element e = getConfigElement(key);

        if (e == null) {
            return null;
        }

        return e.getAttribute(name);
    }

    /**
     * Returns 0 when the key is found in neither config.
     */
    private static long getAppId(String key) {
        long rt = 0;
        String id = getKeyValue(key, "id");
        if (id != null) {
            rt = Long.parseLong(id.toString());
        } else {
            Log.v("config", "get appid failed:" + key);
        }
        return rt;
    }

    public static String getAppIdentifier() {
        return getKeyValue("app_identifier", "id");
    }

    public static long getIMAppID() {
        return getAppId("appids/im");
    }

    public static long getServiceAppID() {
        return getAppId("appids/service");
    }

    public static long getUDBAppID() {
        return getAppId("appids/udb");
    }

    public static long getChannelAppID() {
        return getAppId("appids/channel");
    }

    public static long getSubscribeAppID() {
        return getAppId("appids/subscribe");
    }

    public static long getPropsAppID() {
        return getAppId("appids/props");
    }

    public static long getLiveAppID() {
        return getAppId("appids/QA");
    }

    public static long getConsultationAppID() {
        return getAppId("appids/consultation");
    }

    /**
     * A key found in neither config yields cache mode and expire time 0. A found entry must carry
     * numeric cache_mode and expire_time attributes for Integer.parseInt.
     */
    public static Http.UrlAttr getUrlAttr(String key) {
        Http.UrlAttr rt = new Http.UrlAttr();
        Element e = getConfigElement("urls/" + key);
        if (e == null) {
            Log.w(TAG, "getUrlAttr for " + key + " failed");
            rt.nCacheMode = 0;
            rt.nCacheExpireTime = 0;
        } else {
            rt.nCacheMode = Integer.parseInt(e.getAttribute("cache_mode"));
            rt.nCacheExpireTime = Integer.parseInt(e.getAttribute("expire_time"));
        }
        return rt;
    }


    // Appends the key/value pairs as JSON data, optionally preceded by a SHA-256 signature.
    private static String getUrl(boolean withKey, String domain, Object... params) {
        // Only a non-empty, even-length params list is used, read as key, value, key, value.
        // ("uid", 5, "t", "a") becomes {"uid":5,"t":"a"}. Any other length returns domain
        // unchanged.
        if (params.length > 0 && params.length % 2 == 0) {
            JSONObject json = new JSONObject();
            for (int i = 0; i < params.length; i += 2) {
                try {
                    // putOpt skips a pair whose key or value is null. A non-String key throws
                    // ClassCastException, which is logged, and only that pair is dropped.
                    json.putOpt((String) params[i], params[i + 1]);
                } catch (Exception e) {
                    DebugLog.error(MedicalConfig.class, "getUrl error! %s ,params: %s", domain, params, e);
                }
            }
            try {
                if (withKey) {
                    // The digest covers the unencoded JSON text, while the data parameter appended
                    // next is URL-encoded.
                    domain += toHexString("data=" + json.toString() + "&key=YOUR_SIGN_KEY");
                }
                domain += "&data=" + URLEncoder.encode(json.toString(), UTF8);
            } catch (UnsupportedEncodingException ignore) {
                DebugLog.error(MedicalConfig.class, "getUrl", ignore);
            }
        }
        return domain;
    }

    /**
     * Returns the 64-character lowercase hex of the SHA-256 digest of the UTF-8 bytes, or "" if
     * hashing fails.
     */
    private static String toHexString(String input) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes(UTF8));
            result = bytesToHexString(digest.digest());
        } catch (Exception e) {
            DebugLog.error(TO_HEX_STRING, TO_HEX_STRING, e);
        }
        return result;
    }


    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 becomes "ff". Values below
            // 16 get a leading zero, so 10 becomes "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * The timeout value is passed to buildUrlByParams as the sole format argument for the URL
     * template.
     */
    public static String buildUrlByParamsEx(String key, int urlConnectTimeOutMs, boolean withKey, Object... params) {
        return getUrl(withKey, buildUrlByParams(key, urlConnectTimeOutMs), params);
    }

    /**
     * Returns "" when the key is found in neither config. With params, the url attribute is a
     * format template, so "a=%d" with 5000 gives "a=5000".
     */
    public static String buildUrlByParams(String key, Object... params) {
        String rt = "";
        Element e = getConfigElement("urls/" + key);
        if (e != null) {
            rt = e.getAttribute("url");
            if (params.length > 0) {
                rt = String.format(rt, params);
            }
        }
        return rt;
    }

    public static List getNotifyFilter() {
        List filtered = new ArrayList();

        Element e = getConfigElement("filter/notify");
        if (e != null) {
            // Arrays.asList returns a fixed-size list, so callers cannot add to it. The empty
            // fallback list, however, is a growable ArrayList.
            String[] ss = e.getAttribute("text").split(":");
            return Arrays.asList(ss);
        }

        return filtered;
    }

    /**
     * The first notify filter keyword, or "" when there is none.
     */
    public static String getNotifyFilter1() {
        List filters = getNotifyFilter();
        return filters.isEmpty() ? "" : (String) filters.get(0);
    }

    /**
     * 直播相关的config.xml参数设置
     */
    public static String getLiveFilter() {
        // Returns the text attribute as stored, or "" when filter/live is found in neither config.
        Element e = getConfigElement("filter/live");
        return e == null ? "" : e.getAttribute("text");
    }

    public static String getConfigTag() {
        // Reads the element's text content rather than an attribute.
        Element e = getConfigElement("tag");
        return e == null ? "" : e.getTextContent();
    }
}
