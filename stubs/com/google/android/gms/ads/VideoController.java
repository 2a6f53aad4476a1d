/* Stand-in for the ad service's video controller: the stand-in ads hold no video. */
package com.google.android.gms.ads;

public class VideoController {
    /**
     * Drops the callbacks, so onVideoEnd never runs.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
