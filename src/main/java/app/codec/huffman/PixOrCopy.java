/*
 * Represents one token of an encoded pixel stream: a literal ARGB value, a color-cache index or a
 * back-reference copy. The constructor chosen fixes the mode for good, and each mode-specific
 * accessor checks the mode through Contracts before reading. argbOrDistance is the only field that
 * can change after construction, through setArgbOrDistance.
 */
package app.codec.huffman;

import css.values.Contracts;

public class PixOrCopy {
    private final byte mode;
    // 这里的字段，其实有三种情况下的不同含义，通过mode区分：
    // mode == 0（Literal字面量）：ArgbOrDistance为ARGB值
    // mode == 1（Cache缓存）：ArgbOrDistance为缓存位置
    // mode == 2（Copy拷贝）：ArgbOrDistance为拷贝偏移量
    private int argbOrDistance;

    // 这里的字段，其实有三种情况下的不同含义（但不涉及修改），通过mode区分：
    // mode == 0（Literal字面量）：该字段未使用，默认值为1
    // mode == 1（Cache缓存）：该字段未使用，默认值为1
    // mode == 2（Copy拷贝）：拷贝长度
    private short copyLength;

    PixOrCopy(long argb) {
        this.mode = 0;
        // The long is cut to its low 32 bits, and copyLength 1 lets a literal count as a single
        // pixel.
        this.argbOrDistance = (int) argb;
        this.copyLength = 0x0001;
    }

    PixOrCopy(int idx) {
        // Masking makes a negative idx a huge unsigned value, so the first check always passes and
        // the second rejects negatives as well as values of 1024 and above.
        long unsignedIdx = idx & 0xFFFFFFFFL;
        Contracts.check(unsignedIdx >= 0L, "Does not meet the condition idx >= 0");
        Contracts.check(unsignedIdx < 1024L,
                "Does not meet the condition idx < (1 << Vp8LEncConst.MaxColorCacheBits)");
        this.mode = 1;
        this.argbOrDistance = idx;
        this.copyLength = 0x0001;
    }

    /**
     * Neither distance nor len is range-checked here.
     */
    PixOrCopy(int distance, short len) {
        this.mode = 2;
        this.argbOrDistance = distance;
        this.copyLength = len;
    }

    final int getArgbOrDistance() {
        return argbOrDistance;
    }

    final short getCopyLength() {
        return copyLength;
    }

    final void setArgbOrDistance(int distance) {
        this.argbOrDistance = distance;
    }

    final int getCacheIndex() {
        Contracts.check((mode & 0xFF) == 1,
                "Does not meet the condition this.mode == (byte) PixOrCopyMode.CacheIdx");
        // The comparison is unsigned, so a negative stored value fails it.
        Contracts.check((argbOrDistance & 0xFFFFFFFFL) < 1024L,
                "Does not meet the condition this.ArgbOrDistance < (1U << Vp8LEncConst.MaxColorCacheBits)");
        return argbOrDistance;
    }

    // 取出字面量ARGB中第index个字节（通道）
    final int getLiteralChannel(int index) {
        Contracts.check((mode & 0xFF) == 0,
                "Does not meet the condition this.mode == (byte) PixOrCopyMode.Literal");
        // The channel index 0 to 3 becomes a bit shift of 0 to 24; for example, index 2 shifts by
        // 16 and returns bits 23:16. The shift is unsigned, so the mask only trims the higher
        // bytes.
        index <<= 3;
        return ((argbOrDistance >>> index) & 0xff);
    }

    final boolean isCopy() {
        return ((mode & 0xFF) == 2);
    }

    final boolean isLiteral() {
        return ((mode & 0xFF) == 0);
    }

    final boolean isCacheIdx() {
        return ((mode & 0xFF) == 1);
    }

    final int getCopyDistance() {
        Contracts.check((mode & 0xFF) == 2,
                "Does not meet the condition this.mode == (byte) PixOrCopyMode.Copy");
        return argbOrDistance;
    }
}
