/*
 * Hands out unique temp file paths and records each one in a shared list, so deleteTempFile
 * removes only files this class issued. Both methods hold the same lock while they touch the list.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;
import app.array2.GuidFormatter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Keeps track of the temp files created by the library.
 */
public class TempFiles
{
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(TempFiles.class.getName());

	static
	{
		// records are not passed on to the parent handlers
		LOG.setUseParentHandlers(false);
	}

	/**
	 * The temp file names
	 */
	private static List<String> tempFileNames;
	private static boolean cleanupEnabled = false;
	private static final Object lock = new Object();
	private static boolean initialized = false;

	private static java.lang.ThreadLocal<Boolean> threadActive = new ThreadLocal<Boolean>();
	private static java.lang.ThreadLocal<?> threadValue = new ThreadLocal<>();

	/**
	 * Gets the temp file name.
	 */
	static String createTempFileName(String extension)
	{
		synchronized (lock)
		{
			if (tempFileNames == null)
			{
				tempFileNames = new ArrayList<String>();
			}

			// A separator is put between the temporary directory and the prefix, so the file lands
			// inside that directory. The extension is appended unchanged.
			String tempFileName = PathUtils.getTempPath() + java.io.File.separator + "acme_temp_" + GuidFormatter.newGuid().toString() + extension;
			tempFileNames.add(tempFileName);
			return tempFileName;
		}
	}

	/**
	 * Deletes the temp file.
	 */
	static void deleteTempFile(String name)
	{
		synchronized (lock)
		{
			if (tempFileNames != null && tempFileNames.contains(name))
			{
				File file = new File(name);
				if (file.exists() && file.isFile())
				{
					if (!file.delete())
					{
						LOG.log(Level.INFO, "Temp file can't be deleted.");
					}
				}

				// The name is dropped from the list even when deletion fails or the path is not a
				// regular file.
				tempFileNames.remove(name);
			}
		}
	}
}
