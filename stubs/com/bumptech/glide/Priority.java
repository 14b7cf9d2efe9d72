/*
 * Stand-in for Glide's Priority enum.
 */
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
