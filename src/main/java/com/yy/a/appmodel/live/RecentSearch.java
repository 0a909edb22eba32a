/*
 * Keeps each user's recent search texts in private SharedPreferences, one entry per yyuid holding
 * the texts joined by ":", newest first. getInstance hands out one shared instance, created with
 * the first context passed in.
 */
package com.yy.a.appmodel.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.duowan.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentSearch {
    public static int KMaxHistory = 10;
    private SharedPreferences    mPreferences;
    private static RecentSearch mInstance = null;

    public final String SEARCH_TEXT = "search_text";
    public final String KEY_SPLIT = ":";

    public static RecentSearch getInstance(Context context) {
        if (mInstance == null) mInstance = new RecentSearch(context);
        return mInstance;
    }

    private RecentSearch(Context context) {
        mPreferences = context.getSharedPreferences(SEARCH_TEXT, Context.MODE_PRIVATE);
    }

    public List queryRecentSearch(long yyuid) {

        List ret = new ArrayList();
        String uid = String.valueOf(yyuid);
        String recent = mPreferences.getString(uid, "");

        if (!recent.isEmpty()) {
            // A stored text that itself contains ":" comes back split into several entries.
            String[] searchText2 = recent.split(KEY_SPLIT);
            for(int i=0; i<searchText2.length; i++) {
                ret.add(searchText2[i]);
            }
        }

        return ret;
    }

    public void addRecentSearch(long yyuid, String text) {

        if (StringUtils.isEmpty(text)) return ;

        List recentHistory =  queryRecentSearch(yyuid);

        // A repeated search is moved to the front rather than duplicated.
        if (recentHistory.contains(text)) {
            recentHistory.remove(text);
        }
        String newRecent = text;
        // Keeps at most KMaxHistory entries, the new text plus up to KMaxHistory-1 older ones;
        // with history "a:b", adding "b" stores "b:a".
        for (int i=0;i<recentHistory.size() && i<KMaxHistory-1; i++) {
            newRecent += KEY_SPLIT + (String) recentHistory.get(i);
        }

        SharedPreferences.Editor spEdit = mPreferences.edit();
        spEdit.putString(String.valueOf(yyuid), newRecent);
        // commit writes synchronously before returning.
        spEdit.commit();
    }

    public void clear(long yyuid) {
        SharedPreferences.Editor spEdit = mPreferences.edit();
        spEdit.remove(String.valueOf(yyuid));
        spEdit.commit();

    }
}
