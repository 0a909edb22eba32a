/*
 * Plain data holder for one doctor. The constructor sets strings to empty, numbers to zero and
 * dirty to true. The fields after the runtime-cache marker are changed by the cache and query
 * code.
 */
package com.yy.appmodel.doctor;

import java.util.List;

public class DoctorInfo {

    /*===================*/
    //  field

    public long uid;
    public String nick;
    public String desc;
    public String title;
    public String hospital;
    public long hospitalGrade;
    public String strOffice;
    public long office;
    /**
     * Private, so reads go through getAvatar, which strips the '#' suffix.
     */
    private String avatar;
    public float evaluation;
    public List videos;

    // runtime cache
    public boolean subscribe;
    public int subscribeCount;
    public boolean dirty;

    /*===================*/
    //  method

    public DoctorInfo() {
        uid = 0;
        nick = "";
        avatar = "";
        desc = "";
        title = "";
        hospital = "";
        hospitalGrade = 0;
        strOffice = "";
        office = 0;
        evaluation = 0;

        subscribe = false;
        subscribeCount = 0;
        dirty = true;
    }

    public String hospitalGrade() {
        // Returns the fixed label only for grade 1, and null for any other value.
        return hospitalGrade == 1 ? "三甲" : null;
    }

    public void setAvatar(String str) {
        avatar = str;
    }

    public String getAvatar() {
        // "a.jpg#2" gives "a.jpg". This relies on avatar being non-null, which the constructor
        // ensures with "".
        int index = avatar.indexOf("#");
        if (index == -1) {
            return avatar;
        } else {
            return avatar.substring(0, index);
        }
    }
}
