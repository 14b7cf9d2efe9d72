/*
 * An argument exception that also carries a delimiter character and a node index. Both are set
 * only through the constructor and have no accessors shown.
 */
package app.imaging.core.internal.runtime.system.parsing.syntax.errors;

import image.png.util.Registered;
import psd.error.ArgumentException;

@Registered
public final class CharStringTree extends ArgumentException {
    private int nodeIndex = -1;
    private char delimiter;

    public CharStringTree(String message, char delimiter, int nodeIndex) {
        super(message);
        this.delimiter = delimiter;
        this.nodeIndex = nodeIndex;
    }
}
