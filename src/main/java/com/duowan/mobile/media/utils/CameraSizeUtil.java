/*
 * Works out capture sizes for a requested video resolution by briefly opening the front or back
 * camera, reading its parameters and releasing it in a finally block. Both public methods pass
 * those parameters to getActualSizes. It snaps the request to a fixed table of portrait
 * resolutions, asks CameraClient.selectPreferredSize for the camera's size, and fits the request
 * inside it with calcInnerFit. The front path finds the camera index by reflection on Camera and
 * CameraInfo. Any failure yields a VideoSizes with isOkToCapture false and no sizes set.
 */
package com.duowan.mobile.media.utils;

import android.hardware.Camera;

import com.duowan.mobile.mediaproxy.CameraClient;
import com.duowan.mobile.utils.h;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraSizeUtil {

    /**
     * Rows are {shorter side, longer side}, largest first; getActualSizes accepts a request that
     * matches a row in either orientation.
     */
    private static final int[][] validResolutions = {
            {1080, 1920},
            {720, 1280},
            {540, 960},
            {480, 640},
            {368, 640},
            {360, 480},
            {288, 352},
            {240, 320}
        };

    /**
     * Returns the default result, not null, when fewer than two cameras are reported, no camera
     * reports front facing, or any reflective call or camera open throws.
     */
    public static VideoSizes getActualSizesForFrontCamera(int width, int height) {
        VideoSizes videoSizes = new VideoSizes();
        videoSizes.isOkToCapture = false;
        if (hasFrontCamera()) {
            Camera camera = null;
            try {
                Class<?> cameraCls = Class.forName("android.hardware.Camera");
                if (cameraCls == null) {
                    h.d("CameraSizeUtil", "Open front camera failed, camera class is not found!");
                    return videoSizes;
                }
                Class<?> cameraInfoCls = Class.forName("android.hardware.Camera$CameraInfo");
                if (cameraInfoCls == null) {
                    h.d("CameraSizeUtil", "Open front camera failed, camera info class is not found!");
                    return videoSizes;
                }
                Method getCameraInfoMethod = cameraCls.getMethod("getCameraInfo",
                        int.class,
                        cameraInfoCls);
                if (getCameraInfoMethod == null) {
                    h.d("CameraSizeUtil", "Open front camera failed, getCameraInfo method is not found!");
                    return videoSizes;
                }
                // One CameraInfo instance is reused for every index, and each getCameraInfo call
                // overwrites its facing field.
                Object cameraInfo = cameraInfoCls.newInstance();
                Field facingField = cameraInfo.getClass().getField("facing");
                int numberOfCameras = getCameraCount();
                int frontCameraIndex = -1;
                // Scans indices in order and keeps only the first front-facing one.
                for (int i = 0; i < numberOfCameras; i++) {
                    getCameraInfoMethod.invoke(null, i, cameraInfo);
                    // facing == 1 is CAMERA_FACING_FRONT
                    if (facingField.getInt(cameraInfo) == 1) {
                        frontCameraIndex = i;
                        break;
                    }
                }
                if (frontCameraIndex == -1) {
                    h.d("CameraSizeUtil", "Front camera is not found!");
                    return videoSizes;
                }
                Method openMethod = cameraCls.getMethod("open", int.class);
                if (openMethod == null) {
                    h.d("CameraSizeUtil", "Open front camera failed, open method is not found!");
                    return videoSizes;
                } else {
                    // The return inside try still runs the finally block, so the camera is
                    // released after its parameters have been read.
                    camera = (Camera)openMethod.invoke(null, frontCameraIndex);
                    return getActualSizes(camera.getParameters(), width, height);
                }
            } catch (Throwable e) {
                h.d("CameraSizeUtil", e.getMessage());
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
        } else {
            h.d("CameraSizeUtil", "Open front camera failed, camera is not found!");
        }
        return videoSizes;
    }

    /**
     * Camera.open() with no index opens the first back-facing camera; any throw, including when
     * there is none, is logged and the default result with isOkToCapture false is returned.
     */
    public static VideoSizes getActualSizesForBackCamera(int width, int height) {
        VideoSizes videoSizes = new VideoSizes();
        videoSizes.isOkToCapture = false;
        Camera camera = null;
        try {
            camera = Camera.open();
            return getActualSizes(camera.getParameters(), width, height);
        } catch (Throwable e) {
            h.d("CameraSizeUtil", e.getMessage());
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return videoSizes;
    }

    /**
     * Counts cameras without checking their facing; the index search in
     * getActualSizesForFrontCamera is what confirms a front camera exists.
     */
    private static boolean hasFrontCamera() {
        return getCameraCount() >= 2;
    }

    /**
     * Returns 0 when the reflective lookup or call throws, which makes hasFrontCamera false.
     */
    private static int getCameraCount() {
        int count = 0;
        try {
            Class<?> claszz = Class.forName("android.hardware.Camera");
            Method method = claszz.getMethod("getNumberOfCameras");
            if (method != null) {
                count = (Integer)method.invoke(null);
            }
        } catch (Exception e) {
            h.d("CameraSizeUtil", e.getMessage());
        }
        return count;
    }

    /**
     * Example: a request of 1280 by 720 matches row {720, 1280} and keeps width 1280 and height
     * 720, because only unmatched requests are rewritten.
     */
    private static VideoSizes getActualSizes(Camera.Parameters cameraParameters, int width, int height) {
        VideoSizes videoSizes = new VideoSizes();
        int index = 0;
        for (; index < validResolutions.length; index++) {
            if ((validResolutions[index][0] == width &&
                    validResolutions[index][1] == height) ||
                    (validResolutions[index][1] == width &&
                    validResolutions[index][0] == height)) {
                break;
            }
        }
        // Unsupported resolutions fall back to 480x640
        if (index >= validResolutions.length) {
            width = 480;
            height = 640;
        }
        // Height is passed before width, and the returned size is swapped back, so a camera size
        // 640 wide and 480 high becomes an original of width 480 and height 640.
        Camera.Size cameraSize = CameraClient.selectPreferredSize(cameraParameters, height, width);

        videoSizes.isOkToCapture = true;
        videoSizes.expected = new ImageSize(width, height);
        videoSizes.original = new ImageSize(cameraSize.height, cameraSize.width);
        // Example: an expected size of 480x640 with an original of 480x640 is not smaller on
        // either side, so output is the expected object itself.
        videoSizes.output = calcInnerFit(videoSizes.original, videoSizes.expected);
        return videoSizes;
    }

    /**
     * When source is smaller than output on either side, returns the largest size with output's
     * aspect ratio that fits in source, using integer division; otherwise returns output itself.
     * Example: source 480x640 and output 720x1280 give 0.75 > 0.5625, so height stays 640 and
     * width becomes 640*720/1280 = 360.
     */
    private static ImageSize calcInnerFit(ImageSize source, ImageSize output) {
        if (source.height < output.height || source.width < output.width) {
            int calcWidth;
            int calcHeight;
            if (source.width * 1.0 / source.height > output.width * 1.0 / output.height) {
                calcHeight = source.height;
                calcWidth = calcHeight * output.width / output.height;
            } else {
                calcWidth = source.width;
                calcHeight = calcWidth * output.height / output.width;
            }
            return new ImageSize(calcWidth, calcHeight);
        }
        return output;
    }

    public static class ImageSize {
        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public ImageSize() {
        }

        public int width;
        public int height;
    }

    /**
     * expected is the snapped request, original is the camera's size in the request's orientation,
     * and output is the size to produce; the three ImageSize fields stay null unless isOkToCapture
     * is true.
     */
    public static class VideoSizes {
        public boolean isOkToCapture;

        public ImageSize expected;

        public ImageSize original;

        public ImageSize output;
    }
}
