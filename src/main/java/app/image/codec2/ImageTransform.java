/*
 * Single-step contract; TransformBase implements getMcuStride as the call that runs the whole
 * transform.
 */
package app.image.codec2;

public interface ImageTransform {
    void getMcuStride();
}
