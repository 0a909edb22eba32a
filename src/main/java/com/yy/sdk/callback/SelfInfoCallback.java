/*
 * Nests listener interfaces for the user's own data. Self info, favourites and guild each announce
 * when they are ready. Their changes report a success flag, and the favourite and guild changes
 * also carry the affected channel id. An HD logo update carries a result code and a URL.
 */
package com.yy.sdk.callback;

/**
 * SelfInfoCallback
 */

public interface SelfInfoCallback {

    public interface SelfInfo {
        void onSelfInfoReady();

        void onUpdateMyInfo(boolean successed);
    }

    public interface Favorite {
        void onFavoriteReady();

        void onAddFavorite(boolean successed, long channelId);

        void onRemoveFavorite(boolean successed, long channelId);
    }

    public interface Guild {
        void onGuildReady();

        void onLeaveGuild(boolean successed, long channelId);
    }

    public interface HdLogo {
        void onUpdateHdLogo(long result, String url);
    }
}
