// Stand-in for a GPUImage 1.x filter (no shaders run on this host).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSubtractBlendFilter extends GPUImageFilter {
}
