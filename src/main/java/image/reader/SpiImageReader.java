/*
 * Registers as a javax.imageio ImageReader, and each overridden method returns a fixed value
 * whatever its arguments. Width, height and image count are zero. The image, stream and image
 * metadata, and image types are null. Callers must therefore check for null before they use any of
 * these results.
 */
package image.reader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

public class SpiImageReader extends ImageReader {

	public SpiImageReader(ImageReaderSpi originatingProvider) {
		// The ImageReader base class keeps this provider and returns it from
		// getOriginatingProvider.
		super(originatingProvider);
	}

	@Override
	public int getWidth(int imageIndex) {
		return 0;
	}

	@Override
	public int getHeight(int imageIndex) {
		return 0;
	}

	@Override
	public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
		return null;
	}

	@Override
	public IIOMetadata getStreamMetadata() throws IOException {
		return null;
	}

	@Override
	public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
		return null;
	}

	@Override
	public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
		return null;
	}

	@Override
	public int getNumImages(boolean allowSearch) throws IOException {
		// Returns zero whatever allowSearch is, so a caller looping up to this count reads no
		// images.
		return 0;
	}

}
