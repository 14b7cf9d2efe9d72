package app.css;

import app.model.node.EncodedBytes;
import app.model.node.TextToken;
import app.library.core.system.imaging.svg.regex.Regex;
import app.core.regex.Match;
import app.library.core.system.imaging.svg.net.CredentialCache;
import app.library.core.system.imaging.svg.net.WebRequest;
import app.library.core.system.imaging.svg.net.WebResponse;
import app.array2.Convert;
import app.arrays.StringHelper;
import app.array2.Uri2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import app.file.MemoryStream;
import app.library.core.system.io.Stream;

public class DataUriLoader implements TransformTarget {
    public static byte[] readFully(Stream stream) {
        byte[] buf = new byte[4096];
        MemoryStream bytesOut = new MemoryStream();

        try {
            byte[] result;
            while (true) {
                int bytesRead = stream.read(buf, 0, buf.length);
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
                Match uriMatcher = (new Regex("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)", 66)).match(absUri);
                if (uriMatcher.isSuccess()) {
                    data = Convert.fromBase64String(uriMatcher.getGroups().get(3).getValue());
                    isBase64 = true;
                }
            }

            if (!isBase64) {
                Uri2 fileUri = new Uri2(absUri, 0);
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

    private static MemoryStream bufferStream(Uri2 uri) {
        WebRequest request = WebRequest.create(uri);
        request.setCredentials(CredentialCache.getDefaultCredentials());
        WebResponse response = (WebResponse) request.getResponse();

        MemoryStream result;
        try {
            Stream input = response.getResponseStream();
            MemoryStream outStream = new MemoryStream(readFully(input));
            result = outStream;
        } finally {
            if (response != null) {
                response.dispose();
            }

        }

        return result;
    }
}
