/*
 * Holds two static label strings for the text and background colour choices.
 */
package mobi.alriro.lib.instatextview.textview;

/** Labels of the text editor's colour choices; the host sets them. */
public class EditColorView {
    public static String text_text_color;
    public static String text_backround_color;
}
