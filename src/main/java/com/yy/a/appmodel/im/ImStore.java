/*
 * Holds two in-memory maps keyed by a long user id, one to an int imid and one to a portrait URL.
 * For an unset id the getters return 0 or an empty string, so callers never get null.
 */
package com.yy.a.appmodel.im;

import android.support.v4.util.LongSparseArray;

public class ImStore
{
    private LongSparseArray uidToImid = new LongSparseArray();
    private LongSparseArray uidToPortraitUrl = new LongSparseArray();

    public int getImid(long yyuid)
    {
        Integer imid = (Integer)this.uidToImid.get(yyuid);
        if (imid == null) {
            return 0;
        }
        return imid.intValue();
    }
    
    public void setImid(long yyuid, int imid) {
        this.uidToImid.put(yyuid, Integer.valueOf(imid));
    }
    
    public String getPortrait(long yyuid) {
        String url = (String)this.uidToPortraitUrl.get(yyuid);
        if (url == null) {
            return "";
        }
        return url;
    }
    
    public void setPortrait(long yyuid, String url) {
        this.uidToPortraitUrl.put(yyuid, url);
    }
}
