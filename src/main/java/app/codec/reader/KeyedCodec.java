/*
 * Exposes the color format a codec is keyed by.
 */
package app.codec.reader;

interface KeyedCodec
{
    ColorFormat getKey();
}
