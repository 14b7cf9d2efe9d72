/*
 * Stand-in for Glide's Priority enum, under the name the app calls it by.
 */
package com.bumptech.glide;

public enum Iu4e28iL {
    IMMEDIATE, HIGH, NORMAL, LOW
}
