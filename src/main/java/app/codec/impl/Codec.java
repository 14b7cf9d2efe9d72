/*
 * Contract for writing bytes to a stream and reading them back.
 */
package app.codec.impl;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public interface Codec {
   void write(byte[] data, ByteStream stream);

   byte[] read(SubStream streamContainer);
}
