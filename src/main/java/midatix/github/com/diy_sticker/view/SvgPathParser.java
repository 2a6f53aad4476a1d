/*
 * Thin wrapper over the support library's PathParser, which throws a RuntimeException for
 * malformed path data.
 */
package midatix.github.com.diy_sticker.view;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;

/** Turns the d attribute of an SVG path into a Path. */
public class SvgPathParser {

    public Path parsePath(String d) {
        return PathParser.createPathFromPathData(d);
    }
}
