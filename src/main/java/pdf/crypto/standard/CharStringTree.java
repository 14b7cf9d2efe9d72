/*
 * Handler for the Adobe.APS filter (Adobe Policy Server). Such documents get their keys from the
 * policy server at open time; no server is reachable from here, so initialize refuses the
 * document with an UnsupportedOperationException, as for any filter that cannot be served.
 */
package pdf.crypto.standard;

import app.codec.number.PdfDictionary;

final class CharStringTree extends SecurityHandler {

    CharStringTree(StreamInfo encryption) {
        super(encryption);
    }

    @Override
    public void initialize() {
        throw new UnsupportedOperationException("Filter type Adobe.APS needs the Adobe Policy Server");
    }

    @Override
    public PdfDictionary getTrailerDictionary() {
        throw new UnsupportedOperationException("Filter type Adobe.APS needs the Adobe Policy Server");
    }
}
