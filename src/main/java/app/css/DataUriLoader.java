/*
 * Turns a location string into raw bytes wrapped in EncodedBytes. A "data:" URI with a base64
 * marker is decoded inline from the text after its comma. Any other text is treated as a URI: file
 * and relative URIs are read from disk, and other absolute URIs are fetched through a URL
 * connection and drained by readFully. Null or empty text gives EncodedBytes with null data.
 */
package app.css;

import app.model.node.EncodedBytes;
import app.model.node.TextToken;
import app.arrays.text.regex.RegexMatch;
import app.arrays.text.regex.RegexPattern;
import app.errors.web.WebException;
import app.array2.Convert;
import app.arrays.StringHelper;
import app.array2.Uri2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import app.file.MemoryStream;
import app.file.ByteStream;

import java.io.IOException;
import java.net.URL;

public class DataUriLoader implements TransformTarget {
    /**
     * Copies in 4096-byte chunks until readBytes returns zero or less. The buffer stream is
     * disposed even when a read throws, while the input stream is left for the caller to dispose.
     */
    public static byte[] readFully(ByteStream stream) {
        byte[] buf = new byte[4096];
        MemoryStream bytesOut = new MemoryStream();

        try {
            byte[] result;
            while (true) {
                int bytesRead = stream.readBytes(buf, 0, buf.length);
                if (bytesRead <= 0) {
                    result = bytesOut.toArray();
                    break;
                }

                bytesOut.write(buf, 0, bytesRead);
            }

            return result;
        } finally {
            bytesOut.dispose();
        }
    }

    @Override
    public EncodedBytes encode(Object crossSchemeVisitor, TextToken location) {
        if (location.getText() != null && location.getText().length() != 0) {
            String absUri = location.getText();
            boolean isBase64 = false;
            byte[] data = null;
            if (StringHelper.startsWith(
                StringHelper.trimChars(absUri, ' ', '\t'), "data:")) {
                // Group 3 captures everything after the comma that follows "base64". The
                // media-type groups are matched but not read. For "data:image/png;base64,XYZ",
                // group 2 is empty and group 3 is "XYZ".
                RegexMatch uriMatcher = (new RegexPattern("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)", 66)).match(absUri);
                if (uriMatcher.getMatched()) {
                    data = Convert.fromBase64String(uriMatcher.getGroups().getGroup(3).getText());
                    isBase64 = true;
                }
            }

            // A data URI without a base64 marker falls through here and is treated like any other
            // URI.
            if (!isBase64) {
                Uri2 fileUri = new Uri2(absUri, 0);
                // Relative URIs are read using their original text as a path, and absolute file
                // URIs use their local path.
                if (fileUri.isFile() || !fileUri.isAbsoluteUri()) {
                    data = FileUtils2.readAllBytes(fileUri.isAbsoluteUri()
                        ? fileUri.getLocalPath() : fileUri.getOriginalString());
                } else {
                    data = bufferStream(fileUri).toArray();
                }
            }

            return new EncodedBytes(data);
        } else {
            return new EncodedBytes(null);
        }
    }

    /**
     * Reads a remote resource through the platform's URL connection; a failed request is reported
     * as WebException.
     */
    private static MemoryStream bufferStream(Uri2 uri) {
        ByteStream input;
        try {
            // Only failures while opening the connection become WebException; errors raised while
            // reading are not converted.
            input = ByteStream.fromStream(new URL(uri.getOriginalString()).openStream());
        } catch (IOException e) {
            throw new WebException(e.getMessage());
        }

        MemoryStream result;
        try {
            MemoryStream outStream = new MemoryStream(readFully(input));
            result = outStream;
        } finally {
            if (input != null) {
                input.dispose();
            }

        }

        return result;
    }
}
