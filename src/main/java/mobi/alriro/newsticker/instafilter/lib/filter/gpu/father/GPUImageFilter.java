/*
 * Holds per-stage settings for a renderer to read; the defaults are full strength and the identity
 * matrix.
 */
package mobi.alriro.newsticker.instafilter.lib.filter.gpu.father;

/**
 * A filter stage with the project's two uniforms: mix (strength, 0 = the source, 1 = fully
 * filtered) and a 4x4 transform of the texture coordinates.
 */
public class GPUImageFilter {
    protected float mix = 1f;
    protected float[] transform = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public void setMix(float mix) {
        this.mix = mix;
    }

    public void setTransform(float[] transform) {
        // Keeps the caller's array itself, so later edits to that array show through.
        this.transform = transform;
    }
}
