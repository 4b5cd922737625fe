package net.lanlania.tinyspines;

/**
 * Evaluation of a cubic spline curve defined by a basis matrix, e.g. Bezier
 */
public class Cubic {

	float a, b, c, d;	/* polynomial coefficients	*/
	
	public static final float[][] BEZIER = { new float[] { -1, 3, -3, 1 },
											 new float[] { 3, -6, 3, 0 },
											 new float[] { -3, 3, 0, 0 },
											 new float[] { 1, 0, 0, 0 } };
	
	/**
	 * Each coefficient is one basis row dotted with the four control values. For BEZIER, d = p0
	 * and a+b+c+d = p3, so eval(0) and eval(1) hit the end points.
	 */
	public Cubic(float basis[][], float geometry[]) {
		d = a = b = c = 0.0f;
		for(int i = 0; i < 4; i++) {
			 a += basis[0][i] * geometry[i];	/* Contribution to all coefficients	*/
			 b += basis[1][i] * geometry[i];
			 c += basis[2][i] * geometry[i];
			 d += basis[3][i] * geometry[i];
		}
	}

	/**
	 * Call this function to evaluate a cubic at point u.
	 * 
	 * @param u
	 * @return The value of the spline
	 */
	public float eval (float u) {
		// Horner form of a*u^3 + b*u^2 + c*u + d.
		return ((a * u + b) * u + c) * u + d;
    }
}
