/*
 * Builds a Store step by step from drawing calls. writeFrame appends a Metrics as the current rule,
 * addBrush adds Options under it, and writeRectangle attaches a Component to the current observed
 * object; the last two also push onto a stack. Context setters fill one pending Context2, which
 * flushPending attaches before each structural change or read of the store. Call resetContext
 * before the context setters, and writeFrame before addBrush.
 */
package css.model;

import app.model.Binding;
import app.model.Component;
import app.model.Metrics;
import app.model.Options;
import app.model.Store;
import app.collections.ObjectStack;
import app.drawing.model.BrushSettings;
import imaging.psd.core.engine.nodes.ArrayContainer;
import imaging.psd.core.engine.nodes.ColorAdjustments;
import imaging.psd.core.engine.nodes.MetadataEntry;
import imaging.psd.core.engine.nodes.PointData;
import imaging.psd.core.engine.nodes.SchemaNode;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.arrays.TypeUtil;

public class StyleWriter
{
	private final copying.Copier copier;

	private final app.model.Store store;

	public StyleWriter(copying.Copier copier)
	{
		this.copier = copier;
		// The store passes through the copier once, and whatever copy returns is used from then
		// on.
		this.store = copier.copy(new Store());
		this.stack = new ObjectStack();
	}

	private app.model.Metrics currentRule;
	private final ObjectStack stack;

	private Binding fonts;
	private app.model.Context2 context;
	private app.model3.ObjectEntry resources;
	private app.model3.Operand numberObject;
	private app.model.Options currentOptions;

	/**
	 * A binding from writeList takes priority; otherwise the stack top is returned if it is
	 * Observed, and null for an empty stack or a top of another type.
	 */
	private app.model.Observed currentObserved()
	{
		if (this.fonts != null)
		{
			return this.fonts;
		}
		if (this.stack.size() == 0)
		{
			return null;
		}
		return TypeUtil.tryCast(this.stack.peek(), app.model.Observed.class);
	}

	// Appends the pending context, if any, to the current observed object.
	private void flushPending()
	{
		if (this.context == null)
		{
			return;
		}
		// Requires a non-null observed object whenever a context is pending; clearing context
		// afterwards stops the same Context2 from being added twice.
		currentObserved().getListeners().add(this.context);
		this.context = null;
	}

	public final void writeFrame(app.drawing.model.Frame frame)
	{
		flushPending();

		app.model.Metrics metrics = new app.model.Metrics();
		metrics.setCount(frame.getTimestamp());
		metrics.setContext(frame.copyHolder());
		// Keeps only the low 16 bits, so 0x12345 becomes 0x2345.
		metrics.setSize(frame.getModifiers() & 0xffff);
		metrics.setWeight(frame.getRatio());
		metrics.setRatio(frame.getWeight());

		this.store.getCache().add(metrics);
		// Reads back the cache's last element, so currentRule is the object the cache holds.
		this.currentRule = this.store.getCache().get(this.store.getCache().size() - 1);
	}

	public final Store getStore()
	{
		flushPending();
		return this.store;
	}

	public final void addEntry(app.model3.ObjectEntry resources)
	{
		this.resources = resources;
		// Requires a context created by resetContext.
		this.context.setStore(this.resources);
	}

	public final void addBrush(BrushSettings fontWeight)
	{
		flushPending();

		app.model.Options options = new app.model.Options();
		options.setName(fontWeight.getName());
		options.setSize(fontWeight.getOpacity() & 0xffff);
		options.setTimeout(fontWeight.getStartTime());
		options.setEnabled(fontWeight.isVisible());

		this.currentRule.getOptions().add(options);
		this.currentOptions = this.currentRule.getOptions().get(this.currentRule.getOptions().size() - 1);
		this.stack.push(this.currentOptions);
	}

	public final void setTransform(Matrix font)
	{
		this.context.getStore().setResources(font);
	}

	public final void writeColorAdjustments(ColorAdjustments state)
	{
		this.context.setSource(state);
	}

	public final void writeRectangle(RectangleF element)
	{
		flushPending();

		app.model.Component component = new app.model.Component();
		component.setState(element);

		this.currentObserved().getListeners().add(component);
		component = (Component) this.currentObserved().getListeners().get(this.currentObserved().getListeners().size() - 1);
		this.stack.push(component);
	}

	public final void writeList(RectangleF polygon)
	{
		flushPending();

		Binding binding = new Binding();
		binding.setTarget(polygon);

		// While set, this binding receives pending contexts and new components until takeBinding
		// clears it.
		this.fonts = this.copier.copy(binding);
	}

	public final Binding takeBinding()
	{
		// Flushing first delivers any pending context into the binding before it is returned.
		flushPending();

		Binding binding = this.fonts;
		this.fonts = null;
		return binding;
	}

	public final void add(app.model3.Operand event)
	{
		this.numberObject = event;
		this.context.setComponent(this.numberObject);
	}

	public final void writePointData(PointData functionType)
	{
		this.context.setSource(functionType);
	}

	public final void resetContext()
	{
		flushPending();
		this.context = new app.model.Context2();
		// Resources and operand are cleared, so they must be set again for the new context.
		this.resources = null;
		this.numberObject = null;
	}

	public final void writeArrayContainer(ArrayContainer area)
	{
		this.context.setSource(area);
	}

	public final void clearRule()
	{
		flushPending();
		this.currentRule = null;
	}

	public final void popObject()
	{
		flushPending();
		this.stack.pop();
	}

	public final void popOptions()
	{
		flushPending();
		this.currentOptions = null;
		// Assumes the stack top is the Options pushed by addBrush.
		this.stack.pop();
	}

	public final void writeSchemaNode(SchemaNode group)
	{
		this.context.setSource(group);
	}

	public final void addEntry(MetadataEntry annotation)
	{
		// With no pending context, a new one is made that keeps the earlier resources and operand;
		// they are saved first because resetContext clears them.
		if (this.context == null)
		{
			app.model3.ObjectEntry entry = this.resources;
			app.model3.Operand numberObject = this.numberObject;
			resetContext();

			this.context.setStore(entry);
			this.context.setComponent(numberObject);
		}
		this.context.setSource(annotation);
		// Flushes at once, so the annotation is attached now rather than at the next structural
		// call.
		flushPending();
	}
}
