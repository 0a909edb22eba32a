/*
 * Declares the channel layer's listener interfaces plus two value holders used in their lists.
 * Info carries channel ids for favorites, recent and guild lists; VideoInfo carries a video's
 * metadata and turns its duration in seconds into clock text. Listeners are separate interfaces,
 * so a class can implement only those it handles.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.appmodel.channel.JoinResult;
import com.yy.appmodel.channel.YYActivity;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * App Model Layer
 * 
 */
public interface MChannelCallback {

    public static class Info {
        /**
         * _sid and _ssid are package-private and have no constructor or setter, so only code in
         * this package can assign them; only _sid has a public reader.
         */
        long _sid;
        long _ssid;

        public long sid() {
            return _sid;
        }

        public TypeInfo.ChannelRole role() {
            return TypeInfo.ChannelRole.ChannelRoleNulRole;
        }
        
        public int count()
        {
        	return 0;
        }
        
        public String title() {
            return "";
        }
        
        public String url() {
        	return "";
        }

        public int asid() {
            return 0;
        }

		public void setCount(int count) {
			
		}
    }
    
    /**
     * Fields are package-private with read-only accessors, so values must be assigned by code in
     * the same package.
     */
    public static class VideoInfo {
    	
    	String _title; 
    	String _author;
    	String _url;
    	String _thumb;
    	int _duration; 
    	
    	public String title() {
    		return _title;
    	}
    	
    	public String author() {
    		return _author;
    	}
    	
    	public String videoUrl() {
    		return _url;
    	}
    	
    	public String thumb() {
    		return _thumb;
    	}
    	
    	/**
    	 * Formats the stored seconds through formatDuration, so callers get text such as "02:05"
    	 * instead of the raw count.
    	 */
    	public String duration() {
    		return formatDuration(_duration); 
    	}
    	
    	/**
    	 * Splits seconds into minutes and seconds and adds an hour field only once minutes reach
    	 * 60: 125 gives minute 2, s 5 and "02:05"; 3725 gives minute 62, so h 1, m 2 and
    	 * "01:02:05". Hours are not capped, so 360000 yields "100:00:00" because %02d only sets a
    	 * minimum width.
    	 */
    	public static String formatDuration(int time) {
    		int minute = time / 60;
    		int s = time % 60;
    		if (minute >= 60) {
    			int h = minute / 60;
    			int m = minute % 60;
    			return String.format("%02d:%02d:%02d", h, m, s);
    		}
    		return String.format("%02d:%02d", minute, s);
    	}
    }

    /** All departments with their doctors' videos, as VideoCenter.queryDepartments answers. */
    public interface VideoCallback {
        /**
         * Same shape as DepartmentVideoCallback, but a distinct type, so one implementation does
         * not satisfy the other.
         */
        public void onResult(List offices);

        public void onFail();
    }

    /** A VideoCenter query's offices with their doctors' videos. */
    public interface DepartmentVideoCallback {
        public void onResult(List offices);

        public void onFail();
    }

    public interface Favorites {
        public void onChannelFavorites(List<MChannelCallback.Info> favorites);
    }

    public interface Recent {
        public void onChannelRecent(List<MChannelCallback.Info> recents);
    }

    public interface WonderVideo {
        public void onChannelWonderVideo(List<MChannelCallback.VideoInfo> videos);
    }

    public interface JoinComplete {
        /**
         * One method carries a sid and ssid pair, the other the JoinResult, so they arrive as
         * separate notifications.
         */
        public void onChannelNeedJoin(long sid, long ssid);

        public void onChannelJoinComplete(JoinResult res);
    }

    public interface TextCall {
        public void onChannelTextReceived(List texts);
    }

    public interface SessionEvent {
        public void onChannelSessionEvent(TypeInfo.ChannelKickOffReason reason);
    }

    public interface KickedBySelf {
        public void onKickedBySelf(long sid);
    }

    public interface SessionDetail {
        public void onSessionDetail(long sid);
    }

    public interface GuildsLeave {
        public void onGuildsLeaveSuc();

        public void onGuildsLeaveFail();
    }

    public interface MyGuilds {
        /**
         * Pairs the Info list with the sid it was returned for.
         */
        public void onChannelGuilds(long sid, List<MChannelCallback.Info> responses);
    }

    public interface UserFlowers {
        public void onChannelFlowers(long sid, int flowers);
    }

    public interface MicCard {
        public void onMicCard(long sid, List cards);
    }

    public interface MicState {
        public void onMicStateChanged(boolean enabled, int fCode);
    }

    public interface SpeakState {

        public void onSpeakStateChanged();
    }

    public interface MicQueue {

        public void onMicQueueChanged();
    }

    public interface ActivityState {

        public void onActStateReceived(YYActivity act);
    }

    public interface medicalChannelInfo {

        public void onLinkStateChanged(boolean bStart, long medicalChanId, long sessionId);
    }

    public interface ActInfoChanged {

        public void onActInfoChanged(long actid, long sid, String info);
    }
}
