package mobi.alriro.squarequick.helper;

/**
 * The same press feedback as {@link mobi.alriro.newsticker.util.ClickStyle}, under the name the
 * square editor's screens use.
 */
public class ClickStyle extends mobi.alriro.newsticker.util.ClickStyle {
}
