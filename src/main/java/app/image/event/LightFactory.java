/*
 * Decides whether to create an XmpTreeBuilder by scanning the resource blocks in order and
 * stopping at the first one that is a SettingsRecord, GradientOverlayEffect or LayerMetadata. It
 * returns null when none matches, including for an empty array.
 */
package app.image.event;

import app.arrays.TypeUtil;
import app.metrics.ResourceBlock;
import app.psd.document.PsdChannelWriter;
import app.psd.document.PsdHeader;
import app.xmp.builder.XmpTreeBuilder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.layer.effects.GradientOverlayEffect;
import psd.layer.effects.LayerMetadata;
import psd.layer.effects.SettingsRecord;

public class LightFactory {

  public static XmpTreeBuilder createLight(PsdHeader header,  TextLayout2 layout,  ResourceBlock[] blocks,  PsdChannelWriter writer) {
     Object builder = null;
    int index = 0;

    for(int count = blocks.length; index < count; ++index) {
       ResourceBlock block = blocks[index];
      if(TypeUtil.isOfType(block, SettingsRecord.class)) {
        builder = XmpTreeBuilder.create(header, layout);
        break;
      }

      if(TypeUtil.isOfType(block, GradientOverlayEffect.class)) {
        builder = XmpTreeBuilder.create(header, layout);
        break;
      }

      // Only a LayerMetadata match also rewires the writer: a FactoryListener for the new builder
      // is removed from its listeners, and an EventForwarder for it is added.
      if(TypeUtil.isOfType(block, LayerMetadata.class)) {
        builder = XmpTreeBuilder.create(header, layout);
         FactoryListener staleListener = new FactoryListener((XmpTreeBuilder)builder);
        writer.listenerEntry.remove(staleListener);
        writer.listenerEntry.addHandler(new EventForwarder((XmpTreeBuilder)builder));
        break;
      }
    }

    return (XmpTreeBuilder)builder;
  }
}
