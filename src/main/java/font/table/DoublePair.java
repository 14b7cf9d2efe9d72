/*
 * Holds two doubles fixed at construction and returns them in the order they were passed.
 */
package font.table;

final class DoublePair
{
	private double m_second;
	private double m_first;

	public DoublePair(double lambda, double psi) {
		this.m_first = lambda;
		this.m_second = psi;
	}

	public final double getFirst()
	{
		return this.m_first;
	}

	public final double getSecond()
	{
		return this.m_second;
	}
}
