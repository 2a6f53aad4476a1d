/*
 * Maps a package name to a folder name: a fixed name for this app, otherwise the text after the
 * last dot, so a.b.cam gives cam and a name with no dot comes back whole.
 */
package mobi.alriro.lib.packages;

/** This app's package and the name of its folder on external storage. */
public class AppPackages {
    public static final String squareQuickPackage = "nocrop.photoeditor.squarequick";

    /** The folder name of the app with package pkg: its name, or else the package's last part. */
    public static String getAppName(String pkg) {
        if (squareQuickPackage.equals(pkg)) {
            return "SquareQuick";
        }
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }
}
