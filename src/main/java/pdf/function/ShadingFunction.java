/*
 * Ties a function to a named shading in a page's resources. The page-and-name constructor does
 * four things: it looks the name up in the resource shading dictionary, gets or creates an
 * indirect reference for it, wraps that reference in a ShadingPattern, and rejects the result
 * unless its shading type equals the subclass's getShadingType. The no-argument constructor leaves
 * the pattern and the name unset, so a subclass fills them through setFunction and patternName.
 * The function serializes as an array that holds only the pattern name.
 */
package pdf.function;

import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import pdf.factory.PdfObjectFactory;
import app.pdf.pattern.ShadingPattern;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;

public abstract class ShadingFunction extends FunctionBase {
	/// <summary>
	/// Pattern dictionary object.
	/// </summary>
	private ShadingPattern function;

	/// <summary>
	/// Name of Pattern.
	/// </summary>
	protected PdfNamed patternName;

	/// <summary>
	/// The default constructor
	/// </summary>
	protected ShadingFunction() {
	}

	/// <summary>
	/// The constructor
	/// </summary>
	/// <param name="page">The base instance.</param>
	/// <param name="shadingName">Name of the shading.</param>
	protected ShadingFunction(Page page, PdfNamed shadingName) {
		// Shading patterns (PatternType 2) are named in the Pattern sub-dictionary of the resources.
		ResourceProvider resources = page.getPageAttributes().getResources();
		PdfDictionary shadings = resources == null ? null : resources.getPatterns();
		// A page without a shading dictionary is treated like an unknown name, so both cases throw
		// OutOfRangeException before anything is created.
		if ((shadings == null) || !shadings.containsKey(shadingName)) {
			throw new OutOfRangeException("patternName: Unknown pattern");
		}

		PdfStringModel reference = shadings.getEntryByName(shadingName).asStringModel();
		// An inline entry with no reference is registered as a new object, numbered from the
		// cross-reference object number base with generation 0, so ShadingPattern always receives
		// a reference.
		if (reference == null) {
			reference = PdfObjectFactory.createObject(page, page.getXref().getObjectNumberBase(), 0,
					shadings.getEntryByName(shadingName));
		}

		function = new ShadingPattern(reference);
		// getShadingType runs while the base constructor is still executing, so an override must
		// return a value that does not depend on subclass fields.
		if (function.getShading().getShadingType() != this.getShadingType()) {
			throw new OutOfRangeException("patternName: invalid shading type");
		}

		patternName = shadingName;
	}

	/// <summary>
	/// Returns shading type.
	/// </summary>
	/// <returns>Shading type value.</returns>
	public abstract int getShadingType();

	/// <summary>
	/// Returns number of elements to input values.
	/// </summary>
	/// <returns>Inputs count.</returns>
	public final int getInputCount() {
		return 512;
	}

	/// <summary>Returns name of pattern.</summary>
	/// <returns>Name of Pattern.</returns>
	public final PdfNamed getPatternName() {
		return patternName;
	}

	/// <summary>Returns domain of function.</summary>
	/// <returns>An empty domain.</returns>
	@Override
	protected final double[] getDomain() {
		return new double[0];
	}

	/// <summary>Returns object representing Shading function.
	/// </summary>
	/// <returns>
	/// The object, representing Shading function.
	/// </returns>
	@Override
	public final ResettableIterable toCOSObject() {
		// Replaces the coefficient array that FunctionBase.toCOSObject would write with a
		// single-item array naming the pattern.
		ObjectList array = new ObjectList();
		array.addItem(patternName);
		return array;
	}

	/// <summary>Sets parent pattern dictionary.</summary>
	/// <param name="pattern">Parent pattern dictionary.</param>
	final void setFunction(ShadingPattern pattern) {
		function = pattern;
	}
}
