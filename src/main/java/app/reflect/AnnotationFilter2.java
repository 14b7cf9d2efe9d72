/*
 * Accepts an annotation whose annotationType equals the runtime class of the stored TypeBase,
 * compared through ObjectUtil.equalsSafe. Objects that aren't annotations fail the cast with
 * ClassCastException.
 */
package app.reflect;

import app.array2.Matcher2;
import app.array2.ObjectUtil;
import app.array2.TypeBase;

import java.lang.annotation.Annotation;

final class AnnotationFilter2 extends Matcher2<Annotation> {

	AnnotationFilter2(TypeBase pMethod) {
		this.pMethod = pMethod;
	}

	@Override
	public final boolean matches(Object obj) {
		Annotation annotation = (Annotation) obj;
		if (!ObjectUtil.equalsSafe(annotation.annotationType(), pMethod
				.getRuntimeClass()))
			return false;
		else
			return true;
	}

	private TypeBase pMethod;
}
