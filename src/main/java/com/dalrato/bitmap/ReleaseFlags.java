/*
 * Holds the build flag that App reads to switch debug logging off.
 */
package com.dalrato.bitmap;

public final class ReleaseFlags {

    /**
     * 标识APP等于release版
     */
    public static final Boolean RELEASE_BUILD = true;


}
