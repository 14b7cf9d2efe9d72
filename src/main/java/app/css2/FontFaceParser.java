/*
 * Finds the @font-face blocks in a CSS text and registers each block's font with a FontManager,
 * either as embedded base64 data under its family name or by pointing the manager at an existing
 * folder. loadFontFaces calls extractFontFaces. That method first slices blocks out of the source
 * using the line and column positions of a parsed stylesheet tree. It falls back to a regular
 * expression when the tree is empty or parsing throws. Each block's fields are then cut out with
 * between, a plain substring search rather than a CSS parser.
 */
package app.css2;

import app.tree.node2.TreeNode;
import app.tree.node2.FontFileSource;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import css.escape.LockProvider;
import css.escape.CodePageEncoding;
import app.arrays.TypeUtil;
import app.arrays.text.regex.RegexMatch;
import app.arrays.text.regex.RegexPattern;
import font.face.alphaPresent;
import font.face.FontParseError;
import app.codec.stream.FontManager;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.array2.Disposable;
import app.collections2.ResizableList;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

import java.io.File;
import java.util.Iterator;

/**
 * Registers the fonts declared in the @font-face rules of a CSS text.
 */
public final class FontFaceParser
{
    /**
     * Captured once when the class loads; it is the root for relative font paths when no resources
     * directory is given.
     */
    private static String baseDirectory = UserDirs.getCurrentDirectory();

