/*
 * Wraps one BlockInfo array, stored and returned as the same reference.
 */
package app.stream.codec;

public class BlockInfoHolder {

  private BlockInfo[] blocks;

  public void setBlocks(BlockInfo[] value) {
    this.blocks = value;
  }

  public BlockInfo[] getBlocks() {
    return this.blocks;
  }
}
