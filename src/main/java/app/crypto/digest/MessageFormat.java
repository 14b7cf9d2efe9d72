/*
 * Abstract base that fills its inherited size tables at construction and keeps its own effective
 * key size. create casts whatever Ref.createFromName builds for a name, so a name that maps to
 * another type fails with ClassCastException.
 */
package app.crypto.digest;

public abstract class MessageFormat
  extends Point2
{
  private int effectiveKeySize;
  
  protected MessageFormat()
  {
    this.LOCK = 128;
    this.enterStyle = 64;
    this.applyStyleName = 8;
    this.keyProperties = new KeySizes[1];
    // Legal key sizes run from 40 to 128 in steps of 8 (40, 48, … 128), while the second table
    // allows only 64.
    this.keyProperties[0] = new KeySizes(40, 128, 8);
    this.algorithmFields = new KeySizes[1];
    this.algorithmFields[0] = new KeySizes(64, 64, 0);
  }
  
  public static MessageFormat create(String algName)
  {
    return (MessageFormat)Ref.createFromName(algName);
  }
  
  public static MessageFormat createDefault()
  {
    return create("System.Security.Cryptography.RC2");
  }
  
  @Override
  public int getKeySize()
  {
    return super.getKeySize();
  }
  
  // Falls back to the key size while no effective size has been set.
  public int getEffectiveKeySize()
  {
    return this.effectiveKeySize == 0 ? this.LOCK : this.effectiveKeySize;
  }
  
  @Override
  public void setEffectiveKeySize(int value)
  {
    // The superclass setter runs first, so if it rejects the value the local field keeps its old
    // one. Setting 0 makes getEffectiveKeySize fall back again.
    super.setEffectiveKeySize(value);
    this.effectiveKeySize = value;
  }
}
