/*
 * Fits a natural cubic spline through points with integer x and evaluates it. build must run
 * before interpolate. It rejects duplicate x values and solves a tridiagonal system for each
 * node's second derivative, with both ends fixed at zero. It then stores a slope and cubic
 * coefficient per node. interpolate clamps its argument to the node range, binary-searches for the
 * node closing its segment and evaluates the polynomial around that node.
 */
package math.spline;

import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;

public class CubicSpline {
	private SplineNode[] nodes;

	public final double interpolate(final double value) {
		double pointX = value;
		if (this.nodes == null) {
			throw new InvalidOperationException("Splines haven't built");
		} else {
			// Below the first node b becomes 0 and dx is 0, so the result is that node's y.
			if (value <= this.nodes[0].x) {
				pointX = this.nodes[0].x;
			} else if (value >= this.nodes[this.nodes.length - 1].x) {
				pointX = this.nodes[this.nodes.length - 1].x;
			}

			int a = 0;
			int b = this.nodes.length - 1;

			while (true) {
				SplineNode node = new SplineNode();
				if (pointX <= this.nodes[0].x) {
					b = 0;
				} else if (pointX >= this.nodes[this.nodes.length - 1].x) {
					b = this.nodes.length - 1;
				} else {
					// The search assumes ascending x and ends with nodes[b-1].x < pointX <=
					// nodes[b].x; for x = 0, 2, 5 and pointX 3, a moves to 1, giving dx = 3 - 5 =
					// -2.
					while (a + 1 < b) {
						int c = (b - a) / 2 + a;
						if (pointX <= this.nodes[c].x) {
							b = c;
						} else {
							a = c;
						}
					}
				}

				this.nodes[b].copyInto(node);
				// y + slope*dx + secondDerivative/2*dx^2 + cubicCoeff/6*dx^3 around the selected node
				final double diff = pointX - node.x;
				final double diffsq = (node.secondDerivative * 0.5D + node.cubicCoeff * diff / 6.0D) * diff;
				final double part = node.slope + diffsq;
				return node.y + part * diff;
			}
		}
	}

	public final void build(Point2[] points) {
			HashDictionary<Integer, Boolean> dXDict = new HashDictionary();
			int count = points.length;

			for (int index = 0; index < count; ++index) {
				Point2 point = points[index];
				if (dXDict.containsKey(point.getX())) {
					throw new ArgumentException("The data for spline you trying to build consists duplicate points");
				}

				dXDict.add(point.getX(), true);
			}

			this.nodes = (SplineNode[]) ObjectArray.getArray(
					ObjectArray.createVector(TypeUtil.typeOf(SplineNode.class), points.length));

			int z;
			for (z = 0; z < points.length; ++z) {
				this.nodes[z].x = (double) points[z].getX();
				this.nodes[z].y = (double) points[z].getY();
			}

			// At least two points are needed, since the work arrays have length points.length - 1.
			z = points.length - 1;
			this.nodes[z].secondDerivative = 0.0D;
			this.nodes[0].secondDerivative = 0.0D;
			double[] secondDerivative = new double[z];
			double[] otherNodes = new double[z];
			otherNodes[0] = 0.0D;
			secondDerivative[0] = 0.0D;

			int i;
			// Forward sweep: otherNodes keeps each row's eliminated upper coefficient and
			// secondDerivative the running right-hand side.
			for (int curNode = 1; curNode < z; ++curNode) {
				i = points[curNode].getX();
				double hCur = i - points[curNode - 1].getX();
				double hNext = points[curNode + 1].getX() - points[curNode].getX();
				double rightEdge = (points[curNode + 1].getY() - points[curNode].getY()) / hNext;
				double leftEdge = (points[curNode].getY() - points[curNode - 1].getY()) / hCur;
				double u = (rightEdge - leftEdge) * 6.0D;
				rightEdge = (hCur + hNext) * 2.0D;
				double p = otherNodes[curNode - 1] * hCur + rightEdge;
				otherNodes[curNode] = -hNext / p;
				secondDerivative[curNode] = (u - hCur * secondDerivative[curNode - 1]) / p;
			}

			// Back substitution fills the interior second derivatives from right to left.
			for (i = points.length - 2; i > 0; --i) {
				this.nodes[i].secondDerivative = otherNodes[i] * this.nodes[i + 1].secondDerivative
						+ secondDerivative[i];
			}

			// Node i describes the segment from x[i-1] to x[i], expanded around x[i], so node 0
			// gets no slope or cubic coefficient.
			for (i = z; i > 0; --i) {
				double denomCol = points[i].getX() - points[i - 1].getX();
				this.nodes[i].cubicCoeff = (this.nodes[i].secondDerivative - this.nodes[i - 1].secondDerivative)
						/ denomCol;
				this.nodes[i].slope = (this.nodes[i].secondDerivative * 2.0D + this.nodes[i - 1].secondDerivative)
						* denomCol / 6.0D + (points[i].getY() - points[i - 1].getY()) / denomCol;
			}
	}

	static {
		TypeUtil.register(SplineNode.class, new NodeFactory());
	}
}
