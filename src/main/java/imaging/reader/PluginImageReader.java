/*
 * Declares an ImageReader subclass that passes its provider to the base class and keeps private
 * flags for initialization and metadata loading.
 */
package imaging.reader;

import icc.tag.IccMetadata;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;

public class PluginImageReader extends ImageReader {

	private boolean initialized = false;
	private IccMetadata source = null;
	private boolean metadataLoaded = false;

	public PluginImageReader(ImageReaderSpi originatingProvider) {
		super(originatingProvider);
	}

}
