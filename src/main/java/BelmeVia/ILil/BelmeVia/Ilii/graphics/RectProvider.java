/*
 * Requires implementers to test an ImageOptions value and to supply an ImageFactory.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface RectProvider extends TimeSource {
 
     public boolean accepts(ImageOptions options);
  
     
    public ImageFactory getShape();
}
