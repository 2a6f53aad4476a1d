/*
 * Lists the folders that a saved image may be written to.
 */
package mobi.alriro.lib.bitmap.output.save;

/**
 * Where SaveToSD writes. PICTURESAPPDIR is the app's own folder in the shared Pictures folder.
 */
public enum SaveDIR {
    PICTURESAPPDIR
}
