/*
 * Finds font directories for the current OS. getFontPaths switches on PlatformDetector.getOsType
 * and returns the WINDIR Fonts folder on Windows or a fixed list on macOS. On Unix-like systems it
 * returns the dir entries of up to three fontconfig files, or the default directories that exist
 * when those files give none. getInstance creates one shared instance lazily. Every getFontPaths
 * call reads the files and directories again. On the Unix-like path, read failures are logged and
 * skipped, so they lead to fewer paths rather than an exception.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

import psd.error.InvalidOperationException;
import xpath.expr.XmlDocumentImpl;
import xpath.expr.XmlNode;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;

import java.util.Iterator;

public class FontPathFinder implements FontPathSource {
	/**
	 * These candidates are checked in this order. The home-based entry is resolved once, when the
	 * instance is built.
	 */
	private String[] defaultFontDirs = {
		"/usr/share/fonts",
		PathUtils.combine(System.getProperty("user.home"), ".fonts"),
		"/usr/local/share/fonts",
		"/usr/X11R6/lib/X11/fonts",
		"/usr/openwin/lib/X11/fonts",
		"/opt/kde3/share/fonts",
		"/usr/share/X11/fonts",
		"/run/current-system/sw/share/X11-fonts"
	};

	private FontPathFinder() {
	}
	private static FontPathSource instance;

	/**
	 * Collects the text of every dir element in document order, keeping duplicates. A value that
	 * starts with "~" loses its first two characters, and the rest is joined under user.home. The
	 * finally block disposes the iterator when it is Disposable, even if the loop throws.
	 */
	private static String[] readDirsFromConfig(String fileName) {
		app.collections2.ResizableList list = new app.collections2.ResizableList();
		XmlDocumentImpl doc = new XmlDocumentImpl();
		doc.parseText(fileName);
		Iterator pos = doc.getElementsByTagName("dir").getIterator();
		try {
			while (pos.hasNext()) {
				XmlNode current = (XmlNode) pos.next();
				String fontDir = current.getInnerText();
				if (fontDir.startsWith("~")) {
					fontDir = PathUtils.combine(System.getProperty("user.home"), StringUtils2.remove(fontDir, 0, 2));
				}
				list.addItem(fontDir);
			}
			return (String[]) list.toArray(new String[0]);
		} finally {
			if (app.arrays.TypeUtil.isInstance(pos, Disposable.class)) {
				((Disposable) pos).dispose();
			}
		}
	}


	public static FontPathSource getInstance() {
		if (instance == null) {
			instance = new FontPathFinder();
		}
		return instance;
	}

	/**
	 * A SecurityException while reading WINDIR yields StringUtils2.EMPTY instead of an exception,
	 * so the Windows branch still returns a one-element array.
	 */
	private static String getWindowsFontDir() {
		try {
			return PathUtils.combine(UserDirs.getEnvValue("WINDIR"), "Fonts");
		} catch (SecurityException ex) {
		}
		return StringUtils2.EMPTY;
	}

	private String[] readFontConfigPaths() {
		final String[] fcFiles = new String[]{
				"/etc/fonts/fonts.conf",
				PathUtils.combine(System.getProperty("user.home"), ".fonts.conf"),
				PathUtils.combine(System.getProperty("user.home"), ".config/fontconfig/fonts.conf")
		};
		app.collections2.ResizableList fontDirs = new app.collections2.ResizableList();
		// Files are read in the order listed, and their directories are appended, so /etc entries
		// come before per-user ones. An exception for one file is logged and the remaining files
		// are still read.
		for (int i = 0; i < 3; ++i) {
			String confFile = fcFiles[i];
			try {
				if (FileUtils2.isFile(confFile)) {
					fontDirs.addRange(readDirsFromConfig(confFile));
				}
			} catch (Exception e) {
				app.core.runtime.platform.system.lib.Contracts.Logger2.print(
						StringUtils2.formatInvariant("Error occurs on reading file: '{0}'.{1}", confFile, e.getMessage()));
			}
		}
		// Fall back to the well-known directories when no configuration listed any
		if (fontDirs.isEmpty()) {
			final String[] localDefaultFontDirs = defaultFontDirs;
			for (int i = 0; i < localDefaultFontDirs.length; ++i) {
				String dir = localDefaultFontDirs[i];
				try {
					if (Directory.exists(dir)) {
						fontDirs.addItem(dir);
					}
				} catch (Exception e) {
					app.core.runtime.platform.system.lib.Contracts.Logger2.print(
							StringUtils2.formatInvariant("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}", dir, e.getMessage()));
				}
			}
		}
		return (String[]) fontDirs.toArray(new String[0]);
	}

	/**
	 * Ignores its argument.
	 */
	@Override
	public final void setListener(app.collections.CompareInfo value) {
	}

	@Override
	public final String[] getFontPaths() {
		// 0: Windows, 1: Unix-like, 2: macOS
		switch (PlatformDetector.getOsType()) {
			case 0:
				return new String[] { FontPathFinder.getWindowsFontDir() };
			case 1:
				return readFontConfigPaths();
			case 2:
				return new String[] { PathUtils.combine(System.getProperty("user.home"), "Library/Fonts/")	,
					"/Library/Fonts/", "/Network/Library/Fonts/", "/System/Library/Fonts/", "/System Folder/Fonts/" };
			// PlatformDetector.getOsType returns only 0, 1 or 2, so this branch runs only if that
			// mapping gains another result.
			default:
				throw new InvalidOperationException("Unknown operating system.");
		}
	}
}
