/*
 * Stand-in for Glide's Transition: the animation of a resource into its target (none here).
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
