/* Stand-in for a Fabric kit (crash and analytics services): it does nothing. */
package io.fabric.sdk.android;

public class Kit {
}
