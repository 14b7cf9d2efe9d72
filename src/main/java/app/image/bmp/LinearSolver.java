/*
 * Solves the square system w·x = v in place by Gaussian elimination with partial pivoting. Callers
 * fill w and v, then call solve once; afterwards v holds the solution and w is reduced to the
 * identity.
 */
package app.image.bmp;

import app.errors.LookupException;

/**
 * Решение системы линейных уравнений методом Гаусса
 */
public
final
class LinearSolver
{
	//////////////////////////////////////////////////////////////////
	//
	//	   Instance variables
	//
	//////////////////////////////////////////////////////////////////

	public double[][] w;
	public double[] v;

	//////////////////////////////////////////////////////////////////
	//
	//	   Contructors
	//
	//////////////////////////////////////////////////////////////////

	/** Конструктор класса
	* @param n - размер решаемой системы
	*/
	public LinearSolver(int n)
	{
		if(n<0)throw new java.security.InvalidParameterException("number must be greater than zero");
		w = new double[n][];
		for(int i=0; i<n; i++) w[i] = new double[n];
		v = new double[n];
	}

	//////////////////////////////////////////////////////////////////
	//
	//	   Workers
	//
	//////////////////////////////////////////////////////////////////

	/// Решает систему линейных уравнений
	public
	final
	void solve() throws LookupException
	{
		int x,y,k;
		double v0;
		int n = w.length;

		for(int i=0; i<n; i++)
		{
			v0 = Math.abs(w[i][i]);  k = i;
			for(int j=i+1; j<n; j++) if (Math.abs(w[j][i]) > v0) {v0 = Math.abs(w[j][i]);  k = j;}
			// A largest remaining pivot magnitude below 1e-6 is treated as singular and aborts
			// with LookupException, leaving w and v partly reduced.
			if(v0<1e-6) throw new LookupException();

			double[] wx = w[i];
			v0 = v[i];
			w[i] = w[k];
			v[i] = v[k];
			w[k] = wx;
			v[k] = v0;

			for(int j=i+1; j<n; j++) w[i][j]/=w[i][i];
			v[i]/=w[i][i];

			w[i][i]=1.0;

			for(int j=i+1; j<n; j++)
			{
				v0 = w[j][i];
				for(k=i; k<n; k++) w[j][k] -= w[i][k]*v0;
				v[j]-=v[i]*v0;
			}
		}

		// Back substitution: row x already holds its answer, so it is subtracted from every row
		// above; e.g. rows [1 2 | 5] and [0 1 | 2] give v[0] = 5 - 2*2 = 1, so v = {1, 2}.
		for(x=n-1; x>=0; x--)
			for(y=x-1; y>=0; y--)
			{
				v[y] -= v[x]*w[y][x];
				w[y][x]=0;
			}
	}
}
