/*
 * Rewraps the incoming element as a Gauge and sets its ratio from one single-precision float read
 * from the stream. The Gauge is then stored back into elements[0].
 */
package app.core.lib.codec.data.decode.rules;

import app.bits.fields.Element2;
import app.bits.fields.Gauge;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class SetRegisterRule
    extends RecordDecoder
{

  @Override
  public boolean decode(Element2[] elements, ByteStream byteStream)
  {
    Gauge gauge = new Gauge(elements[0]);
    gauge.setRatio(new BinaryReader(byteStream).readSingle());
    elements[0] = gauge;
    return true;
  }
}
