/*
 * Holds a namespace and a local name, both fixed at construction and read through getters.
 * NamespacedTypeEvaluator builds its "ns|name" text from them, and there a null namespace means no
 * prefix.
 */
package css.selector.evaluator;

/**
 * A base class for evaluators that have a qualified name
 */
abstract class QualifiedNameEvaluator extends GlyphId
{
	private String namespace;

	/**
	 * Gets the namespace of the element described by the evaluator.
	 */
	public String getNamespace()
	{
		return this.namespace;
	}
	
	private String localName;

	/**
	 * Gets the local name of the element described by the evaluator.
	 * @return the local name
	 */
	public String getLocalName()
	{
		return this.localName;
	}
	
	protected QualifiedNameEvaluator(String namespace, String name)
	{
		this.namespace = namespace;
		this.localName = name;
	}
}
