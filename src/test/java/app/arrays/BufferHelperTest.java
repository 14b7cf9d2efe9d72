package app.arrays;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * A block copy moves exactly the bytes asked for, little-endian within each element.
 */
public class BufferHelperTest {
    @Test
    public void copiesTrailingBytesOfAPartialElement() {
        int[] source = {0x04030201, 0x08070605};
        int[] target = new int[2];
        BufferHelper.copy(SystemArray.wrapVector(source), 0, SystemArray.wrapVector(target), 0, 6);
        assertArrayEquals(new int[] {0x04030201, 0x0605}, target);
    }
}
