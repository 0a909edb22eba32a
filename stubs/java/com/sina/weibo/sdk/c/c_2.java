package com.sina.weibo.sdk.c;

/** Stand-in for the Weibo SDK's failure of a sign-in or a request. */
public class c_2 extends RuntimeException {
}
