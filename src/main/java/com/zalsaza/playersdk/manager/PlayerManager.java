/*
 * Resolves playable video addresses and picks CDN hosts for the player. getVideoUrlById builds a
 * getVideoPath query against the configured "vod" server and passes the asynchronous JSON response
 * to getVideoUrl. getVideoUrl picks a quality-specific or raw address and hands it to the caller's
 * callback. The CDN list lives in the static videoUrlList, which initCDNvideoUrl or
 * initCDNvideoUrlAsyn fill from ConfigCDNDBHelper's cache or from the network. getUrlInRandom then
 * draws one switched-on entry weighted by its percentage, while getHostOfUrl, isGodMusic and
 * replaceCDNHost inspect and rewrite the host part of a URL.
 */
package com.zalsaza.playersdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yy.a.appmodel.config.MedicalConfig;
import com.zalsaza.playersdk.model.VideoUrl;
import com.zalsaza.playersdk.utils.ConfigCDNDBHelper;
import com.zalsaza.playersdk.utils.HttpUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerManager {
	
    public static final String LOG_NAME = "PlayerManager";
	private static final String HUAN_JU_YUN_URL = "http://api.media.example/";
	private static final String GOD_MUSIC_FLAG = "godmusic.";
	
	/** 点播视频格式 **/
	public static final String VIDEO_M3U8 = "m3u8";//返回格式为ts 
	public static final String VIDEO_MP4 = "mp4";
	
	/**
	 * Shared by both init methods and getCDNvideoUrl; the asynchronous path assigns it later from
	 * its callback, so a reader may see the old list, null, or the new one.
	 */
	static List videoUrlList = null;//cdn 列表
	/**
	 * Kept so the asynchronous callbacks can save the fetched list; each initCDNvideoUrlAsyn call
	 * overwrites it.
	 */
	static Context mCDNContext = null; //异步回调保存列表时使用的context
	
    /**
     * method describe:获取视频的url地址
     * @param videoId 视频id , 必填,
     * @param videoFormat 视频格式,必填 ,1.mp4   2.m3u8 
     * @param quality 清晰度，选填，1 获取最清晰视频的url地址，2次之，3再之，其他值按2处理
     * @param appId appid，选填
     * @param callBack 返回视频url的回调
     */
    public static void getVideoUrlById(String videoId,final String videoFormat,
    		final int quality, String appId,final ICallBack callBack){
    	
    	StringBuilder param = new StringBuilder();
    	//method
    	param.append("getVideoPath?");
    	//request params
    	if(!TextUtils.isEmpty(videoId)) param.append("vid").append("=").append(videoId);
    	// Parameters after vid start with "&", so a missing videoId leaves the query as
    	// "getVideoPath?&vformat=...".
    	if(!TextUtils.isEmpty(videoFormat)) param.append("&vformat").append("=").append(videoFormat);
    	if(!TextUtils.isEmpty(appId)) param.append("&appid").append("=").append(appId);
    	// The server's address is the "vod" entry of the app's config, not HUAN_JU_YUN_URL.
    	String vodUrl = MedicalConfig.buildUrlByParams("vod");
    	Log.i(LOG_NAME,"params uri:"+vodUrl+param);
    	// callBack is invoked from HttpUtils' completion callback, receiving "" when no address
    	// could be extracted.
    	HttpUtils.doGetAsyn(vodUrl+param, new HttpUtils.CallBack(){

			@Override
			public void onRequestComplete(String result) {
    	    	//json parser
				callBack.onRequestComplete(getVideoUrl(result, videoFormat, quality));
			}
    		
    	});

    }
    
    static String getVideoUrl(String result,String videoFormat,int quality){
    	String videoType = "mp4";
    	// "m3u8" reads the "ts" object; any other format, including null, reads "mp4".
    	if(VIDEO_M3U8.equals(videoFormat)) videoType = "ts";
    	// A quality outside 1..3, e.g. 0 or 7, is treated as 2.
    	if(quality != 1 && quality != 2 && quality != 3 ) quality = 2;
    	
    	try {
    		JSONObject  videoJson = new JSONObject(result);
    		JSONObject typePathObj = videoJson.getJSONObject(videoType);
    		String url ;
    		// Each get throws JSONException when its key is missing, which skips the remaining
    		// checks and the raw fallback and yields "", so even a request for quality 1 needs
    		// quality_2 to be present.
    		url = (String)typePathObj.get("quality_2");
    		if(!TextUtils.isEmpty(url) && 2 == quality) {
    			Log.i(LOG_NAME,"quality_2:"+url);
    			return url;
    		}
    		
    		url = (String) typePathObj.get("quality_1");
    		if(!TextUtils.isEmpty(url) && 1 == quality) {
    			Log.i(LOG_NAME,"quality_1:"+url);
    			return url;
    		}
    		
    		url = (String) typePathObj.get("quality_3");
    		if(!TextUtils.isEmpty(url) && 3 == quality) {
    			Log.i(LOG_NAME,"quality_3:"+url);
    			return url;
    		}
    		
    		// Reached when the requested quality's entry is empty, e.g. quality 3 with quality_3
    		// "" falls through to the top-level "raw" address.
    		url = (String)videoJson.get("raw");
    		if(!TextUtils.isEmpty(url)) {
    			Log.i(LOG_NAME,"raw:"+url);
    			return url;
    		}
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return "";
    }
    
    /**
     * method describe:视频url请求的回调
     */
    public interface ICallBack{
    	public void onRequestComplete(String result); 
    }
    
	/**
	 * method describe:通过百分比计算cdn使用频率，并配置是否开通
	 */
    public static VideoUrl getCDNvideoUrl(final Context context) {
    	// Starts a refresh and then draws at once: a fresh cache is loaded synchronously, but when
    	// a network fetch is needed the draw uses whatever videoUrlList held before, which may be
    	// null and then makes this return null.
    	initCDNvideoUrlAsyn(context);
		return getUrlInRandom(videoUrlList);
	}
    
    /**
     * method describe:仅仅获取cdn得最新数据（同步方式）
     */
	public static void initCDNvideoUrl(final Context context){
		// Synchronous variant: the network fetch returns its list directly, and a fetched list is
		// saved, resetting the expiry time, only when it is non-null.
		boolean expired = ConfigCDNDBHelper.isExpired(context);
		Log.i(LOG_NAME,"isExpired:"+expired);
		if(expired){//过期，重新获取host表
			videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromNet(context);
			if(videoUrlList != null ) ConfigCDNDBHelper.saveVideoUrlList(context,videoUrlList);
		}else{//从本地获取
			videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromLocal(context);
			// Also covers an empty or unreadable cache, since getVideoUrlListFromLocal returns
			// null then.
			if(videoUrlList == null){//本地没有存储  
				videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromNet(context);
				if(videoUrlList != null ) ConfigCDNDBHelper.saveVideoUrlList(context,videoUrlList);
			}
		}
	} 
	
    /**
     * method describe:仅仅获取cdn得最新数据（异步方式）
     */
	public static void initCDNvideoUrlAsyn(final Context context){
		//save environment
		mCDNContext = context;
		boolean expired = ConfigCDNDBHelper.isExpired(context);
		Log.i(LOG_NAME,"isExpired:"+expired);
		if(expired){//过期，重新获取host表
			ConfigCDNDBHelper.getVideoUrlListFromNetAsyn(context,new ConfigCDNDBHelper.IAsynCallBack(){

				@Override
				public void onRequestComplete(List rt) {
					// A failed or unparsable fetch sets the list to null, so later draws return
					// null until another refresh succeeds.
					videoUrlList = rt;
					Log.i(LOG_NAME,"videoUrlListAsyn:"+videoUrlList);
					if(videoUrlList != null ) 
						ConfigCDNDBHelper.saveVideoUrlList(mCDNContext,videoUrlList);
				}
				
			});
		}else{//从本地获取
			videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromLocal(context);
			if(videoUrlList == null){//本地没有存储  
				ConfigCDNDBHelper.getVideoUrlListFromNetAsyn(context,new ConfigCDNDBHelper.IAsynCallBack(){

					@Override
					public void onRequestComplete(List rt) {
						videoUrlList = rt;
						Log.i(LOG_NAME,"videoUrlListAsyn:"+videoUrlList);
						if(videoUrlList != null ) 
							ConfigCDNDBHelper.saveVideoUrlList(mCDNContext,videoUrlList);
					}
					
				});
			}
		}
	} 
	
	public static VideoUrl getUrlInRandom(List videoUrlList) {
		if (null == videoUrlList) {
			return null;
		}
		int range = 0;

		// get a random number,range 1-100
		double random = Math.random();
		// Maps Math.random() in [0,1) to an integer from 1 to 100.
		int random100 = (int) (random * 100) + 1;

		// get the random percentage url
		for (Iterator iterator = videoUrlList.iterator(); iterator.hasNext();) {
			VideoUrl videoUrl = (VideoUrl) iterator.next();
			Log.i(LOG_NAME,
					"random:" + random100 + "  " + range + " ~ "
							+ (range + videoUrl.percentage) + " "
							+ videoUrl.percentage);

			// only switched-on entries take part
			if (!videoUrl._switch.equalsIgnoreCase("on")) {
				continue;
			}

			// Switched-on entries own consecutive slices (range, range+percentage], and
			// switched-off ones add nothing. Example: A on 30, B off 50, C on 70 with random100
			// 45: A covers 1..30 and misses, B is skipped, and C covers 31..100 and is returned.
			if (range < random100 & random100 <= (range + videoUrl.percentage)) {
				return videoUrl;
			}
			// accumulate the percentages
			range += videoUrl.percentage;
		}

		// Reached when no entry is on, or when the switched-on percentages sum below the draw,
		// e.g. a total of 60 with a draw of 75.
		return null;
	}
	
	public static boolean isGodMusic(String url) {
		String host = getHostOfUrl(url);
		if (null == host) {
			return false;
		}
		// Matches "godmusic." anywhere in the lowercased host, such as a leading subdomain label.
		return host.contains(GOD_MUSIC_FLAG) ? true : false;
	}
	
	public static String getHostOfUrl(String url) {
		if (null != url) {
			// 1. if the proto is "http://"
			int pos = url.indexOf("http://");
			if (-1 != pos) {
				int hostb = pos + "http://".length();
				int hoste = url.indexOf('/', hostb);
				if (hoste > 0 && hoste < url.length() - 1) {
					return url.substring(hostb, hoste).toLowerCase();
				}
			} else {
				pos = url.indexOf("https://");
				int hostb = -1 == pos ? 0 : pos + "https://".length();
				pos = url.indexOf('/', hostb);
				if (pos > hostb && pos < url.length() - 1) {
					return url.substring(hostb, pos).toLowerCase();

				}
			}
		}
		return "";
	}
	
	public static String replaceCDNHost(String url, String orig, String dest) {
		// An empty dest leaves the URL unchanged; otherwise String.replace swaps every occurrence
		// of orig, not only the host.
		if (TextUtils.isEmpty(dest)) {
			return url;
		}
		// replace the original host with the new host
		if (url.contains(orig)) {
			String tempUrl = url.replace(orig, dest);
			url = tempUrl;
		}
		return url;
	}
}
