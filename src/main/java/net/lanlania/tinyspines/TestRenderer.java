/*
 * Debug drawing on libGDX's immediate-mode renderer for GL 1.x: single points, lines, circles made
 * of points, a planet's edge vertices and outlines of Box2D bodies. Each primitive method wraps
 * its vertices in its own begin/end, so calls are self-contained. renderPlanet and renderPhysics
 * first give this class's own camera an orthographic projection centred on the origin, replacing
 * whatever projection the caller had applied. The circle methods reuse tempVec as scratch state.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;

public class TestRenderer extends ImmediateModeRenderer10 {

	public OrthographicCamera camera;
	public Vector2 tempVec = new Vector2 ();
	
	public TestRenderer () {

		// The immediate-mode buffer holds up to 100000 vertices between begin and end.
		super (100000);
		  
		this.camera = new OrthographicCamera ();
	  
	}
	
	public void renderPoint (float aX, float aY) {
		
	    this.begin (GL10.GL_POINTS);
	    this.vertex (aX , aY, 0);
	    this.end ();
		
	}
	
	public void renderPoint (Vector2 aVec) {
		
	    this.begin (GL10.GL_POINTS);
	    this.vertex (aVec.x , aVec.y, 0);
	    this.end ();
		
	}
	
	public void renderLine (float aX1,
							float aY1,
							float aX2,
							float aY2) {

	    this.begin (GL10.GL_LINES);
	    this.vertex (aX1, aY1, 0);
	    this.vertex (aX2, aY2, 0);
	    this.end ();
	  
	}
	
	public void renderLine (Vector2 aVec1, Vector2 aVec2) {
		
	    this.begin (GL10.GL_LINES);
	    this.vertex (aVec1.x, aVec1.y, 0);
	    this.vertex (aVec2.x, aVec2.y, 0);
	    this.end ();
		
	}
	
	/**
	 * Plots 360 points, one per degree, starting at (0, r) and turning counter-clockwise around
	 * the current origin; e.g. for r = 5 the 91st point is (-5, 0). The result is a dotted
	 * outline, not a line loop.
	 */
	public void renderCircle (float aRadius) {
		
		tempVec.set (0, aRadius);
	    this.begin (GL10.GL_POINTS);
	    for (int i = 0; i < 360; i++) {
		    this.vertex (tempVec.x , tempVec.y, 0);
		    tempVec.rotate (1);
	    }
	    this.end ();
		
	}
	
	/**
	 * The same dotted circle, offset by the given centre.
	 */
	public void renderCircle (Vector2 aCenter, float aRadius) {
		
		tempVec.set (0, aRadius);
	    this.begin (GL10.GL_POINTS);
	    for (int i = 0; i < 360; i++) {
		    this.vertex (tempVec.x + aCenter.x, tempVec.y + aCenter.y, 0);
		    tempVec.rotate (1);
	    }
	    this.end ();
		
	}

	/**
	 * The view is 3 * apothem tall, e.g. apothem 10 on a 3:1 window gives 90 x 30. Depth writes
	 * are off from before end(), when the buffered points are submitted, so the dots don't occlude
	 * later geometry.
	 */
	public void renderPlanet(Planet aPlanet) {
		float displayAspect = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		float viewportHeight = aPlanet.apothem * 3;
		float viewportWidth = viewportHeight * displayAspect;
		
		this.camera.setToOrtho (false, viewportWidth, viewportHeight);
		this.camera.position.set (0, 0, 0);
		this.camera.update ();
		this.camera.apply (Gdx.gl10);
		this.begin (GL10.GL_POINTS);
		Gdx.gl10.glDepthMask (false);
		Gdx.gl10.glPointSize (1);
		
		for (int i = 0; i < aPlanet.edges.length; i++) {
			color (1.f, 1.f, 1.f, 1.f);
			this.vertex (aPlanet.edges[i].a.x, aPlanet.edges[i].a.y, 0);
		}
		color (1.f, 1.f, 1.f, 1.f);
		// The loop plots only each edge's start point, so the last edge's end point is added here.
		this.vertex (aPlanet.edges[aPlanet.edges.length - 1].b.x,
				     aPlanet.edges[aPlanet.edges.length - 1].b.y, 0);
		
		this.end ();
		Gdx.gl10.glDepthMask (true);
		
	}

	/**
	 * Draws with the view exactly Player.BOX_WIDTH tall. As GL_LINES pairs, eight vertices per
	 * rectangle give four edges: the player box in red, the collect window in green, the inner
	 * collect window in blue and the player fixture square at the body position in red. Then the
	 * ground chain and plant circle fixtures are drawn in their bodies' transforms.
	 */
	public void renderPhysics(Player aPlayer) {
		float displayAspect = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		float viewportHeight = Player.BOX_WIDTH;
		float viewportWidth = viewportHeight * displayAspect;
		
		this.camera.setToOrtho (false, viewportWidth, viewportHeight);
		this.camera.position.set (0, 0, 0);
		this.camera.update ();
		this.camera.apply (Gdx.gl10);

	    this.begin (GL10.GL_LINES);
	    // draw bound, for bodies fixtures inside is same 
	    float l = Player.BOX_HALF_WIDTH;
	    float x = 0;
	    float y = 0;
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y - l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y - l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y - l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y - l, 0);

	    // draw player collect rect
	    l = aPlayer.collectWindow.width / 2.0f;
	    float t = aPlayer.collectWindow.height / 2.0f;
	    float x1 = - l;
	    float y1 = - t;
	    float x2 = l;
	    float y2 = t;
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x1, y1, 0);
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x2, y1, 0);
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x2, y1, 0);
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x2, y2, 0);
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x2, y2, 0);
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x1, y2, 0);
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x1, y2, 0);
	    this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    this.vertex (x1, y1, 0);

	    l = aPlayer.collectInnerWindow.width / 2.0f;
	    t = aPlayer.collectInnerWindow.height / 2.0f;
	    x1 = - l;
	    y1 = - t;
	    x2 = l;
	    y2 = t;
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x1, y1, 0);
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x2, y1, 0);
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x2, y1, 0);
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x2, y2, 0);
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x2, y2, 0);
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x1, y2, 0);
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x1, y2, 0);
	    this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    this.vertex (x1, y1, 0);
	    
	    // draw player fixture
	    l = Player.RADIUS;
	    // After the player square, org also serves as the output vector for the chain getVertex
	    // calls below.
	    Vector2 org = aPlayer.playerBody.getPosition(); 
	    x = org.x;
	    y = org.y;
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y - l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y - l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y - l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x + l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y + l, 0);
	    this.color (1.0f, 0.0f, 0.0f, 1.0f);
	    this.vertex (x - l, y - l, 0);
	    
	    this.end ();
	    
	    // render groundBody fixtures
	    Gdx.gl10.glPushMatrix ();
	    Gdx.gl10.glTranslatef (aPlayer.groundBody.getTransform().getPosition().x,
	    					   aPlayer.groundBody.getTransform().getPosition().y, 0);
	    // Box2D gives the rotation in radians, while glRotatef expects degrees.
	    Gdx.gl10.glRotatef (aPlayer.groundBody.getTransform().getRotation() * MathUtils.radiansToDegrees,
	    					0, 0, 1);
	    // loop through fixtures
	    Array<Fixture> flst = aPlayer.groundBody.getFixtureList();
	    for (int i = 0; i < flst.size; i++) {
	    	Fixture ff = flst.get (i);
	    	Shape.Type type = ff.getType();
	    	if (type == Shape.Type.Chain) {
	    		// Each chain fixture gets its own begin/end batch inside the pushed body
	    		// transform.
	    		this.begin (GL10.GL_LINES);
	    		ChainShape cs = (ChainShape)ff.getShape();
	    		int count = cs.getVertexCount();
	    		// Draws count - 1 segments, each from vertex i (green) to i + 1 (blue); a chain
	    		// with fewer than two vertices draws nothing.
	    		for (int i1 = 0; i1 < count - 1; i1++) {
	    			cs.getVertex (i1, org);
	    			this.color (0.0f, 1.0f, 0.0f, 1.0f);
	    			this.vertex (org.x, org.y, 0);
	    			cs.getVertex(i1 + 1, org);
	    			this.color (0.0f, 0.0f, 1.0f, 1.0f);
	    			this.vertex (org.x, org.y, 0);
	    		}
	    		this.end ();
	    	}
	    }
	    Gdx.gl10.glPopMatrix ();
	    
	    // plant body
	    Gdx.gl10.glPushMatrix ();
	    Gdx.gl10.glTranslatef (aPlayer.plantBody.getTransform().getPosition().x,
	    					   aPlayer.plantBody.getTransform().getPosition().y, 0);
	    Gdx.gl10.glRotatef (aPlayer.plantBody.getTransform().getRotation() * MathUtils.radiansToDegrees,
	    					0, 0, 1);
	    // loop through fixtures
	    flst = aPlayer.plantBody.getFixtureList();
	    for (int i = 0; i < flst.size; i++) {
	    	Fixture ff = flst.get (i);
	    	Shape.Type type = ff.getType();
	    	// Only circle fixtures are drawn; the circle's position is relative to the body, which
	    	// is why the body's transform is pushed first.
	    	if (type == Shape.Type.Circle) {
	    		CircleShape cs = (CircleShape)ff.getShape();
	    		this.renderCircle (cs.getPosition (), cs.getRadius());
	    	}
	    }
	    Gdx.gl10.glPopMatrix ();

		
	    
	}
	
}
