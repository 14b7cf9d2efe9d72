/*
 * Holds one ten-byte PANOSE classification and reads each of its fields as an unsigned value from
 * 0 to 255. The constructor checks the length once, so every getter can index 0 through 9 without
 * further checks. toString walks the fields in byte order. For each field it calls nameOfSingle
 * with that field's class, and that class's static block registers a matching name table.
 */
package font.panose;

import app.array2.UserDirs;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

/**
 * The ten bytes of a PANOSE font classification.
 */
public class Panose 
{
    /**
     * The array is kept by reference, not copied, so later changes to the caller's array show up
     * in every getter.
     */
    private byte[] panoseBytes;

    public Panose(byte[] bytes) 
    {
        if (bytes == null)	            
        {
            throw new ArgumentNullException("data");
        } 
        
        // Only an array of exactly ten bytes is accepted; any shorter or longer array throws
        // before the field is set.
        if (bytes.length != 10) 
            throw new ArgumentException("data"); 
        
        panoseBytes = bytes;        
    }
    
    /**
     * Masking with 0xFF reads the byte as unsigned. For example, a stored -1 comes back as 255
     * rather than -1.
     */
    public int getSerifStyle() {	return (panoseBytes[1] & 0xFF);
            
    }
    
    public int getFamilyType() {	return (panoseBytes[0] & 0xFF);
            
    }
    
    public int getXHeight() {	return (panoseBytes[9] & 0xFF);
            
    }
    
    public int getProportion() {	return (panoseBytes[3] & 0xFF);
            
    }
    
    public int getWeight() {	return (panoseBytes[2] & 0xFF);
            
    }

    public int getArmStyle() {	return (panoseBytes[6] & 0xFF);
    
    }
    
    public int getLetterform() {	return (panoseBytes[7] & 0xFF);
            
    }
    
    public int getStrokeVariation() {	return (panoseBytes[5] & 0xFF);
            
    }
    
    public int getContrast() {	return (panoseBytes[4] & 0xFF);
            
    }
    
   @Override
   public String toString()
   {
       // Fields are appended in byte order 0 to 9, each as a label, the looked-up name and then
       // UserDirs.lineSeparator. Midline is read through getMidline, which is declared below.
       String res = "";
       
       res += "FamilyType: " + FamilyType.nameOfSingle((FamilyType.class),this.getFamilyType()) + UserDirs.lineSeparator;
       res += "SerifStyle: " + SerifStyle.nameOfSingle((SerifStyle.class),this.getSerifStyle())  + UserDirs.lineSeparator;
       res += "Weight: " + Weight.nameOfSingle((Weight.class),this.getWeight())  + UserDirs.lineSeparator;
       res += "Proportion: " + Proportion.nameOfSingle(Proportion.class,this.getProportion())  + UserDirs.lineSeparator;
       res += "Contrast: " + Contrast.nameOfSingle((Contrast.class),this.getContrast())  + UserDirs.lineSeparator;
       res += "StrokeVariation: " + StrokeVariation.nameOfSingle((StrokeVariation.class),this.getStrokeVariation())  + UserDirs.lineSeparator;
       res += "ArmStyle: " + ArmStyle.nameOfSingle((ArmStyle.class),this.getArmStyle())  + UserDirs.lineSeparator;
       res += "Letterform: " + Letterform.nameOfSingle((Letterform.class),this.getLetterform())  + UserDirs.lineSeparator;
       res += "Midline: " + Midline.nameOfSingle((Midline.class),this.getMidline())  + UserDirs.lineSeparator;
       res += "XHeight: " + XHeight.nameOfSingle((XHeight.class),this.getXHeight())  + UserDirs.lineSeparator;
    
       return res;
   }
 
    public int getMidline() {	return (panoseBytes[8] & 0xFF);
            
    }
    

}
