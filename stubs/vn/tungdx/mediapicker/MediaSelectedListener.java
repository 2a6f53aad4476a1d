// Stand-in for the android-media-picker library (no Maven artifact): the picker's host callback.
package vn.tungdx.mediapicker;

import java.util.List;

public interface MediaSelectedListener {
    void onHasSelected(List<MediaItem> mediaSelectedList);

    void onHasNoSelected();
}
