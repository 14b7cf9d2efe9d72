/*
 * Read-only view of a frame's placement offsets and display delay.
 */
package image.frame;

public interface FrameInfo {
    short getLeft();

    short getTop();

    short getDelay();
}
