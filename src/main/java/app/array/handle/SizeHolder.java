/*
 * Keeps an int size, changed only through setSize, next to an ImageParams created with each
 * instance.
 */
package app.array.handle;

import app.core.internal.imaging.formats.common.jpeg.ImageParams;

public class SizeHolder {
    private int size; // 4字节
    private ImageParams store = new ImageParams();

    /**
     * 设置大小。
     *
     * @param size 大小
     */
    public void setSize(int size) {
        this.size = size;
    }
}
