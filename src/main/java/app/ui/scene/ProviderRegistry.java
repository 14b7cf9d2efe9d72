/*
 * Maps model spec types to renderer types and builds a renderer for a given spec object. The
 * static table is filled once when the class loads. createRenderer takes the object's runtime
 * type, steps up to the base type for Marker holders, and looks that type up. It then invokes the
 * matched renderer type through ReflectInvoker with the object as its argument and returns the
 * result as a GroupVisitor.
 */
package app.ui.scene;

import app.collections2.HashDictionary;
import psd.error.NotSupportedException;
import app.codec.serial.Marker;
import app.render.shape.PathDecorationEffect;
import app.render.shape.PathLayerEffect;
import app.render.shape.RectShapeDrawer;
import app.render.shape.ShapeGroupDrawer;
import app.render.shape.ShapeTransformEffect;
import app.render.shape.TextAlongPathEffect;
import app.core.support.TypeRegistry;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.ReflectInvoker;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.model.Binding;
import app.model.Metrics;
import imaging.psd.core.engine.nodes.ArrayContainer;
import imaging.psd.core.engine.nodes.MetadataEntry;
import imaging.psd.core.engine.nodes.PointData;
import imaging.psd.core.engine.nodes.SchemaNode;

public final class ProviderRegistry {

	/**
	 * Written only by the static initializer; lookups need an exact key, so a type that is neither
	 * registered nor a Marker holder finds no entry.
	 */
	private static HashDictionary<TypeBase, TypeBase> registry = new HashDictionary<>();

	static {
		register(Metrics.class, PathLayerEffect.class);
		register(Binding.class, ShapeGroupDrawer.class);
		register(PointData.class, RectShapeDrawer.class);
		register(ArrayContainer.class, PathDecorationEffect.class);
		register(MetadataEntry.class, ShapeTransformEffect.class);
		register(SchemaNode.class, TextAlongPathEffect.class);
	}

	public static <TSpec> GroupVisitor createRenderer(TSpec o) {
		TypeBase type = ObjectUtil.classOf(o);
		// Marker-implementing holder types are looked up by their base type
		if (TypeRegistry.hasAncestor(type, TypeUtil.typeOf(Marker.class)))
			type = type.getBaseType();

		TypeBase[] out = {null};
		// b is true when the lookup fails, and out receives the found renderer type.
		boolean b = !registry.tryGetValue(type, out);
		TypeBase rc = out[0];

		if (b)
			throw new NotSupportedException(StringUtils2.formatInvariant(
				"Type '{0}' is not supported for provide its renderer.",
				ObjectUtil.classOf(o)
			));
		
		GroupVisitor renderer = (GroupVisitor) ReflectInvoker.invokeVarargs(rc, o);
		return renderer;
	}

	/**
	 * The generic bound requires each renderer class to extend RendererBinder, which the compiler
	 * checks.
	 */
	private static <TSpec, TIdentifier extends RendererBinder<TSpec>> void register(Class<TSpec> specClass,
			Class<? extends TIdentifier> rendererClass) {
		registry.add(TypeUtil.typeOf(specClass), TypeUtil.typeOf(rendererClass));
	}

}
