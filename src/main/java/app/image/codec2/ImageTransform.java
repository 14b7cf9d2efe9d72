/*
 * Single-step contract; TransformBase implements apply as the call that runs the whole
 * transform.
 */
package app.image.codec2;

public interface ImageTransform {
    void apply();
}
