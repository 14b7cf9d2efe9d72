/*
 * Stand-in for OpenImage's MediaType (io.github.flyjingfish:openimagelib, an AAR).
 */
package com.flyjingfish.openimagelib.enums;

public enum MediaType {
    IMAGE, VIDEO
}
