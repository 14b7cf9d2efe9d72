/*
 * Holds one frame's state: an opcode fixed at construction, connection fields set through setters,
 * and flags that parseHeader fills in from a single header byte. isFin, isCompressed and isText
 * read false until parseHeader has run. Every setter compares before writing, which ends in the
 * same state as a plain assignment.
 */
package app.websocket;

import app.array2.StringUtils2;

public class WebSocketFrame {
    private String    protocol;
    private boolean   continuation;
    private String    origin;
    private String    host;
    private int       opcode;
    private boolean   binary;
    private int       port;
    private boolean   compressed;
    private boolean   text;
    private boolean   fin;

    /**
     * Field opcode starts at 0, so the guard skips the write only when the argument is 0 as well;
     * either way the field ends up equal to the argument.
     */
    public WebSocketFrame(int opcode) {
        if (this.opcode != opcode) {
            this.opcode = opcode;
        }
    }

    public final void setOrigin(String origin) {
        if (!StringUtils2.equalsOrSame(this.origin, origin)) {
            this.origin = origin;
        }

    }

    /**
     * Widening the byte to int sign-extends it, but the mask keeps only the tested bit. A header
     * of (byte) 0x81, which is -127, gives -127 & 0x80 = 128, so fin is true. Its low two bits are
     * 1, so text is set, and compressed stays false.
     */
    public final void parseHeader(byte headerByte) {
        boolean compressed = false;
        boolean fin;
        // bit 0x80 holds the fin flag
        if ((headerByte & 0x80) > 0) {
            fin = true;
        } else {
            fin = false;
        }
        if (this.fin != fin) {
            this.fin = fin;
        }

        // bit 0x40 holds the compressed flag
        if ((headerByte & 0x40) > 0) {
            compressed = true;
        }
        if (this.compressed != compressed) {
            this.compressed = compressed;
        }

        switch(headerByte & 3) { // the low two bits pick which flag is set
            case 0:
            case 3:
                if(!this.continuation){
                    this.continuation = true;
                }

                break;
            case 1:
                if(!this.text){
                    this.text = true;
                }

                break;
            case 2:
                if(!this.binary){
                    this.binary = true;
                }
            }

    }

    public final void setPort(int port) {
        if (this.port != port) {
            this.port = port;
        }

    }

    public final void setHost(String host) {
        if (!StringUtils2.equalsOrSame(this.host, host)) {
            this.host = host;
        }

    }

    public final boolean isText() {
        return this.text;
    }

    public final int getOpcode() {
        return this.opcode;
    }

    public final boolean isFin() {
        return this.fin;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final void setProtocol(String protocol) {
        if (!StringUtils2.equalsOrSame(this.protocol, protocol)) {
            this.protocol = protocol;
        }

    }

    public final boolean isCompressed() {
        return this.compressed;
    }
}
