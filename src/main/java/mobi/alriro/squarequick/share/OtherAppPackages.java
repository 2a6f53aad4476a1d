package mobi.alriro.squarequick.share;

/** The share screen's name for {@link mobi.alriro.lib.packages.OtherAppPackages}. */
public class OtherAppPackages extends mobi.alriro.lib.packages.OtherAppPackages {
}
