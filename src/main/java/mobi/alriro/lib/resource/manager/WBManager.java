/*
 * Looks up WBRes entries by index or by name, with a count for looping over them.
 */
package mobi.alriro.lib.resource.manager;

import mobi.alriro.lib.resource.WBRes;

/** A list of resources, read by position or by name. */
public interface WBManager {
    int getCount();

    WBRes getRes(int position);

    WBRes getRes(String name);

    boolean isRes(String name);
}
