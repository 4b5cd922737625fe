/*
 * Builds a regular polygon centred on the origin whose first corner sits straight up at (0,
 * radius), with sides laid clockwise and linked into a ring. Each side stores evenly spaced points
 * from its start corner toward its end corner, excluding the end, which is the next side's start.
 * setRadius rescales every stored point in place by walking that ring.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Ngon {

	public ArrayList<NgonSide> sides = new ArrayList<Ngon.NgonSide>();
	public float radius;
	public int numSides;
	public int subdivisions;
	public float apothem;

	public class NgonSide {

		public boolean isFirst = false;
		public boolean isLast = false;

		public NgonSide prev = null;
		public NgonSide next = null;
		public ArrayList<Vector2> vertices = new ArrayList<>();
		public float subdivisionLen;
		
		public NgonSide(Vector2 aA, Vector2 aB, int aSubdivisions) {
			
			// This is the step from a toward b. With 4 subdivisions the points are a and then one,
			// two and three quarters of the way to b.
			Vector2 tempVec = new Vector2(aA).sub(aB).mul(1f/aSubdivisions);
			subdivisionLen = tempVec.len();
			
			vertices.add(new Vector2(aA));
			for(int i = 1; i < aSubdivisions; i++) {
				vertices.add(new Vector2(vertices.get(i - 1)));
				vertices.get(i).sub(tempVec);
			}

		}
	}

	/**
	 * radius can be changed whereas apothem correspondingly recalculated 
	 */
	public Ngon(float aRadius, int aNumSides, int aSubdivisions)
	{
		radius = aRadius;
		numSides = aNumSides;
		subdivisions = aSubdivisions;
		// For a square of radius 1 the apothem is cos 45 degrees, about 0.707.
		apothem = radius * MathUtils.cosDeg(180f / numSides);
		
		generate();
	}

	/**
	 * apothem can be changed, whereas radius recalculated correspondingly
	 */
	public Ngon(int aNumSides, float aApothem, int aSubdivisions)
	{
		numSides = aNumSides;
		apothem = aApothem;
		subdivisions = aSubdivisions;
		radius = apothem / MathUtils.cosDeg(180f / numSides);
		
		generate();
	}

	public void generate()
	{
		float angle = 360f / numSides;
		// always points up
		Vector2 a = new Vector2(0, radius);
		Vector2 b = new Vector2(0, radius);
		// Vector2.rotate turns counter-clockwise for positive degrees, so negative angles lay the
		// corners clockwise.
		b.rotate(-angle);
		
		for(int i = 0; i < numSides; i++) {
			
			sides.add(new NgonSide(a, b, subdivisions));
			if(i == 0) {
				sides.get(i).isFirst = true;
			}
			if(i > 0) {
				sides.get(i).prev = sides.get(i-1);
				sides.get(i-1).next = sides.get(i);
			}
			if(i == numSides - 1) {
				sides.get(i).isLast = true;
				sides.get(i).next = sides.get(0);
				sides.get(0).prev = sides.get(i);
			}
			
			a.rotate(-angle);
			b.rotate(-angle);
		}
	}

	/**
	 * scales all side vertices to the new radius
	 * 
	 * @param aRadius
	 */
	public void setRadius(float aRadius)
	{
		// Going from radius 2 to 3 multiplies each point by 1.5.
		float factor = aRadius / radius;
		
		NgonSide side = sides.get(0);

		/*
		 * so all sides and their vertices are list loop
		 */
		for(int s = 0; s < sides.size(); s++) {
			for(int i = 0; i < side.vertices.size(); i++) {
				side.vertices.get(i).mul(factor);
			}
			side = side.next;
		}

		radius = aRadius;
	}

}
