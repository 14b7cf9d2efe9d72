/*
 * Statistics of one of the two run interruption contexts of a JPEG-LS scan: the accumulated
 * magnitude A, the count N, the count Nn of negative errors and the interruption type (0 when the
 * neighbours differ, 1 when they are equal), which is also the offset of its mapped errors.
 */
package app.jpeg.segment;

final class PdfFont {

    private final int type;
    private final int reset;
    private int a;
    private int n = 1;
    private int nn;

    PdfFont(int type, int a, int reset) {
        this.type = type;
        this.a = a;
        this.reset = reset;
    }

    /** The interruption type, added to a mapped error before it is turned back into an error. */
    int getPosition() {
        return type;
    }

    /** The Golomb parameter k of this context. */
    int getK() {
        int temp = a + (n >> 1) * type;
        int nTest = n;
        int k = 0;
        while (nTest < temp) {
            nTest <<= 1;
            k++;
        }
        return k;
    }

    int getLimit() {
        return getK();
    }

    /** 1 when the error's sign is carried by the low bit of its mapped value, else 0. */
    int computeOffset(int errorValue, int k) {
        if (k == 0 && errorValue > 0 && 2 * nn < n) {
            return 1;
        }
        if (errorValue < 0 && 2 * nn >= n) {
            return 1;
        }
        if (errorValue < 0 && k != 0) {
            return 1;
        }
        return 0;
    }

    /** The error whose mapped value plus the interruption type is temp. */
    int valueAt(int temp, int k) {
        boolean map = (temp & 1) != 0;
        int magnitude = (temp + (map ? 1 : 0)) / 2;
        if ((k != 0 || 2 * nn >= n) == map) {
            return -magnitude;
        }
        return magnitude;
    }

    int readAt(int temp, int k) {
        return valueAt(temp, k);
    }

    /** Adds one coded error and its mapped value. */
    void update(int errorValue, int mappedValue) {
        if (errorValue < 0) {
            nn++;
        }
        a += (mappedValue + 1 - type) >> 1;
        if (n == reset) {
            a >>= 1;
            n >>= 1;
            nn >>= 1;
        }
        n++;
    }
}
