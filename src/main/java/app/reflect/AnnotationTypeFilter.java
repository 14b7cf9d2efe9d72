/*
 * Predicate accepting an annotation whose annotation type equals the stored JavaType's runtime
 * class; any non-Annotation argument throws ClassCastException on the cast.
 */
package app.reflect;

import app.array2.AnnotationPredicate;
import app.array2.JavaType;

import java.lang.annotation.Annotation;

final class AnnotationTypeFilter extends AnnotationPredicate<Annotation>
{
	private JavaType type;

	AnnotationTypeFilter(JavaType type)
	{
		this.type = type;
	}

	@Override
	public final boolean matches(Object a)
	{
		return app.array2.ObjectUtil.equalsSafe(((Annotation) a).annotationType(), type.getRuntimeClass());
	}
}
