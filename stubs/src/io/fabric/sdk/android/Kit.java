// Stand-in for Fabric (io.fabric.sdk.android.Kit): the base type of what Fabric.with accepts; it holds nothing.
package io.fabric.sdk.android;

/**
 * Has no members, unlike Fabric's Kit.
 */
public abstract class Kit<Result> {
}
