/*
 * Carries one CipherStream next to ImageMetadata; getCipher returns null until setCipher stores a
 * stream.
 */
package crypto.mode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;

public class CipherHolder extends ImageMetadata {

    private CipherStream cipher;

    public CipherStream getCipher() {
        return this.cipher;
    }

    public void setCipher(CipherStream cipherStream) {
        this.cipher = cipherStream;
    }
}
