/*
 * Matches annotations whose annotation type equals the runtime class of the TypeBase given at
 * construction, compared with ObjectUtil.equalsSafe.
 */
package app.reflect;

import app.array2.Matcher2;
import app.array2.ObjectUtil;
import app.array2.TypeBase;

import java.lang.annotation.Annotation;

final class AnnotationFilter extends Matcher2<Annotation> {
	private TypeBase type;

	AnnotationFilter(final TypeBase t) {
		type = t;
	}

	@Override
	public final boolean matches(Object o) {
		return ObjectUtil.equalsSafe(((Annotation) (o)).annotationType(),
				type.getRuntimeClass());
	}
}
