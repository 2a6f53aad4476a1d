package mobi.alriro.lib.instatextview.resource;

import mobi.alriro.lib.resource.manager.WBManager;

/** The text library's name for a resource list, such as the fonts. */
public interface TManager extends WBManager {
}
