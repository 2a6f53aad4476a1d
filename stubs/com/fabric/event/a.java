/* Stand-in for the analytics event service the Application starts: it sends nothing. */
package com.fabric.event;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
