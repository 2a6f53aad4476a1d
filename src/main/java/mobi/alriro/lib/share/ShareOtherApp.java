/*
 * Asks the package manager for the package info of instagramPackage; a missing app makes the
 * lookup throw NameNotFoundException, which becomes false.
 */
package mobi.alriro.lib.share;

import android.content.Context;
import android.content.pm.PackageManager;

import mobi.alriro.lib.packages.OtherAppPackages;

/** Whether the apps that photos are shared to are installed. */
public class ShareOtherApp {

    public static boolean isInstagramInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(OtherAppPackages.instagramPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
