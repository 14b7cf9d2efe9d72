/*
 * Serializes a resource block that holds an opacity and, optionally, a four-character blend key
 * followed by an extra integer. writeBody and getLength must agree on the size. The key section is
 * written only when blendKey is non-empty. The extra integer is written only after a key, and only
 * when it is not -1. Until setBlendKey is called, the body is just the 4-byte opacity.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class BlendModeKey extends app.metrics.ResourceBlock
{

    @Override
    public final void writeBody(SubStream stream, int version){
    
      writeHeader(stream);
      stream.writeAll(app.geometry.ByteConverter.intToBytes(opacity));
      final int v0;
      if (!app.array2.StringUtils2.isNullOrEmpty(blendKey))
      {
        stream.writeAll(app.geometry.ByteConverter.intToBytes(943868237));
        app.codec.reader.PsdUtil.writeString(stream, blendKey);
        // -1 is the unset marker. Any other value, including 0, adds four bytes, which matches the
        // 16-byte case in getLength.
        if ((v0 = this.altValue) != -1)
          stream.writeAll(app.geometry.ByteConverter.intToBytes(v0));
      }
    }
    @Override
    public final int getLength(){
        // 4 bytes for the value, plus signature and key, plus the optional extra value
        if (!app.array2.StringUtils2.isNullOrEmpty(blendKey))
          return (this.altValue != -1) ? 16 : 12;
        return 4;
    }

    public final void setOpacity(final int v){
        this.opacity = v;
    }


    public final int getOpacity(){
        return this.opacity;
    }
    private int opacity;


    public final void setAltValue(final int v){
        this.altValue = v;
    }
    private int altValue = -1;

    @Override
    public final int getSignature(){
        return 943868237;
    }

    @Override
    public final int getId(){
        return 1819501428;
    }

    public final void setBlendKey(final String v){
        // A null argument fails with a NullPointerException here, before the length check can
        // throw.
        if (v.length() != 4)
          throw new app.errors2.CacheStateException("{nameof(BlendModeKey)} must be 4 characters in length.");
        this.blendKey = v;
    }

    private String blendKey = app.array2.StringUtils2.EMPTY;
}
