/*
 * Checks the geometry that rolling, collecting and drawing depend on, without running the game
 * loop: angle containment for edges and hills, including ranges that wrap through 0, the closed
 * ring of hills and edges that a Planet builds, and the Bezier helpers. Planet construction runs
 * only after a FakeGdx has been created, and that object is kept only for the Gdx globals and
 * natives its constructor sets up.
 */
package net.lanlania.tinyspines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.junit.Test;

/** The geometry rules that rolling, collecting and drawing rest on. */
public class PlanetRulesTest {

	@Test
	public void edgeAndHillAnglesWrapThroughZero() {
		// The endpoints lie on either side of angle 0, so the range wraps: 0, 5 and 359 are
		// inside, while 10 and 180 are outside.
		Edge wrapping = new Edge(new Vector2(-1, 10), new Vector2(1, 10));
		assertTrue(wrapping.containsAngle(0f) && wrapping.containsAngle(359f) && wrapping.containsAngle(5f));
		assertFalse(wrapping.containsAngle(10f) || wrapping.containsAngle(180f));

		Edge regular = new Edge(new Vector2(1, 10), new Vector2(2, 10));
		assertTrue(regular.containsAngle(8f));
		assertFalse(regular.containsAngle(3f) || regular.containsAngle(355f));

		// Both endpoints lie on one ray, so the range has no width and 0 falls outside it.
		Edge radial = new Edge(new Vector2(0, 1), new Vector2(0, 2));
		assertFalse(radial.containsAngle(0f));

		new FakeGdx();
		int wrappingHills = 0;
		for (Hill hill : new Planet(42).hills) {
			// bAng < aAng marks the wrapping hill; for example, with 350 and 5 the midpoint 177.5
			// lies on the far side and is excluded, while the endpoints and 0 are included.
			if (hill.bAng < hill.aAng) {
				wrappingHills++;
				assertTrue(hill.containsAngle(0f) && hill.containsAngle(hill.aAng) && hill.containsAngle(hill.bAng));
				assertFalse(hill.containsAngle((hill.aAng + hill.bAng) / 2f));
			} else {
				assertTrue(hill.containsAngle((hill.aAng + hill.bAng) / 2f));
				assertFalse(hill.containsAngle(hill.aAng - 0.01f) || hill.containsAngle(hill.bAng + 0.01f));
			}
		}
		// A ring that covers the whole circle has exactly one hill that crosses 0.
		assertEquals(1, wrappingHills);
	}

	@Test
	public void planetIsAClosedRingWithEveryAngleOnAHill() {
		new FakeGdx();
		Planet planet = new Planet(42);
		Hill[] hills = planet.hills;
		assertEquals(42, hills.length);
		Hill hill = hills[0];
		// Following next as many times as there are hills must come back to the first hill, with
		// prev links and boundary angles matching at each step.
		for (int i = 0; i < hills.length; i++) {
			assertSame(hill, hill.next.prev);
			assertEquals(hill.bAng, hill.next.aAng, 0f);
			hill = hill.next;
		}
		assertSame(hills[0], hill);

		Edge[] edges = planet.edges;
		for (int i = 0; i < edges.length; i++) {
			assertSame(edges[(i + 1) % edges.length], edges[i].next);
			assertEquals(edges[i].b, edges[i].next.a);
		}

		// 1440 sample angles, each a quarter degree apart, must each find both a hill and an edge,
		// so the ring has no gaps.
		for (float angle = 0f; angle < 360f; angle += 0.25f) {
			Hill on = planet.getHillByAngle(angle);
			assertNotNull("hill at " + angle, on);
			assertNotNull("edge at " + angle, on.getEdgeByAngle(angle));
		}
		assertEquals(100f, planet.getCondition(), 0f);
	}

	@Test
	public void bezierCurvesHitTheirEndPoints() {
		Cubic cubic = new Cubic(Cubic.BEZIER, new float[] {2f, 7f, -3f, 5f});
		assertEquals(2f, cubic.eval(0f), 1e-6f);
		assertEquals(5f, cubic.eval(1f), 1e-6f);

		Vector2 start = new Vector2(0, 0), end = new Vector2(3, 0);
		// Four subdivisions give five points, and the two ends are the very objects passed in.
		ArrayList<Vector2> segment = BezierNg.generateBezierSplineSegment(start, new Vector2(1, 2), new Vector2(2, 2), end, 4);
		assertEquals(5, segment.size());
		assertSame(start, segment.get(0));
		assertSame(end, segment.get(4));

		ArrayList<Vector2> points = new ArrayList<Vector2>();
		for (int i = 0; i < 7; i++) points.add(new Vector2(i, i % 2));
		// Seven points make two cubic segments that meet at point 3; eight subdivisions give four
		// to each segment, so there are 9 points and the shared point sits at index 4.
		ArrayList<Vector2> spline = BezierNg.generateBezierSpline(points, 8);
		assertEquals(9, spline.size());
		assertSame(points.get(0), spline.get(0));
		assertSame(points.get(3), spline.get(4));
		assertSame(points.get(6), spline.get(8));

		// Nine spline points give 8 edges, closed by linking the last edge back to the first.
		Edge[] ring = BezierNg.generateEdges(points, 8);
		assertEquals(8, ring.length);
		assertSame(ring[0], ring[7].next);
		assertEquals(points.get(6), ring[7].b);
	}
}
