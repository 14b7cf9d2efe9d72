/*
 * Shading function of shading type 2. The first constructor builds a new shading pattern in the
 * page resources through PdfObjectFactory. The second attaches to an existing named shading and
 * relies on the base constructor's lookup and type check.
 */
package pdf.function;

import colorspace.ColorSpaceModel;
import pdf.factory.PdfObjectFactory;
import pdf.function2.PdfFunction;
import app.codec.number.PdfNamed;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;

public final class AxialShadingFunction extends ShadingFunction {
	/// <summary>
	/// The constructor. Creates a new shading pattern in the page resources.
	/// </summary>
	public AxialShadingFunction(Page page, ColorSpaceModel colorSpace, FunctionBase colorFunc, PdfFunction coordFunc,
			double[] background) {
		super();

		// The one-element array carries the name in and out. patternName is still null at this
		// point, and whatever the factory leaves in name[0] becomes the name.
		PdfNamed[] name = new PdfNamed[] { patternName };
		setFunction(PdfObjectFactory.createShadingPattern(page.getPageAttributes().getResources(), colorSpace, colorFunc,
				coordFunc, background, name));
		patternName = name[0];
	}

	/// <summary>
	/// The constructor.
	/// </summary>
	/// <param name="page">The base instance</param>
	/// <param name="pattern">Pattern name</param>
	public AxialShadingFunction(Page page, PdfNamed pattern) {
		super(page, pattern);
	}

	/// <summary>
	/// Returns shading type.
	/// </summary>
	/// <returns>Shading type value.</returns>
	@Override
	public final int getShadingType() {
		return 2;
	}

}
