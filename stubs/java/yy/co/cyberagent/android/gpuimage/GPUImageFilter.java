package yy.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the media SDK's GPU image filter. There is no GPU renderer here, so a filter
 * changes nothing.
 */
public class GPUImageFilter {
}
