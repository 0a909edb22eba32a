package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's text content of a post: g is the text. */
public class TextObject {
    public String g;
}
