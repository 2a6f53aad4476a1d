/* Stand-in for the Fabric services host: it keeps the kits it is given and sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... given) {
        kits = given;
    }
}
