/*
 * Static helpers wrap FileStream construction and java.io.File checks, and share no state.
 * openFile and openDefault only choose the mode, access and share integers given to the FileStream
 * constructor. deleteFile checks its argument in stages before it touches the file system.
 * fileExists returns false instead of throwing on bad input.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;

import java.io.File;

/**
 * Exposes static methods for opening, checking and deleting files.
 */
public class FileHelper {

	/**
	 * Opens a {@link FileStream} on the specified path.
	 * 
	 * @param path
	 *            The file to open.
	 * @param mode
	 *            The file mode value.
	 * @return A file stream.
	 */
	public static FileStream openFile(String path, int mode) {
		// mode 6 opens with access 2, every other mode with access 3
		return new FileStream(path, mode, (mode == 6) ? 2 : 3, 0);
	}

	/**
	 * Deletes the specified file.
	 * 
	 * @param path
	 *            The name of the file to be deleted.
	 */
	public static void deleteFile(String path) {
		if (path == null) {
			throw new NullArgumentException("path");
		}

		// A whitespace-only path such as "   " trims to length zero and is rejected as out of
		// range, separately from the null case above.
		if (StringHelper.trimWhitespace(path).length() == 0) {
			throw new OutOfRangeException("path");
		}

		// The resolved path is checked only when it is non-empty; a null or empty result skips the
		// Directory.isDirectory test and goes straight on to deletion.
		String resolvedPath = Alignment.getParentPath(path);
		if (!StringHelper.isNullOrEmpty(resolvedPath) && !Directory.isDirectory(resolvedPath)) {
			throw new ArgumentValueException(StringHelper.formatMessage("Could not find a part of the path \"{0}\".", path));
		}

		// The File is built from the caller's path, not from resolvedPath.
		File file = new File(path);

		// A missing file or a directory makes isFile false, so the method returns without error;
		// only a failed delete of an existing file throws.
		if (file.isFile() && file.exists() && !file.delete()) {
			throw new StreamIoException("File was not deleted: " + path);
		}
	}

	/**
	 * Determines whether the specified file exists.
	 * 
	 * @param path
	 *            The file to check.
	 * @return true if path names an existing file; false if path is null, a zero-length string or
	 *         not an existing file.
	 */
	public static boolean fileExists(String path) {
		if (path == null)
			return false;

		if (path.length() == 0)
			return false;

		File file = new File(path);
		// A directory fails isFile, so a path naming a directory returns false.
		return file.isFile() && file.exists();
	}

	/**
	 * Creates a {@link StreamTextReader} for the given string.
	 *
	 * @param methodName
	 *            The string passed to the new object.
	 * @return The new object.
	 */
	public static StreamTextReader methodOverride(String methodName) {
		return new StreamTextReader(methodName);
	}

	/**
	 * Opens a {@link FileStream} on the specified path with mode 3, access 1 and share 1.
	 *
	 * @param path
	 *            The file to open.
	 * @return A file stream on the specified path.
	 */
	public static FileStream openDefault(String path) {
		return new FileStream(path, 3, 1, 1);
	}
}
