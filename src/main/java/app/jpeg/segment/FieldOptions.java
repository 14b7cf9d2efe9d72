/*
 * Statistics of one regular-mode context of a JPEG-LS scan: the accumulated error magnitude A,
 * the bias sum B, the prediction correction C and the occurrence count N. The Golomb parameter k
 * is the smallest shift that lifts N to A; update halves the sums once N reaches the reset
 * threshold and moves C by one toward the running bias.
 */
package app.jpeg.segment;

final class FieldOptions {

    private int a;
    private int b;
    private int c;
    private int n = 1;

    /** Starts a context with the accumulated magnitude a, which the coder derives from the sample range. */
    FieldOptions(int a) {
        this.a = a;
    }

    /** The Golomb parameter k of this context; never more than 16. */
    int getTableIndex() {
        int k = 0;
        while ((n << k) < a && k < 16) {
            k++;
        }
        return k;
    }

    int getContext() {
        return getTableIndex();
    }

    /** The prediction correction C, from -128 to 127. */
    int getDelta() {
        return c;
    }

    int getOffset() {
        return getDelta();
    }

    /**
     * The mask an error is xored with for k = 0 (k | near in lossless coding): -1 when the bias
     * sum says the errors lean negative, else 0.
     */
    int predict(int k) {
        if (k != 0) {
            return 0;
        }
        return SignUtil.signMask(2 * b + n - 1);
    }

    int errorFor(int k) {
        return predict(k);
    }

    /** Adds one coded error; near is the near-lossless bound, reset the count that halves the sums. */
    void update(int errorValue, int near, int reset) {
        a += Math.abs(errorValue);
        b += errorValue * (2 * near + 1);
        if (n == reset) {
            a >>= 1;
            b >>= 1;
            n >>= 1;
        }
        n++;
        if (b + n <= 0) {
            b += n;
            if (b <= -n) {
                b = -n + 1;
            }
            if (c > -128) {
                c--;
            }
        } else if (b > 0) {
            b -= n;
            if (b > 0) {
                b = 0;
            }
            if (c < 127) {
                c++;
            }
        }
    }
}
