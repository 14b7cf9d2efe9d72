/*
 * Holds the settings a PDF export reads, with their defaults, and checks them in validate.
 * Compression, color and level settings are plain int codes; validate rejects PDF/A output
 * combined with encryption or with an LZW text or image compression choice.
 */
package pdf.writer;

import app.chart.layout.ItemFilter;
import drawing.paint.ArgbColor;
import psd.error.ArgumentException;

public class PdfOptions {

	private ItemFilter profile;
	private int pdfVersion;
	private PdfWriterOptions encryption;
	private boolean tagged;
	private int colorSpace;
	private int textCompression = 3;
	private int imageCompression = 0;
	private int streamCompression;
	private FieldCollection metadata;
	private boolean compressed;
	private int quality = 95;
	private int pdfaLevel = 0;
	private IntHolder buffer;
	private boolean linearized;
	private int compressionLevel = 2;
	private ArgbColor mode = ArgbColor.WHITE;
	private long streamBufferSize = 8;
	/**
	 * Headings whose level is below this number get an outline entry; 0 leaves them all out.
	 */
	private int headingsOutlineLevels = 0;
	/**
	 * Outline level of bookmark entries; 0 keeps bookmarks out of the outline.
	 */
	private int bookmarksOutlineLevel = 1;

	/**
	 * metadata and buffer are created here so their getters return objects from the start; other
	 * fields keep their declared defaults, e.g. quality 95 and textCompression 3, while profile
	 * and encryption stay null.
	 */
	public PdfOptions() {
		metadata = new FieldCollection();
		linearized = false;
		buffer = new IntHolder();
	}

	/**
	 * Only levels 1 and 2 count as PDF/A; the default 0 turns the checks in validate off.
	 */
	public boolean isPdfA() {
		final int l = pdfaLevel;
		return l == 1 || l == 2;
	}

	public void validate() {
		// The PDF/A checks run first, so a PDF/A request that also sets encryption fails with the
		// combined message.
		if (isPdfA()) {
			if (isEncrypted()) {
				throw new ArgumentException("You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
			}
			// 2 selects LZW text compression
			if (textCompression == 2) {
				throw new ArgumentException("LZW text compression algorithm does not conforms with PDF/A standard.");
			}
			// 4 and 5 select the LZW image compression variants
			final int x = imageCompression;
			if (x == 4 || x == 5) {
				throw new ArgumentException("LZW image compression algorithms does not conforms with PDF/A standard.");
			}
		}
		if (encryption != null) {
			throw null;
		}
	}

	public int getImageCompression() {
		return imageCompression;
	}

	public IntHolder getBuffer() {
		return buffer;
	}

	public int getPdfVersion() {
		return pdfVersion;
	}

	public int getPdfaLevel() {
		return pdfaLevel;
	}

	/**
	 * Encryption counts as on exactly when an encryption options object is present.
	 */
	final boolean isEncrypted() {
		return encryption != null;
	}

	public PdfWriterOptions getEncryption() {
		return encryption;
	}

	public boolean isTagged() {
		return tagged;
	}

	public int getColorSpace() {
		return colorSpace;
	}

	public int getTextCompression() { return textCompression; }

	public int getStreamCompression() {
		return streamCompression;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public FieldCollection getMetadata() {
		return metadata;
	}

	public boolean isLinearized() {
		return linearized;
	}

	public ItemFilter getProfile() {
		return profile;
	}

	public long getStreamBufferSize() {
		return streamBufferSize;
	}

	public int getQuality() {
		return quality;
	}

	public ArgbColor getMode() {
		return mode;
	}

	public int getTextLimit() {
		return headingsOutlineLevels;
	}

	public int getLabelLimit() {
		return bookmarksOutlineLevel;
	}

	public int getCompressionLevel() {
		return compressionLevel;
	}
}
