/*
 * The StreamDecoder for JP2 files, the container form that Jp2Decoder recognises by its signature
 * box. The served JPEG 2000 reader reads the container's boxes itself, so nothing is added here.
 */
package codec.factory;

public class Document extends StreamDecoder {
}
