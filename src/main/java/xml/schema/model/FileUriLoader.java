/*
 * Loads a file URI fully into memory and returns it as a rewound ByteArrayBuffer; AsyncStream is
 * the only result type it accepts. A null URI and non-file schemes give an empty buffer, while
 * relative URIs, empty file paths and other requested types throw. resolve defers to the base
 * resolver.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

public class FileUriLoader extends UriResolverBase {
    @Override
    public Object load(app.arrays.RequestInfo uri, String encoding, app.arrays.TypeInfo ttype) {
        if (uri == null) {
            return new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer();
        }
        if (ttype == null) {
            ttype = app.collect.Types.typeOf(BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream.class);
        }
        if (!ttype.isSameType(app.collect.Types.typeOf(BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream.class))) {
            throw new XPathParseException("This object type is not supported.");
        } else if (!uri.isAbsoluteUri()) {
            throw new app.arrays.OutOfRangeException("uri must be absolute.", "absoluteUri");
        } else {
            if (uri.getScheme().equals("file")) {
                if (app.arrays.StringHelper.EMPTY.equals(uri.getAbsolutePath())) {
                    throw new app.arrays.OutOfRangeException("uri must be absolute.", "absoluteUri");
                } else {
                    // Six escapes are undone in sequence, with %25 last so a literal percent is
                    // restored only after the others. For example, "a%2520b" becomes "a%20b"
                    // instead of "a b".
                    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream fs = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream(app.arrays.StringHelper.replaceString(app.arrays.StringHelper.replaceString(app.arrays.StringHelper.replaceString(app.arrays.StringHelper.replaceString(app.arrays.StringHelper.replaceString(app.arrays.StringHelper.replaceString(uri.getLocalPath(), "%3C", "<"), "%3E", ">"), "%23", "#"), "%22", "\""), "%20", " "), "%25", "%"), 3, 1, 1, 131072);

                    ByteArrayBuffer c;
                    try {
                        c = new ByteArrayBuffer();

                        byte[] buffer = new byte[65536];
                        int len;
                        // Copies in 64 KiB chunks until read returns 0 or less, then rewinds so
                        // the caller reads from the first byte; the file stream is disposed even
                        // if copying fails.
                        while ((len = fs.read(buffer, 0, buffer.length)) > 0)
                            c.write(buffer, 0, len);

                        c.setPosition(0L);
                    } finally {
                        fs.dispose();
                    }

                    return c;
                }
            }

            return new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer();
        }
    }

    @Override
    public app.arrays.RequestInfo resolve(app.arrays.RequestInfo baseUri, String relativeUri) {
        return super.resolve(baseUri, relativeUri);
    }
}
