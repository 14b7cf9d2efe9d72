/*
 * Concrete ImageWriter that does nothing. Every metadata query and conversion returns null, and
 * write accepts any input without producing output. Subclasses can override only the methods they
 * need and inherit the empty behaviour for the rest.
 */
package imageio.spi.base;

import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class BaseImageWriter extends ImageWriter {
   /**
    * Constructs an <code>ImageWriter</code> and sets its
    * <code>originatingProvider</code> instance variable to the
    * supplied value.  It is up to subclasses to make use of the
    * provider, if non-<code>null</code>.
    *
    * <p>  The output type will not be set, but will be <code>null</code>.
    *
    * @param originatingProvider the <code>ImageWriterSpi</code> that
    * is constructing this object, or <code>null</code>.
    */
   public BaseImageWriter(ImageWriterSpi originatingProvider) {
      super(originatingProvider);
   }

   /**
    * Null is an allowed answer under the ImageWriter contract and tells callers that no default
    * stream metadata is offered.
    */
   public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
      return null;
   }

   /**
    * The image type and param are ignored, so every caller gets null whatever image it describes.
    */
   public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType,
                                              ImageWriteParam     param) {
      return null;
   }

   /**
    * Conversion always yields null, so any stream metadata a caller passes in is dropped.
    */
   public IIOMetadata convertStreamMetadata(IIOMetadata  inData,
                                            ImageWriteParam param) {
      return null;
   }

   /**
    * Same as the stream case: the image metadata passed in is always discarded.
    */
   public IIOMetadata convertImageMetadata(IIOMetadata  inData,
                                           ImageTypeSpecifier imageType,
                                           ImageWriteParam    param) {
      return null;
   }

   /**
    * The body is empty, so nothing reaches the output and no IOException is ever thrown, despite
    * the declaration.
    */
   public void write(IIOMetadata streamMetadata,
                     IIOImage image,
                     ImageWriteParam param) throws IOException {
   }

}
