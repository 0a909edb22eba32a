package com.duowan.mobile.watermark;

/**
 * Stand-in for the media SDK's watermark callback, handed to the channel session with a watermark.
 */
public interface WaterMarkListener {
}
