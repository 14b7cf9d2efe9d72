/*
 * Requires implementers to test an ImageOptions value and to supply an ImageFactory.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface RectProvider {
 
     public boolean supports(ImageOptions options);
  
     
    public ImageFactory getShape();
}
