/*
 * A read-only data holder with no setters and no constructor arguments; any field not filled by
 * reflection-based code stays null, including the optional color.
 */
package mobi.alriro.newsticker.activity.adapter;

/**
 * A shop banner: its image's online folder and link, the path under external storage where it is
 * saved (starting with a separator), and an optional background colour such as "#FF2B2B2B".
 */
public class BannerBean {
    private String online;
    private String link;
    private String save;
    private String color;

    public String getOnline() {
        return online;
    }

    public String getLink() {
        return link;
    }

    public String getSave() {
        return save;
    }

    public String getColor() {
        return color;
    }
}
