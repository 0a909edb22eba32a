package com.duowan.media;

/**
 * Stand-in for the media SDK's video output, the renderer that draws a stream's decoded frames
 * when the native core asks for it. There is no screen to draw on here, so render draws nothing.
 */
public class YYMediaOutput {
    private static final YYMediaOutput instance = new YYMediaOutput();

    public static YYMediaOutput getInstance() {
        return instance;
    }

    public static void render(long videoSrcSid) {
    }
}
