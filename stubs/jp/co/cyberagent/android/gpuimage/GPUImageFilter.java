// Stand-in for GPUImage 1.x's filter base (no shaders run on this host).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
