/*
 * Adds a ShareType to a WBRes so a share button knows which target it stands for.
 */
package mobi.alriro.squarequick.resource.res;

import mobi.alriro.lib.resource.WBRes;

/**
 * A share target of the share screen.
 */
public class ShareRes extends WBRes {

    public enum ShareType {
        INSTAGRAM, WHATSAPP, FACEBOOK, MESSENGER, OTHER
    }

    private ShareType shareType;

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }
}
