package net.lanlania.tinyspines;

import com.badlogic.gdx.math.Vector2;

public final class Edge {

	public Vector2 a = new Vector2();
	public Vector2 b = new Vector2();
	public Vector2 center = new Vector2();
	public Vector2 up = new Vector2();
	public float aAng = 0f;
	public float bAng = 0f;
	public Edge prev = null;
	public Edge next = null;

	// vegetation
	public Plant plant = null;
	
	//the edge length (distance between a and b)
	public float len = 0f;

	public Edge() {
		update();
	}

	public Edge(Vector2 aA, Vector2 aB) {
		a.set(aA);
		b.set(aB);
		update();
	}
	
	/**
	 * Copies the vector values but shares the prev, next and plant references with the source
	 * edge.
	 */
	public Edge(Edge edge) {
		a.set(edge.a);
		b.set(edge.b);
		center.set(edge.center);
		up.set(edge.up);
		aAng = edge.aAng;
		bAng = edge.bAng;
		prev = edge.prev;
		next = edge.next;
		plant = edge.plant;
		len = edge.len;
	}

	public final Edge set(Vector2 aA, Vector2 aB) {
		a.set(aA);
		b.set(aB);
		update();
		return this;
	}

	/**
	 * Angles are headings of the end points seen from the origin; containsAngle relies on them.
	 */
	public final void update() {
		aAng = MathHelper.angleTo(a);		
		bAng = MathHelper.angleTo(b);

		//center as midpoint of a and b, len as distance between them
		center.set(b).sub(a);
		len = center.len();
		// len is read before halving; swapping these lines would store half the length.
		center.mul(.5f).add(a);
	}

	/**
	 * If edge can be navigated in both directions bAng can be smaller than aAng.
	 * 
	 * @param aAngle
	 * @return
	 */
	public final boolean containsAngle(float aAngle)
	{
		// check for edge's ends order
		if (bAng > aAng) {
			// regular way
			return aAngle >= aAng && aAngle <= bAng;
		} else if (bAng < aAng) {
			// needs to be separated as two edges
			return aAngle >= aAng || aAngle <= bAng;
		} else {
			// An edge whose ends have equal angles contains no angle.
			return false;
		}
	}
	
	/**
	 * Moves only a and b. center, len and the angles keep their old values until update() runs.
	 */
	public final Edge subLocal(float tx, float ty)
	{
        a.sub(tx, ty);
        b.sub(tx, ty);
        return this;
	}
	
	/**
	 * Keep in mind it's not a spin plant but in fact it's a vegetation
	 */
	public void setPlant(int aType, float aScale) {
		//place it in center
		float ang = MathHelper.rotateDelta(MathHelper.angleTo(a, b), -90f);

		// Faces the a-to-b heading turned by -90 degrees.
		plant = new Plant(aType, center, ang, aScale);
	}

	public void harvest()
	{
		plant = null;
	}
	
	public boolean hasPlant()
	{
		return (plant != null);
	}
	
	@Override
	public final String toString() {
		return " | a:" + a + " | b:" + b + " | aA:" + aAng + " | bA:" + bAng;
	}
}
