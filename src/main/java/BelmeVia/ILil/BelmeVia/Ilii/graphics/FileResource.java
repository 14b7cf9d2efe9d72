/*
 * A SubStream over a file opened through FileUtils2. The static create factory validates the path
 * and opens the stream, and the private constructor records the stream's path. On disposal the
 * file is closed by path only when both modified and opened are set, and the base class cleanup
 * then runs.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.file.FileStream;
import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

public final class FileResource extends SubStream {
	private final boolean modified;

	private boolean opened;

	private final String filePath;

	private FileResource(FileStream stream, boolean existing, boolean readWrite, boolean formatSupportsAppend,
			boolean outputClosed) {
		super(stream, true, outputClosed);
		modified = false;
		opened = false;
		filePath = stream.getPath();
	}

	/**
	 * Creates the file resource.
	 *
	 * @param fileLocation
	 *            The path to the file to open.
	 *
	 * @exception ArgumentNullException
	 *                <code>fileLocation</code> is null or empty.
	 */
	static FileResource create(String fileLocation, boolean modifiedClosed) {
		if (StringUtils2.isNullOrEmpty(fileLocation)) {
			throw new ArgumentNullException("fileLocation");
		}

		// The constructor receives false, false, true, true, so SubStream is built with
		// outputClosed set to true.
		return new FileResource(FileUtils2.open(fileLocation, 3, 3, 3), false, false, true, true);
	}

	@Override
	protected final void onDispose() {
		if (modified) {
			// opened is cleared after closing, so a repeated onDispose does not close the same
			// path twice.
			if (opened) {
				FileUtils2.close(filePath);
				opened = false;
			}
		}
		// Runs after any path close, so the base cleanup always happens last.
		super.onDispose();
	}
}
