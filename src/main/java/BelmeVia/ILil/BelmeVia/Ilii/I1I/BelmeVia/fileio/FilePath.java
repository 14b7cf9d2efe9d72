/*
 * Splits a checked path into its final segment (name) and the path above it (parentPath), and
 * keeps either the absolute form or the given form for toString. Both parts come from the
 * normalized text, so expanding the path only changes what toString reports. On Windows a bare
 * drive parent is given a trailing separator.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import app.arrays.OsDetector;
import app.arrays.StringResources;

public final class FilePath extends FileSystemInfo {

  FilePath(String path, boolean expandPath) {
    FileSystemInfo.validateFileName(path);
    normalized = Alignment.normalizePath(path);

    this.fullPath = expandPath ? Alignment.getFullPath(path) : path;
    int lastChar = normalized.length() - 1;

    // A trailing separator is skipped only when the string has at least three characters, so a
    // short path such as a lone root keeps it. Writing the separator as /, for "/a/b/" lastChar
    // goes from 4 to 3.
    if ((lastChar > 1) && (normalized.charAt(lastChar) == Alignment.separator)) {
      lastChar--;
    }

    int ichLast = StringResources.lastIndexOfCharFrom(normalized, Alignment.separator, lastChar);

    // With no separator, or with a path that is only the root separator, the whole string is the
    // name and there is no parent.
    if (ichLast == -1 || (ichLast == 0 && lastChar == 0)) {
      this.name = normalized;
      this.parentPath = null;

      return;
    }

    // name is the last section
    this.name = StringResources.substring(normalized, ichLast + 1, lastChar - ichLast);

    // Outside Windows, an entry directly under the root gets the separator itself as its parent
    // rather than an empty string.
    if (ichLast == 0 && !OsDetector.isWindows) {
      this.parentPath = StringResources.toStringSafe(Character.valueOf(Alignment.separator));
    }
    else {
      this.parentPath = StringResources.substring(normalized, 0, ichLast);
    }

    // A parent such as "C:" means a drive-relative path, so the separator is appended to name the
    // drive root instead.
    if (OsDetector.isWindows && (parentPath.length() == 2) && parentPath.charAt(1) == ':' && Character.isLetter(parentPath.charAt(0))) {
      parentPath = StringResources.concatChar(parentPath, Alignment.separator);
    }
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final String toString() {
    return this.fullPath;
  }

  private String name;
  private String parentPath;
}