    /**
     * Returns the source text of each block. The pattern is used only by the fallback search.
     */
    private static String[] extractFontFaces(String cssText, String pattern) {
        ResizableList<String> result = new ResizableList<String>();
        try {
            FontFileSource tree = new LockProvider(new FontParseError(new CodePageEncoding(new alphaPresent(cssText))))
                    .parseStylesheet();
            tree.getChild(0);
            int nodeCount = tree.getChildCount();
            // An empty tree skips straight to the regular expression search below.
            if (nodeCount > 0) {
                // The text is split into lines because the tree reports 1-based line numbers,
                // hence the -1 when indexing this array.
                String[] nodesText = cssText.split("\n");
                TreeNode node;
                int endLine;
                int endColumn;
                for (int i = 0; i < nodeCount; i++) {
                    node = tree.getChild(i);
                    if (node.getText().equals("@font-face")) {
                        // A block ends where the next top-level node begins; the last block
                        // instead runs to the final lines of the text.
                        int nextNodeIndex = i + 1;
                        if (nodeCount > nextNodeIndex) {
                            endLine = tree.getChild(nextNodeIndex).getLine() - 1;
                            endColumn = tree.getChild(nextNodeIndex).getColumn();
                        } else {
                            endLine = nodesText.length - 1;
                            endColumn = nodesText[endLine - 1].length();
                        }
                        final StringBuilder resultBuilder = new StringBuilder();
                        // The slice starts at the @font-face keyword's column, so any text before
                        // it on that line is dropped.
                        resultBuilder.append(nodesText[node.getLine() - 1].substring(node.getColumn()));
                        for (int nodeLineNumber = node.getLine(); nodeLineNumber < endLine - 1; nodeLineNumber++) {
                            resultBuilder.append('\n');
                            resultBuilder.append(nodesText[nodeLineNumber]);
                        }
                        resultBuilder.append(nodesText[endLine], 0, endColumn);
                        // A closing brace and newline are appended so every extracted block ends
                        // the same way, whatever column the slice stopped at.
                        resultBuilder.append("\n}\n");
                        result.add(resultBuilder.toString());
                    }
                }
                // Because of this return, the regular expression search runs only when the tree
                // was empty or parsing threw.
                return result.toArray(new String[0]);
            }
        } catch (RuntimeException e) {
            // A RuntimeException from parsing or slicing is logged rather than rethrown, and
            // control falls through to the regex search.
            Logger2.log("Error parsing the font section in svg!");
            Logger2.logException(e);
        }
        // Fall back to a regular expression search
        try {
            // The lazy pattern passed in by loadFontFaces stops at the first closing brace, so
            // each match is one block.
            Iterator<RegexMatch> iterator = RegexPattern.matches(cssText, pattern, 66).iterator();
            try {
                while (iterator.hasNext()) {
                    RegexMatch match = iterator.next();
                    // Null or empty matches are skipped.
                    if (!StringUtils2.isNullOrEmpty(match.getText())) {
                        result.addItem(match.getText());
                    }
                }
            } finally {
                // The iterator is disposed in finally, whether or not the loop finished, but only
                // when it implements Disposable.
                if (TypeUtil.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } catch (StackOverflowError e) {
            // A StackOverflowError during matching is logged, and the matches already collected
            // are still returned.
            Logger2.logException(e);
        }
        return result.toArray(new String[0]);
    }

    /**
     * Returns the text after the first startText up to the next endText. A missing startText
     * starts the result at 0, and a missing endText runs it to the end of the text. Example: on
     * the line font-family: "Sans"; the first call gives ` "Sans";` and the quote call then gives
     * Sans.
     */
    private static String between(String text, String startText, String endText) {
        int startIndex = StringUtils2.indexOfOrdinal(text, startText);
        startIndex = startIndex == -1 ? 0 : startIndex + startText.length();
        int endIndex = StringUtils2.indexOfFrom(text, endText, startIndex);
        // The third argument is a length, computed as end minus start.
        return StringUtils2.substring(text, startIndex, (endIndex == -1 ? text.length() : endIndex) - startIndex);
    }

    /**
     * Load fontFaces definitions in the cssText
     *
     * @param cssText Text containing the definitions of style font-face
     * @param resourcesRootDirectory String contains the resource directory
     */
    public static void loadFontFaces(String cssText, String resourcesRootDirectory, FontManager fman) {
        // Lazy match from @font-face to the first closing brace, used only if the tree-based
        // extraction finds nothing.
        final String[] entries = extractFontFaces(cssText, "@font-face(.|\\n)*?}");
        String family;
        String fontFile;
        String relativePath;
        for (final String entry : entries) {
            // Each field is read from its own line only, taking the text from the property name to
            // the next newline.
            family = between(entry, "font-family:", "\n");
            // The family is the first double-quoted string on that line, trimmed. With no quotes,
            // the whole trimmed remainder is kept.
            family = StringUtils2.trim(between(family, "\"", "\""));
            fontFile = between(entry, "src:", "\n");
            // Embedded fonts are registered under their family name, with the data running from
            // "base64," up to the next double quote.
            if (StringUtils2.indexOfOrdinal(fontFile, "base64,") >= 0) {
                fman.addFontEntry(family, between(fontFile, "base64,", "\""));
            } else {
                relativePath = between(fontFile, "url(\"", "\"");
                String absolutePath = Alignment.getFullPath(relativePath);
                // A colon, as in a drive letter, or a leading slash or backslash marks the path as
                // absolute; such a path is used as resolved on the line above.
                boolean isAbsolutePath = (relativePath.indexOf(':') >= 0 || relativePath.startsWith("/") || relativePath.startsWith("\\"));
                if (!isAbsolutePath) {
                    absolutePath = Alignment.getFullPath(relativePath);
                    String relativeToRootPath = null;
                    // resourcesRootDirectory becomes the root only when it and the resolved path
                    // are non-empty. Otherwise the directory captured at class load is used.
                    if (!StringUtils2.isNullOrEmpty(absolutePath) && !StringUtils2.isNullOrEmpty(resourcesRootDirectory)) {
                        relativeToRootPath = Alignment.getFullPath(resourcesRootDirectory);
                    } else {
                        relativeToRootPath = baseDirectory;
                    }
                    if (!StringUtils2.isNullOrEmpty(relativeToRootPath)) {
                        StringBuilder pathBuilder = new StringBuilder();
                        // Example: with root /res, the path ./fonts loses its ./ prefix and
                        // becomes /res, then the separator, then fonts, before being resolved to a
                        // full path.
                        if (relativePath.startsWith("./") || relativePath.startsWith(".\\")) {
                            pathBuilder.append(relativeToRootPath);
                            pathBuilder.append(File.separator);
                            relativePath = relativePath.substring(2);
                        } else {
                            pathBuilder.append(relativeToRootPath);
                            pathBuilder.append(File.separator);
                        }
                        absolutePath = Alignment.getFullPath(pathBuilder.append(relativePath).toString());
                    }
                }
                // Only a path for which Directory.exists is true is handed to the manager as its
                // fonts folder. Other paths are ignored, and the family name is not used in this
                // branch.
                if (Directory.exists(absolutePath)) {
                    fman.setFontsFolder(absolutePath);
                }
            }
        }
    }
}
