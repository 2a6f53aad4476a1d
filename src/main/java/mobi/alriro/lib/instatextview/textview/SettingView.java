/*
 * Holds two static label strings for the text shadow and alignment settings.
 */
package mobi.alriro.lib.instatextview.textview;

/** Labels of the text editor's settings (shadow, alignment); the host sets them. */
public class SettingView {
    public static String text_text_shadow;
    public static String text_Alignment;
}
