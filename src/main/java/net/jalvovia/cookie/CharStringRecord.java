/*
 * What a connection reads of one response: the status code (0 until the status line has come),
 * message and HTTP version, the headers, and the body stream over the rest. getRequest is the
 * request the response answers; its flags say which content encodings the response decodes.
 */
package net.jalvovia.cookie;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.Version;

final class CharStringRecord {
    private final DecodeEntry request;
    int code;
    String message;
    Version version;
    FieldAnnotation headers;
    AsyncStream contentBody;

    CharStringRecord(DecodeEntry request) {
        this.request = request;
    }

    final DecodeEntry getRequest() {
        return this.request;
    }
}
