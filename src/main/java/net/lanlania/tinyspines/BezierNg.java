/*
 * Turns a list of cubic Bezier control points into a closed ring of edges.
 * generateBezierSplineSegment samples one curve at evenly spaced t. generateBezierSpline chains
 * curves that share end points and drops the duplicated joins. generateEdges links consecutive
 * samples into edges whose prev and next pointers wrap from last to first.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class BezierNg {

	public static final Edge[] generateEdges(ArrayList<Vector2> points, int segments)
	{
		ArrayList<Vector2> bezierSpline = generateBezierSpline(points, segments);
		
		Edge[] result = new Edge[bezierSpline.size() - 1];

		for(int i = 0; i < result.length; i++) {
			// Edge.set copies both points, so consecutive edges meet because edge i's b and edge
			// i+1's a are copied from the same sample.
			result[i] = new Edge().set(bezierSpline.get(i), bezierSpline.get(i + 1));
			if(i > 0) {
				result[i].prev = result[i - 1];
				result[i].prev.next = result[i];
			}
		}
		 
		//finishing loop
		result[0].prev = result[result.length - 1];
		result[result.length - 1].next = result[0];
		
		return result;
	}
	
	public static final ArrayList<Vector2> generateBezierSpline(ArrayList<Vector2> points, int segments)
	{
		ArrayList<Vector2> result = new ArrayList<Vector2>();
		Vector2 last = null;
		
		for(int i = 0; i < points.size() - 3; i += 3) {
			// Points are read in groups of four stepping by three, so 7 points give two curves,
			// and each curve gets half the segment count.
			result.addAll(generateBezierSplineSegment(points.get(i), points.get(i + 1), points.get(i + 2), points.get(i + 3), segments / 2));
			//the end point of each segment is the start point of the next one, so it is removed here and only the very last one is added before return
			last = result.remove(result.size() - 1);
		}
		
		result.add(last);
		return result;
	}
	
	public static final ArrayList<Vector2> generateBezierSplineSegment(Vector2 start, Vector2 ctrl1, Vector2 ctrl2, Vector2 end, int segments)
	{
		ArrayList<Vector2> result = new ArrayList<Vector2>();
		
		float[] xs = new float[4];
		float[] ys = new float[4];
		
		xs[0] = start.x;
		xs[1] = ctrl1.x;
		xs[2] = ctrl2.x;
		xs[3] = end.x;
		
		ys[0] = start.y;
		ys[1] = ctrl1.y;
		ys[2] = ctrl2.y;
		ys[3] = end.y;
		
		Cubic xSpline = new Cubic(Cubic.BEZIER, xs);
		Cubic ySpline = new Cubic(Cubic.BEZIER, ys);
		
		float step = 1f / segments;
		
		result.add(start);//adding starting point
		// With segments 4 each curve gets 2 and step 0.5, so a curve yields start, t=0.5 and end;
		// two such curves joined give 5 points and 4 edges.
		for(float t = step; t < 1f; t += step) {
			result.add(new Vector2(xSpline.eval(t), ySpline.eval(t)));
		}
		result.add(end);
		
		return result;
	}

}
