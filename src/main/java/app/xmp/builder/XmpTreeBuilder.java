/*
 * Turns a layer's resource blocks into one target object held in the target field. onBlocksChanged
 * scans the blocks and builds or updates a color, shape or chart element from the first recognized
 * block. applyPaths then adds pattern values, but only when that target is a chart element. Both
 * methods share the field, so onBlocksChanged must produce a target before applyPaths runs.
 * Instances come only from create, which sets header and core first.
 */
package app.xmp.builder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import imaging.sdk.psd.core.fill.ChartElement;
import imaging.sdk.psd.core.fill.ColorLayer;
import imaging.sdk.psd.core.fill.ColorTarget;
import imaging.sdk.psd.core.fill.Sized;
import imaging.sdk.psd.core.fill.ShapeFacade;
import imaging.sdk.psd.core.fill.SizedMarker;
import app.effect.shadow.OffsetDescriptor;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.psd.document.PathRecord;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import psd.layer.effects.GradientOverlayEffect;
import psd.layer.effects.LayerMetadata;
import psd.layer.effects.PattResource;
import psd.layer.effects.SettingsRecord;

/**
 * Builds the target element (color, shape or chart element) from the blocks of the layer.
 */
public final class XmpTreeBuilder extends PsdLayer {
    /**
     * Starts null. Later notifications reuse it when its kind still fits and replace it otherwise,
     * so repeated updates of the same kind keep one object.
     */
    private Sized target;

    private XmpTreeBuilder(PsdHeader header, TextLayout2 blockCore) {
        setHeader(header);
        setCore(blockCore);
    }

    public static XmpTreeBuilder create(PsdHeader header, TextLayout2 blockCore) {
        return new XmpTreeBuilder(header, blockCore);
    }

    /**
     * Updates the target from the first block of a supported kind.
     */
    @Override
    public final void onBlocksChanged() {
        super.onBlocksChanged();
        // Every branch ends with break, so only the first block of a supported kind counts. For
        // blocks [SettingsRecord, GradientOverlayEffect], the target becomes a color target and
        // the gradient is never read.
        for (ResourceBlock block : getBlocks()) {
            if (TypeUtil.isInstance(block, SettingsRecord.class)) {
                SettingsRecord settingsRecord = (SettingsRecord) block;
                // An existing ColorTarget is kept and only recolored; any other target, null
                // included, is replaced by a new ColorLayer.
                if(!TypeUtil.isInstance(target,ColorTarget.class)) {
                    target = ColorLayer.create();
                }
                ((ColorTarget)target).setColor(settingsRecord.getSettings());
                break;
            }
            if (TypeUtil.isInstance(block, GradientOverlayEffect.class)) {
                GradientOverlayEffect gradient = (GradientOverlayEffect) block;
                final ShapeFacade shape;
                // A SizedMarker target is treated as a ShapeFacade and updated in place. Otherwise
                // a new facade wraps the gradient, and all the setters below still run on it.
                if(!TypeUtil.isInstance(target, SizedMarker.class)) {
                    target = shape = ShapeFacade.wrap(gradient);
                }
                else {
                    shape = (ShapeFacade) target;
                }
                shape.setColor(gradient.getColor());
                shape.setThickness(gradient.getAngle());
                shape.setShapes(gradient.getColorStops());
                shape.setMarkers(gradient.getOpacityStops());
                shape.setLocked(gradient.isDithered());
                shape.setIndex(gradient.getGradientType());
                OffsetDescriptor offsetDescriptor = gradient.getGradient();
                // Without an offset descriptor, stroke width and opacity keep their previous
                // values rather than being reset.
                if(offsetDescriptor != null) {
                    shape.setStrokeWidth(offsetDescriptor.getHorizontal());
                    shape.setOpacity(offsetDescriptor.getVertical());
                }
                shape.setFilled(gradient.isReversed());
                shape.setHighlighted(gradient.isAligned());
                break;
            }
            if (TypeUtil.isInstance(block, LayerMetadata.class)) {
                LayerMetadata layerMetadata = (LayerMetadata) block;
                // A target that is already a SizedMarker is left untouched, yet the loop still
                // stops here, so later blocks are not examined.
                if(!TypeUtil.isInstance(target, SizedMarker.class)) {
                    ChartElement chsrt = ChartElement.create();
                    chsrt.setEnabled(layerMetadata.isAligned());
                    chsrt.setWeightLevel(layerMetadata.getPhaseData().getX());
                    chsrt.setWeightValue(layerMetadata.getPhaseData().getY());
                    chsrt.setOpacity(layerMetadata.getScale());
                    chsrt.setName(layerMetadata.getLayerName());
                    chsrt.setTitle(layerMetadata.getGroupName());
                    target = chsrt;
                }
                break;
            }
        }
    }

    /**
     * Copies the values of the first pattern resource of the path record into a chart element target.
     *
     * @param pathRecord the path record holding the pattern resources
     */
    public final void applyPaths(PathRecord pathRecord) {
        // type 2 marks a chart element target
        if(target.isEmpty() == 2) {
            // target is dereferenced just above without a null check, so a builder whose blocks
            // produced no target cannot run this method.
            final ChartElement target = (ChartElement) this.target;
            for (ResourceBlock block : pathRecord.getPaths()) {
                if (TypeUtil.isInstance(block, PattResource.class)) {
                    PattResource pattResource = (PattResource) block;
                    target.setDashPattern(pattResource.getPixels());
                    target.setOrder(pattResource.getWidth());
                    target.setIndex(pattResource.getHeight());
                    // Name and title set here overwrite the layer and group names copied from
                    // LayerMetadata. Only the first PattResource in the record is used.
                    target.setName(pattResource.getName());
                    target.setTitle(pattResource.getPatternId());
                    break;
                }
            }
        }
    }
}
