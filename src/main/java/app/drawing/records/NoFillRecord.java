/*
 * Record type 0x60, built on FloatBoundsRecord with isCompact reporting false.
 */
package app.drawing.records;

public final class NoFillRecord extends FloatBoundsRecord {

  @Override
  protected final boolean isCompact(){
    return false;
  }

  @Override
  public final int getType(){
    return 0x60;
  }
}
