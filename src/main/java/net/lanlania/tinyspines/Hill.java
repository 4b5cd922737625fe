/*
 * Models one hill as a run of consecutive edges taken from a larger linked edge ring, with derived
 * cone geometry. It also keeps an angular range used to find the edge under a heading. The
 * constructor fixes the edges and geometry. initMesh then builds meshes by walking next links, so
 * it needs prev assigned and the ring linked past this hill's last edge. render draws the outline
 * as a white line strip, its vertices as black points, then any plants.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import java.nio.FloatBuffer;

public class Hill {

	/**
	 * verts drawn by renderEdges
	 */
	FloatBuffer nearVertices;
	
	int nearVerticesCount;
	
	Mesh mesh;

	Mesh lineStripMesh;
	
	boolean isFirst = false;

	boolean isLast = false;

	Hill next;
	
	Hill prev;
	
	public float aAng = 0f;
	public float bAng = 0f;

	int index;
	
	/*
	 * entire hill
	 */
	Edge[] edges;
	
	Edge firstEdge;

	Edge lastEdge;
	
	Vector2 coneLeft;// a of first edge
	
	Vector2 coneCenter;// a of middle edge
	
	Vector2 coneRight;// b of last edge
	
	/**
	 * Straight edge from coneLeft to coneRight
	 */
	Edge conePath;
	
	/**
	 * conePath shifted down by bottomHeight
	 */
	Edge coneBase;

	/**
	 * coneBase shifted down by nearBasementHeight
	 */
	Edge hillBottom;
	
	Vector2 translate;

	Hill(int aIndex, Edge[] sourceEdges, int edgeIndex, float bottomHeight, float nearBasementHeight, int coneSegments) {
		
		index = aIndex;
		
		// copy entire hill
		edges = new Edge[coneSegments];
		// Only references are copied, so these edges and their plants are shared with the source
		// array, and edgeIndex plus coneSegments must stay within it.
		System.arraycopy(sourceEdges, edgeIndex, edges, 0, coneSegments);
		firstEdge = edges[0];
		lastEdge = edges[edges.length - 1];
			
		// These three points alias the edges' own vectors rather than copies.
		coneLeft = edges[0].a;
		coneCenter = edges[coneSegments /2].a;
		coneRight = edges[edges.length - 1].b;
		conePath = new Edge(coneLeft, coneRight);
		// subLocal moves only a and b, so center, len and the angles of coneBase and hillBottom
		// stay those copied from conePath.
		coneBase = new Edge(conePath).subLocal(0f, bottomHeight);
		hillBottom = new Edge(coneBase).subLocal(0f, nearBasementHeight);
		translate = new Vector2(this.coneRight).sub(this.coneLeft);	

		aAng = edges[0].aAng;
		bAng = edges[edges.length - 1].bAng;
	}

	void renderEdges()
	{
		GL10 gl = Gdx.gl10;
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, nearVertices);
		gl.glDrawArrays(GL10.GL_LINES, 0, nearVerticesCount);
	}

	/**
	 * If the range crosses zero, e.g. aAng 350 and bAng 10, headings 355 and 5 match while 180
	 * does not; equal ends match nothing.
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
			return false;
		}
	}

	/**
	 * Returns the first edge whose own range holds the heading, or null when none does.
	 */
	public Edge getEdgeByAngle(float aAngle)
	{
		for(int i = 0; i < edges.length; i++) {
			if(edges[i].containsAngle(aAngle)) return edges[i];
		}
		return null;
	}
	
	public void initMesh()
	{
		/*
		 * making a hill
		 */
		Vector2 tempVec = new Vector2();
		// One above/below pair per edge start plus a pair for the point after the last edge: 8
		// edges give 18 vertices, 36 floats.
		int vertexCount = edges.length * 2 + 2;// 2 vertices per edge start point plus 2 for the end
		int indexCount = vertexCount;
		// The offset scales with screen height, e.g. 640 pixels give 0.02.
		float thickness = Gdx.graphics.getHeight() / 32000f;

		// let's have a fill first
		mesh = new Mesh(true, vertexCount, indexCount, new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE));
		
		float[] meshVertices = new float[vertexCount * 2];// 2 coords per vert
		int pos = 0;

		Edge prevEdge = prev.lastEdge;
		Edge currentEdge = this.firstEdge;

		// alternating creation of two verts at once
		for(int i = 0; i <= edges.length; i++) {
			
			/*
			 * creating vert above
			 */
			float ang = MathHelper.angleTo(prevEdge.a, currentEdge.b);
			
			// The heading from the previous edge's start to the current edge's end spans the
			// shared point currentEdge.a. Rotating it by plus and minus 90 degrees places the two
			// vertices on either side of that point.
			MathHelper.vectorFromDegrees(ang, tempVec);
			tempVec.rotate(90f).nor().mul(thickness).add(currentEdge.a);
			meshVertices[pos++] = tempVec.x;
			meshVertices[pos++] = tempVec.y;
			
			/*
			 * creating vert below 
			 */			
			MathHelper.vectorFromDegrees(ang, tempVec);
			tempVec.rotate(-90f).nor().mul(thickness).add(currentEdge.a);
			meshVertices[pos++] = tempVec.x;
			meshVertices[pos++] = tempVec.y;
			
			// switching edges
			prevEdge = prevEdge.next;
			// The last pass reaches the edge after lastEdge, which lies outside this hill.
			currentEdge = currentEdge.next;
		}

		mesh.setVertices(meshVertices);
		short[] meshIndices = new short[indexCount];
		for(int i = 0; i < indexCount; i++) {
			meshIndices[i] = (short) i;
		}
		mesh.setIndices(meshIndices);

		// Reused for the outline: edges.length + 1 points of two floats each, the start of every
		// edge plus the start of the edge after the last.
		meshVertices = new float[edges.length*2 + 2];// 2 coords per vert

		/*
		 * Now having a line ;-)
		 */
		
		// first edge
		currentEdge = this.firstEdge;

		pos = 0;
		for(int i = 0; i <= edges.length; i++) {
			// data
			meshVertices[pos++] = currentEdge.a.x;
			meshVertices[pos++] = currentEdge.a.y;

			// switching edges
			currentEdge = currentEdge.next;
		}
		lineStripMesh = new Mesh(true, vertexCount, indexCount, new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE));
		lineStripMesh.setVertices(meshVertices);
		
		meshIndices = new short[edges.length + 1];
		for(int i = 0; i <= edges.length; i++) {
			meshIndices[i] = (short) i;
		}
		lineStripMesh.setIndices(meshIndices);

	}

	public void render(Renderer aRenderer)
	{
		Renderer.gl.glColor4f(1, 1, 1, 1);

		lineStripMesh.render(GL10.GL_LINE_STRIP);

		Renderer.gl.glColor4f(0, 0, 0, 1);
		
		//points in black
		lineStripMesh.render(GL10.GL_POINTS);

		//render plants
		for(int ie = 0; ie < edges.length; ie++) {
			if (edges[ie].plant != null) {
				edges[ie].plant.render(aRenderer, aRenderer.plantModel);
			}
		}
	}
	
	@Override
	public String toString() {
		String result = "hill i(" + this.index + ") | width(" + this.conePath.b.x + ") | " + isFirst + " | " + isLast;

		if(prev != null) {
			result += " | prevIndex:" + prev.index;
		}else{
			result += " | prevIndex:null";
		}
		if(next != null) {
			result += " | nextIndex:" + next.index;
		}else{
			result += " | nextIndex:null";
		}

		result += "\n";

		result += "coneLeft: " + coneLeft + "\n";
		result += "coneMiddle: " + coneCenter + "\n";
		result += "coneRight: " + coneRight + "\n";
		result += "conePath: " + conePath + "\n";
		result += "coneBase: " + coneBase + "\n";
		result += "hillBottom: " + hillBottom + "\n";

		return result;
	}

}
