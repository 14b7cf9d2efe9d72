/*
 * Static helpers built on java.io.File: they find the working directory, create directory trees,
 * test for directories and list files. listNames turns a wildcard pattern into a regular
 * expression through WildcardFilter and lets File.list apply it. It returns each accepted name
 * joined to the directory's absolute path.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.StringHelper;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;

import java.io.File;
import java.util.regex.Pattern;

/**
 * <p>
 * Utility functions to work with directories.
 * </p>
 *
 */
public class Directory
{

	/**
	 * The absolute path of "." ends in a "." entry, e.g. /work/app/., so its parent is the working
	 * directory itself, /work/app.
	 */
	public static String getWorkingDirectory()
	{
		File base = new File(".");
		return new File(base.getAbsolutePath()).getParent();

	}


	public static FilePath createDirectory(String path)
	{

		if (path == null)
			throw new NullArgumentException("path");
		if (path.length() == 0)
			throw new OutOfRangeException("Path is empty");
		if (StringHelper.trimWhitespace(path).length() == 0)
			throw new OutOfRangeException("Only blank characters in path");
		File dir = new File(path);
		// mkdirs returns false when the directory already exists, so a false result fails only
		// when the path is not an existing directory, e.g. when it names a regular file.
		if (!dir.mkdirs() && (!dir.isDirectory() || !dir.exists()))
			throw new StreamIoException("DirectoryInfo was not created");
		return new FilePath(path, true);
	}

	public static boolean isDirectory(String d)
	{

		// Null or empty input returns false without touching the file system.
		return !((d == null) || (d.length() == 0)) && new File(d).isDirectory();
	}


	/**
	 * <p>
	 * Lists the full paths of the files in a directory whose names match the
	 * given wildcard pattern (* and ? are supported).
	 * </p>
	 *
	 * @param path
	 * @param pattern
	 * @return
	 */
	public static String[] listNames(String path, String pattern)
	{
		if (path == null)
			throw new NullArgumentException("path");
		File dir = new File(path);
		WildcardFilter filter = new WildcardFilter(pattern, true);
		String[] list = null;
		// File.list returns null when the path is not a directory it can read; that case gives an
		// empty array instead.
		String[] dirlist = dir.list(filter);
		if (dirlist != null)
		{
			list = new String[dirlist.length];
			for (int i = 0; i < dirlist.length; i++)
				list[i] = Alignment.combinePath(dir.getAbsolutePath(), dirlist[i]);
		}
		else
			list = new String[0];
		return list;
	}


	public static String[] listAll(String path)
	{

		if (path == null)
			throw new NullArgumentException("path");
		return listNames(path, "*.*");
	}



	static final class WildcardFilter implements java.io.FilenameFilter
	{

		private java.util.regex.Pattern pattern_;
		private boolean matchFiles_;

		public WildcardFilter(String pattern, boolean matchFiles)
		{
			// This compares references: the "*.*" literal from listAll is the same interned
			// string, so it takes this match-all branch, while an equal string built at run time
			// goes through the translation below.
			if (pattern == "*.*")
			{
				pattern_ = Pattern.compile("^.*$");
			}
			else
			{
				// Dots are escaped first, so the dots added for * and ? stay wildcards; e.g.
				// "a?c.txt" becomes ^a.c\.txt$, matched case-insensitively.
				pattern = pattern.replace(".", "\\.");
				pattern = pattern.replace("*", ".*");
				pattern = pattern.replace("?", ".");
				pattern = "^" + pattern + "$";
				pattern_ = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			}
			matchFiles_ = matchFiles;
		}

		@Override
		public final boolean accept(File dir, String fileName)
		{

			String filePath = Alignment.combinePath(dir.getAbsolutePath(), fileName);
			File f = new File(filePath);
			// When matchFiles_ is true only regular files pass; when it is false only directories
			// pass.
			if ((matchFiles_ && f.isFile()) || (!matchFiles_ && f.isDirectory()))
			{
				Pattern p = pattern_;
				String fn = fileName;
				// a file without an extension may still match a pattern ending in ".*" or "."
				if (f.isFile() && !StringHelper.contains(fileName, "."))
				{
					// For a dotless file name a trailing \..* or \. is dropped from the pattern,
					// so ^.*\..*$ becomes ^.*.*$ and ^data\.$ becomes ^data$.
					String pt = pattern_.pattern();
					if (pt.endsWith("\\..*$"))
						pt = StringHelper.replaceString(pt, "\\..*$", ".*$");
					if (pt.endsWith("\\.$"))
						pt = StringHelper.replaceString(pt, "\\.$", "$");
					p = Pattern.compile(pt);
				}
				else
					fn = f.getName();
				java.util.regex.Matcher m = p.matcher(fn);
				// The pattern is anchored with ^ and $, so find accepts only a match of the whole
				// name.
				return m.find();
			}
			return false;
		}
	}
}
