/*
 * Plain holder for one activity entry: whether it needs login, whether it is valid, its page URL,
 * and its icon URL and size. The constructor overwrites every field default.
 */
package com.yy.appmodel.channel;

public class YYActivity
{
    public boolean needLogin = true;  // 该活动是否需要登录后访问
    public boolean validActivity = false;  // 是否是合法活动
    public String actUrl = ""; // 活动URL
    public String iconUrl = ""; // 图标URL
    public int iconWidth = 0; // 图像宽度
    public int iconHeight = 0; // 图像高度

    /**
     * The arguments map one-to-one onto the fields in declaration order.
     */
    public YYActivity(boolean login, boolean valid,
            String url, String iconUrl,
            int width, int height)
    {
        this.needLogin = login;
        this.validActivity = valid;
        this.actUrl = url;
        this.iconUrl = iconUrl;
        this.iconWidth = width;
        this.iconHeight = height;
    }
}
