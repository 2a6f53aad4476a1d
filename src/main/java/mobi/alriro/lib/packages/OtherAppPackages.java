/*
 * Package name constants for the apps that photos are shared to; ShareOtherApp passes
 * instagramPackage to the package manager to learn whether that app is installed.
 */
package mobi.alriro.lib.packages;

/** Package names of the apps that photos are shared to or that the settings open. */
public class OtherAppPackages {
    public static final String instagramPackage = "com.instagram.android";
    public static final String facebookPackage = "com.facebook.katana";
    public static final String twitterPackage = "com.twitter.android";
    public static final String snapchatPackage = "com.snapchat.android";
    public static final String whatsappPackage = "com.whatsapp";
}
