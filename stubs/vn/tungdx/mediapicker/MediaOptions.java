// Stand-in for the android-media-picker library (no Maven artifact): what a picker may select.
package vn.tungdx.mediapicker;

import java.util.ArrayList;
import java.util.List;

public class MediaOptions {
    private final boolean multiPhoto;
    private final boolean multiVideo;
    private final boolean photoAndVideo;
    private final List<MediaItem> mediaListSelected;

    private MediaOptions(Builder b) {
        multiPhoto = b.multiPhoto;
        multiVideo = b.multiVideo;
        photoAndVideo = b.photoAndVideo;
        mediaListSelected = b.mediaListSelected;
    }

    public static class Builder {
        private boolean multiPhoto;
        private boolean multiVideo;
        private boolean photoAndVideo;
        private List<MediaItem> mediaListSelected = new ArrayList<>();

        public Builder canSelectMultiPhoto(boolean can) {
            multiPhoto = can;
            return this;
        }

        public Builder canSelectMultiVideo(boolean can) {
            multiVideo = can;
            return this;
        }

        public Builder canSelectBothPhotoVideo() {
            photoAndVideo = true;
            return this;
        }

        public Builder setMediaListSelected(List<MediaItem> list) {
            mediaListSelected = list;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
