/*
 * IM listeners for portrait maps, user info and detail, imid lookups, empty user info answers,
 * buddy lists, message send and receive, latest message loads, and image transfers.
 */
package com.yy.a.appmodel.notification.callback;

import android.support.v4.util.LongSparseArray;

import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.util.MapWithIndex;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * App Model Layer
 */
public interface MImCallback {

    public interface ImUserPortraitAckCallback {
        /**
         * Portraits come as a LongSparseArray keyed by long ids.
         */
        public void onImUserPortraitAck(LongSparseArray portraitMap);
    }
    
    public interface ImQueryUserInfoAckCallback {
        public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo);
        /**
         * User info and user detail arrive through separate methods, so an implementer handles
         * both.
         */
        public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo userDetail);
    }

    public interface ImQueryUserImidAckCallback {
        public void onImQueryUserImidAck(long imId, int appUid);
    }

    public interface ImQueryUserInfoEmptyAckCallback {
        public void onImQueryUserInfoEmptyAck();
    }

    public interface ImBuddyListCallback {
        public void onImBuddyList(MapWithIndex buddyList);
    }

    public interface MessageCallback {
        /**
         * Sending reports one message's id, title and MessageStatus, while receiving delivers a
         * whole List.
         */
        public void onMessageSend(long imId, String title, MessageStatus status);
        public void onMessageReceived(List imMsg);
    }

    public interface LatestMessagesLoad {
        void onLatestMessageLoaded(List imMessages);
    }

    public interface Image {
        /**
         * Download and upload results both pair a remote url with a local uri and an int result
         * code.
         */
        void onDownloadResult(String url, String localUri, int result);

        void onUploadResult(String url, String localUri, int result);
    }
}
