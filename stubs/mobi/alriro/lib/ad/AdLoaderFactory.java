/* Stand-in for the ad loader factory: hands out the stand-in banner loader. */
package mobi.alriro.lib.ad;

public class AdLoaderFactory {

    public static Object getDefaultAdLoader() {
        return new AdmobAdLoder();
    }
}
