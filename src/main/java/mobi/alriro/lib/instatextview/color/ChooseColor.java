/*
 * Receives each colour picked by a swatch tap, as one ARGB int.
 */
package mobi.alriro.lib.instatextview.color;

/** Told of each colour picked in the text editor's colour panels. */
public interface ChooseColor {
    void choosecolor(int color);
}
