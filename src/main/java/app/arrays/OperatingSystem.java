/*
 * Holds a platform id, a version and extra text, and builds a description string from them once.
 * The id picks a name prefix, and the versionFormatted flag picks between V/R notation and the
 * plain version.
 */
package app.arrays;

public class OperatingSystem implements ValueProvider {
  private int platformId;
  
  private Version version;
  
  private String extraInfo;
  
  private String descriptionCache;
  
  private boolean versionFormatted;
  
  /**
   * Rejects ids outside 0 to 9 and a null version, and stores a getValue copy of version instead of
   * the caller's reference.
   */
  public OperatingSystem(int platformId, Version version, String extraInfo) {
    if (platformId < 0 || platformId > 9)
      throw new OutOfRangeException("Illegal platform Id"); 
    if (version == null)
      throw new NullArgumentException("version"); 
    this.platformId = platformId;
    this.version = (Version)version.getValue();
    this.extraInfo = extraInfo;
  }
  
  public int getPlatformId() {
    return this.platformId;
  }
  
  public String getDescription() {
    // Built on the first call and then cached, so setVersionFormatted must run before the first
    // getDescription or toString, or the cached text keeps the old format.
    if (this.descriptionCache == null) {
      String description = "<unknown> ";
      switch (this.platformId) {
        case 0:
          description = "Microsoft Win32S ";
          break;
        case 1:
          // Id 1 reads as Windows 98 for any version above 4.0, so the 4.10 and 4.90 from detectOs
          // both give Windows 98, while 4.0 gives Windows 95.
          description = (this.version.getMajor() > 4 || (this.version.getMajor() == 4 && this.version.getMinor() > 0)) ? "Microsoft Windows 98 " : "Microsoft Windows 95 ";
          break;
        case 2:
          description = "Microsoft Windows NT ";
          break;
        case 3:
          description = "Microsoft Windows CE ";
          break;
        case 4:
        case 128:
          description = "Unix ";
          break;
        case 8:
          description = "OS/2 ";
          break;
        case 7:
          description = "Mac OS ";
          break;
        case 6:
          description = "Mac OS X ";
          break;
        case 5:
          description = "XBox ";
          break;
        case 9:
          description = "IBM i ";
          break;
      } 
      // E.g. id 9, version 7.4, the flag set and extra text "SP1" give "IBM i V7R4 SP1".
      if (this.versionFormatted) {
        description = description + StringHelper.formatMessage("V{0}R{1}", new Object[] { Integer.valueOf(this.version.getMajor()), Integer.valueOf(this.version.getMinor()) });
        if (!StringHelper.isNullOrEmpty(this.extraInfo))
          description = description + " " + this.extraInfo; 
      } else if (StringHelper.isNullOrEmpty(this.extraInfo)) {
        description = (new StringBuilder(String.valueOf(description))).append(this.version.toString()).toString();
      } else {
        description = (new StringBuilder(String.valueOf(description))).append(this.version.formatComponents(2)).append(" ").append(this.extraInfo).toString();
      } 
      this.descriptionCache = description;
    } 
    return this.descriptionCache;
  }
  
  protected final void setVersionFormatted(boolean valueIn) {
    this.versionFormatted = valueIn;
  }
  
  @Override
  public Object getValue() {
    OperatingSystem copy = new OperatingSystem(this.platformId, this.version, this.extraInfo);
    copy.versionFormatted = this.versionFormatted;
    return copy;
  }
  
  @Override
  public String toString() {
    return getDescription();
  }
}
