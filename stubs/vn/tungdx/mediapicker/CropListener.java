// Stand-in for the android-media-picker library (no Maven artifact): the crop result callback.
package vn.tungdx.mediapicker;

public interface CropListener {
    void onSuccess(MediaItem mediaItem);
}
