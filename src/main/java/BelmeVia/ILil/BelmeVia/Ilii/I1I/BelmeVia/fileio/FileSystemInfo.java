/*
 * Base class for file-system entries. Subclasses supply getName, and the base class turns it into
 * a normalized name through PropertyBase.normalize. fullPath stays null until a subclass sets it.
 * validateFileName rejects names that are null or only whitespace.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import app.array2.DateTime;
import app.arrays.StringHelper;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

/**
 * <p>
 * An abstract class for representing information of the file system.
 * </p>
 *
 */
public abstract class FileSystemInfo
{

	private static DateTime fileTimeBase = new DateTime(1601,
			1, 1);

	protected java.lang.String normalized;

	private boolean initialized = false;

	protected java.lang.String fullPath = null;

	protected FileSystemInfo()
	{
		super();
	}

	protected static void validateFileName(String name)
	{
		// A null name is reported under the argument name "path".
		if (name == null)
			throw new NullArgumentException("path");
		if (StringHelper.trimWhitespace(name).length() == 0)
			throw new OutOfRangeException("An empty file name is not valid.");
	}


	public abstract java.lang.String getName();

	public java.lang.String getNormalized()
	{
		return Alignment.setX(getName());
	}


	public java.lang.String getFullPath()
	{
		return fullPath;
	}

}
