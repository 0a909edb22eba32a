/*
 * Caches the CDN list, fetched from a fixed settings address, in SharedPreferences as a Base64
 * string of the Java-serialized list, together with a save timestamp. isExpired compares that
 * timestamp against a ten-minute window. Callers then read either the network copy, sync or async
 * and both parsed by XmlHelper.getCDNVideoUrl, or the local copy. saveVideoUrlList writes the list
 * and, on success, the new timestamp. The preferences handle and the serialization streams are
 * static fields reassigned on each call.
 */
package com.zalsaza.playersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ConfigCDNDBHelper {

    public static final String LOG_NAME = "ConfigCDNDBHelper";
	private static final String CDN_HOST = "http://settings.media.example/list.jpg";
	private static final String SHAREDPREFERENCES_NAME = "cdnurl";
	private static final String CDN_URL_TIME = "cdn_url_time";
	private static final String OBJECT_NAME = "videourl";
	private static ObjectOutputStream oos = null;
	private static ByteArrayOutputStream baos;
    private static SharedPreferences mSharedPreferences= null;
    private static final long CDN_EXPIRED_TIME =  10 * 60 * 1000L; //10 min
    
    static String urlResults = "";

	public static boolean isExpired(Context context) {
		mSharedPreferences = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// A timestamp that was never saved defaults to 0, so the first check is expired; a list
		// saved 11 minutes ago gives 660000 > 600000 and is also expired.
		long urltime = mSharedPreferences.getLong(CDN_URL_TIME, 0);
		return System.currentTimeMillis() - urltime > CDN_EXPIRED_TIME;
	}

	public static void saveCDNTime(Context context) {
		mSharedPreferences = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		long urltime = System.currentTimeMillis();
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(CDN_URL_TIME, urltime);
		editor.commit();
	}
	
	/**
	 * get the cdn url list from url
	 * @param context
	 * @return
	 */
   public static List getVideoUrlListFromNet(Context context) {  
	   // Returns only once the response is in hand; an empty response makes XmlHelper return null.
	   String ret = HttpUtils.doGet(CDN_HOST);
	   Log.i(LOG_NAME,"---getVideoUrlListFromNet--:"+ret);
	   return XmlHelper.getCDNVideoUrl(ret);
    }  
   
	public static void getVideoUrlListFromNetAsyn(Context context, final IAsynCallBack callBack) {
		HttpUtils.doGetAsyn(CDN_HOST, new HttpUtils.CallBack() {

			@Override
			public void onRequestComplete(String result) {
				// Keeps the last raw response in urlResults; callBack may be null, in which case
				// the parsed list is dropped.
				urlResults = result;
				List videoUrlList = XmlHelper.getCDNVideoUrl(urlResults);
				Log.i(LOG_NAME,"---getVideoUrlListFromNet--:"+videoUrlList);
				if(callBack!=null) callBack.onRequestComplete(videoUrlList);
			}

		});

	}
	
    public static interface IAsynCallBack{
    	void onRequestComplete(List videoUrlList);
    }   

	public static List getVideoUrlListFromLocal(Context context) {  
		List videoUrlList = null;
		mSharedPreferences = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		try {
			String encodedStrings = mSharedPreferences.getString(
					OBJECT_NAME, "");
			// An empty stored string decodes to no bytes, so the ObjectInputStream constructor
			// fails, the exception is caught, and null is returned; a corrupt value or a class
			// mismatch also ends in null.
			byte[] arrayOfMyObject1 = Base64.decode(encodedStrings.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream baip = new ByteArrayInputStream(
					arrayOfMyObject1);
			ObjectInputStream ois = new ObjectInputStream(baip);
			videoUrlList = (List )ois.readObject();
		} catch(Exception ex){
			ex.printStackTrace();
		} finally{
			if (oos != null) {
				try {
					oos.close();
					oos = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
					baos = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i(LOG_NAME,"---getVideoUrlListFromLocal---:"+videoUrlList);
		return videoUrlList;
    }  
	
	public static void saveVideoUrlList(Context context, List videoUrlList) {  
		if(videoUrlList!=null){
			mSharedPreferences = context.getSharedPreferences(
					SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	
			try {
	
				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeObject(videoUrlList);
	
				// Every element must be Serializable, as VideoUrl is, otherwise writeObject throws
				// an IOException and nothing is saved; getVideoUrlListFromLocal reads back this
				// same Base64 format.
				String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
				SharedPreferences.Editor editor = mSharedPreferences.edit();
	
				editor.putString(OBJECT_NAME, temp);
				editor.commit();
				// The timestamp is written only after the list is committed, so a failed write
				// leaves the previous expiry state.
				saveCDNTime(context);
	
				// The finally block still runs after this return, closing and clearing the shared
				// streams.
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if (oos != null) {
					try {
						oos.close();
						oos = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (baos != null) {
					try {
						baos.close();
						baos = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
    }  
	
}
