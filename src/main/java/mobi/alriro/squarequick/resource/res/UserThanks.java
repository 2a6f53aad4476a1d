/*
 * Holds one name, exposed read-only through getName.
 */
package mobi.alriro.squarequick.resource.res;

/**
 * A user named on the thanks list.
 */
public class UserThanks {
    private String name;

    public String getName() {
        return name;
    }
}
