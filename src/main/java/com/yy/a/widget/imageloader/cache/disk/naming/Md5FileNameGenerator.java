/*
 * Turns an image uri into a file name by passing it to MD5FileUtil.getMD5String, so equal uris
 * give equal names.
 */
package com.yy.a.widget.imageloader.cache.disk.naming;

import com.yy.a.appmodel.util.MD5FileUtil;

/**
 * Names a picture's file in the image loader's disk cache: the MD5 of its uri.
 */
public class Md5FileNameGenerator {

    public String generate(String imageUri) {
        return MD5FileUtil.getMD5String(imageUri);
    }
}
