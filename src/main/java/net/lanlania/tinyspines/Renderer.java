/*
 * Sets up fixed-function OpenGL ES 1.x state, loads textures through an AssetManager and draws
 * each frame: a text HUD through a SpriteBatch and a TrueType bitmap font, then a planet-centred
 * world view with hills, guide circles, particles and a textured player quad. create must run
 * first because it assigns the static gl handle, the sprite batch, the textures and the player
 * buffers, and resize must run before any HUD drawing because it builds the font. One camera is
 * shared: renderHud gives it a screen-pixel projection, then renderScene reconfigures it in world
 * units sized by the player's height over the planet. The player quad and its texture-coordinate
 * variants are built once in createPlayer and drawn as four-vertex triangle strips.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.stbtt.TrueTypeFontFactory;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.nio.FloatBuffer;
import java.text.DecimalFormat;

public class Renderer {


	public AssetManager assetManager;

	/**
	 * Assigned in create and used by every draw call in this class; glCheckError reads errors
	 * through Gdx.gl instead.
	 */
	public static GL10 gl;

	public OrthographicCamera camera = new OrthographicCamera();
	public SpriteBatch spriteBatch;
	
	
	
	public FPSLogger fps;
	
	/**
	 * Builds only the asset manager, helper renderers, models, number format and particle emitter;
	 * GL state, the sprite batch and the textures are set up later in create.
	 */
	public Renderer ()
	{

		assetManager = new AssetManager ();
		fps = new FPSLogger ();
		tr = new TestRenderer ();
		plantModel = new PlantModel ();
		particleModel = new ParticleModel ();
		
		deFo = new DecimalFormat();
		pEmt = new ParticleEmitter (16, 1000);
		// The HUD condition value shows at most one fractional digit, e.g. 87.34 formats as
		// "87.3".
		this.deFo.setMaximumFractionDigits(1);
		
		
	}

	public void create () {
		gl = Gdx.gl10;
		spriteBatch = new SpriteBatch ();

		// One parameter object is shared by all three texture loads: mipmapped trilinear
		// minification and linear magnification.
		TextureLoader.TextureParameter tp = new TextureLoader.TextureParameter ();
		tp.genMipMaps = true; // generate some mipmaps
		tp.minFilter = Texture.TextureFilter.MipMapLinearLinear; // assign mipmaps
		// Setting these fields issues no GL call, so this only reports an error left pending by
		// earlier GL work.
		glCheckError ("create tx min");
		
		tp.magFilter = Texture.TextureFilter.Linear;
		glCheckError ("create tx mag");
		
		assetManager.load (PLAYER_TEXTURE, Texture.class,tp);
		assetManager.load (LPH_TEXTURE, Texture.class,tp);
		assetManager.load (TEST_TEXTURE, Texture.class, tp);
		
		// Blocks until every queued texture is loaded, which createPlayer relies on when it calls
		// assetManager.get at the end of this method.
		assetManager.finishLoading ();

		
		gl.glClearColor (0, 0, 0, 1);
		gl.glEnable (GL10.GL_DEPTH_TEST);
		
		
		gl.glEnable (GL10.GL_BLEND);
		// Standard alpha blending: result = source * sourceAlpha + destination * (1 -
		// sourceAlpha).
		gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// smooth points and lines
		gl.glEnable (GL10.GL_POINT_SMOOTH);
		gl.glHint (GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
		glCheckError ("1");
		gl.glEnable (GL10.GL_LINE_SMOOTH);
		gl.glHint (GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		glCheckError ("2");
		gl.glHint (GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		glCheckError ("3");
		gl.glHint (GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		glCheckError ("4");

		// counter-clockwise triangles
		gl.glShadeModel (GL10.GL_SMOOTH);
		glCheckError ("5");
		// With back faces culled, only triangles wound counter-clockwise on screen are drawn;
		// renderScene turns culling off around the HUD.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable (GL10.GL_CULL_FACE);
		gl.glCullFace (GL10.GL_BACK);
		gl.glEnable (GL10.GL_DEPTH_TEST);
		// LEQUAL lets later geometry at the same depth pass, so flat z = 0 shapes drawn later
		// still show over earlier ones.
		gl.glDepthFunc (GL10.GL_LEQUAL); 
		
		
		// use vertex arrays
		gl.glEnableClientState (GL10.GL_VERTEX_ARRAY);

		// 2D set up
		gl.glPointSize (1);
		// The vertex array stays enabled for every later glDrawArrays, while the
		// texture-coordinate array is switched on and off around each textured draw.
		gl.glLineWidth(1);
		
		// create player
		createPlayer ();
		// init models
		plantModel.create(this);
		// Both models receive this renderer and may use its fields and helpers.
		particleModel.create(this);
	}
	
	/**
	 * Ignores its arguments and reads the size from Gdx.graphics. For a 1200x400 window the aspect
	 * is 3.0 and the font size is 400 / 16000 = 0.025.
	 */
	public void resize (int aWidth, int aHeight) {
		System.out.println ("renderer resize");
		gl.glViewport (0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.displayAspect = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		
		// create font
		String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789:.%";

		// The font is laid out on a surface as wide as the aspect ratio and one unit high.
		float surfaceWidth = this.displayAspect;
		float surfaceHeight = 1.0f;
		float size = Gdx.graphics.getHeight();
		size = size / 16000.0f;							// some magic and proportional to screen height

		// The previous font is disposed before replacement so each resize releases it; on the
		// first call it is still null.
		if (font != null) font.dispose ();
		font = TrueTypeFontFactory.createBitmapFont (
				Gdx.files.internal("fonts/pusab.ttf"),
				FONT_CHARACTERS, surfaceWidth, surfaceHeight, size,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
				0, 512, true, true, 256, 256,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(1, 0, 0, 1); 
		
	}

	/**
	 * Requires that create and resize have run, since the sprite batch and font are disposed
	 * without null checks.
	 */
	public void dispose () {
		assetManager.dispose ();
		spriteBatch.dispose ();
		font.dispose ();
	}

	/**
	 * Draws the HUD first, then switches the shared camera to world units. The view height grows
	 * with the player's height over the planet; e.g. overEarth 2 gives fovBias 2 / 4 = 0.5, below
	 * 1.1, so it becomes 0.1 and the height is 2 + 0.1 + 0.1 + 0.1 + 0.1 = 2.4; overEarth 8 gives
	 * 2 - 1 = 1.0 and a height of 10.2.
	 */
	public void renderScene (Player aPlayer) {
		
		
		gl.glColor4f (1.0f, 1.0f, 1.0f, 1.0f);
		gl.glDisable (GL10.GL_CULL_FACE);
		
		// draw hud
		this.renderHud (aPlayer);
		
		// camera integration into renderer
		
		gl.glEnable (GL10.GL_CULL_FACE);
		gl.glEnable (GL10.GL_BLEND);
		
		// camera center on the player
		// consts
		float PLAYER_MAX_HEIGHT_OVER_EARTH = 0.1f;
		float HALF_PLAYER = 0.1f;
		float DEFAULT_FOV_BIAS = 1.0f;
		float minVPheight = 1.2f;
		float pAbsPosLength = aPlayer.pAbsPos.len();
		float overEarth = (pAbsPosLength - aPlayer.planet.apothem);
		float fovBias = overEarth / 4.0f;
		if (fovBias - DEFAULT_FOV_BIAS < 0.1f) fovBias = 0.1f;
		else fovBias -= 1.0f;
		// calc size of vp
		float midVPHeight = overEarth + PLAYER_MAX_HEIGHT_OVER_EARTH + HALF_PLAYER + fovBias + fovBias; // + bias
		// The view is never shorter than 1.2 units.
		if (midVPHeight < minVPheight) midVPHeight = minVPheight; 
		float midVPWidth = midVPHeight * this.displayAspect;
		
		this.camera.setToOrtho (false, midVPWidth, midVPHeight);
		// setToOrtho centres the camera on the view, so resetting the position puts the world
		// origin at the middle of the screen.
		this.camera.position.set (0, 0, 0);
		this.camera.update ();
		this.camera.apply (gl);
		// center planet at top
		float transy = -midVPHeight / 2.0f - aPlayer.planet.apothem + (fovBias);
		
		// Moves the planet centre down so its top surface sits fovBias above the view's bottom
		// edge; e.g. height 2.4, fovBias 0.1: bottom at -1.2, surface at -1.1. The rotation then
		// turns the world about the planet centre.
		gl.glTranslatef (0, transy, 0);
		gl.glRotatef (aPlayer.planetRotation, 0, 0, 1);
		
		// eof camera center
		
		gl.glDepthMask (true);
		// render planet hills
		int renderHillsCount = 0;
		
		// frustum culling
		Vector3[] fp = this.camera.frustum.planePoints;
		
		// Taking the near-plane bottom corners, subtracting transy and undoing the planet rotation
		// gives the planet angles at the screen's bottom-left and bottom-right, which bound the
		// hills to draw.
		Vector2 ll = new Vector2 (fp[0].x, fp[0].y - transy);		// left-bottom
		ll.rotate (-aPlayer.planetRotation);
		float langle = MathHelper.angleTo (ll);
		Vector2 rr = new Vector2 (fp[1].x, fp[1].y - transy);		// right-bottom
		rr.rotate (-aPlayer.planetRotation);
		float rangle = MathHelper.angleTo (rr);
		// find leftmost hill
		Hill lh = aPlayer.planet.getHillByAngle(langle);
		// find rightmost hill
		Hill rh = aPlayer.planet.getHillByAngle(rangle);
		// loop from left to right and render
		while (!lh.equals (rh)) {
			lh.render (this);
			lh = lh.next;
			renderHillsCount++;
		}
		lh.render(this);			// the rightmost hill as well
		
		// draw circle for planet & player
		gl.glColor4f (1.0f, 1.0f, 1.0f, 1.0f);
		// Three reference circles: the planet radius, one unit above it and ten units above it.
		this.tr.renderCircle (aPlayer.planet.apothem);
		gl.glColor4f (1.0f, 0.0f, 1.0f, 1.0f);
		this.tr.renderCircle (aPlayer.planet.apothem + 1.0f);		// apothem over
		gl.glColor4f (0.0f, 1.0f, 1.0f, 1.0f);
		this.tr.renderCircle (aPlayer.planet.apothem + 10.0f);		// apothem upper
		
		// render particles
		

		float emf = aPlayer.playerOverGround / 20.0f;
		if (emf > 1.0f) emf = 1.0f;
		// Emission strength follows the player's height above ground, capped at 1; e.g. 10 gives
		// 0.5 and 30 gives 1.
		this.pEmt.emit (aPlayer.pAbsPos.x, aPlayer.pAbsPos.y, emf);
		this.pEmt.update(Gdx.graphics.getDeltaTime()); 		// update all particles 
		this.pEmt.render (this); 								// draw the partices

		// add depth mask
		gl.glDepthMask (true);
		
		// render player
            	
		gl.glColor4f (1.0f, 1.0f, 1.0f, 1.0f);
		// Push and pop keep the player's transforms from reaching later draws. Translating to the
		// absolute position and rotating by -planetRotation cancels the world rotation, so only
		// the player's own degrees turn the quad.
		gl.glPushMatrix ();
		Vector2 pp = aPlayer.pAbsPos;
		gl.glTranslatef (pp.x, pp.y, 0);
		gl.glRotatef (-aPlayer.planetRotation, 0, 0, 1);
		gl.glRotatef (aPlayer.degrees, 0, 0, 1);
	
		gl.glVertexPointer (2, GL10.GL_FLOAT, 0, playerVertices );
		// Both indices must be 0 or 1 to select one of the four coordinate buffers.
		gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, playerTextureCoords[aPlayer.looksTo][aPlayer.isFlying] );

		gl.glEnable (GL10.GL_TEXTURE_2D);
		playerTexture.bind();
		// Texture coordinates are enabled just for this draw and disabled after it, so later
		// untextured vertex-array draws don't read them.
		gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );

		// The strip order (-,-), (+,-), (-,+), (+,+) makes two counter-clockwise triangles, so the
		// quad survives back-face culling.
		gl.glDrawArrays (GL10.GL_TRIANGLE_STRIP, 0, playerVerticesCount);

		gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		gl.glDisable (GL10.GL_TEXTURE_2D);
		gl.glPopMatrix ();
		
	}
	
	// render hud
	
	public void renderHud (Player aPlayer) {
		
		
		// set fixed projection matrix for the hud
		camera.setToOrtho (false);
		camera.update ();
		camera.apply(gl);
		gl.glDisable (GL10.GL_CULL_FACE);	
		
		// render text of power
		
		this.spriteBatch.enableBlending();
		this.spriteBatch.begin();
		
		
		// Color.toFloatBits packs the colour into one float for the font's setColor(float)
		// overload.
		this.font.setColor (Color.toFloatBits (0.0f, 0.5f, 0.3f, 1.0f));
		this.font.draw (this.spriteBatch, "Tiny Spines",
				10,
			    10);
    	this.font.setColor (Color.GREEN);
    	this.font.draw (this.spriteBatch, "Planet condition: " + this.deFo.format (aPlayer.planet.getCondition()) + "%",
    			10,
    		    Gdx.graphics.getHeight() - this.font.getCapHeight() * 1);
    	this.font.setColor (Color.RED);
    	this.font.draw (this.spriteBatch, "Love: " + aPlayer.love,
    			10,
    		    Gdx.graphics.getHeight() - this.font.getCapHeight() * 2.5f);
    	this.font.setColor (Color.WHITE);
    	this.font.draw (this.spriteBatch, "Peace: " + aPlayer.peace,
    			10,
    		    Gdx.graphics.getHeight() - this.font.getCapHeight() * 4f);
    	this.font.setColor (Color.PINK);
    	this.font.draw (this.spriteBatch, "Harmony: " + aPlayer.harmony,
    			10,
    		    Gdx.graphics.getHeight() - this.font.getCapHeight() * 5.5f);
    	
		this.spriteBatch.end ();
		
	}
	
	
	BitmapFont font;
    float displayAspect;
	public TestRenderer tr;

	public PlantModel plantModel;

	public ParticleModel particleModel;

	public static final String PLAYER_TEXTURE = "textures/wheelchair.png";
	public Texture playerTexture;
	FloatBuffer playerVertices;
	/**
	 * Indexed [looksTo][isFlying]: 2 x 2 variants of the same quad.
	 */
	FloatBuffer[][] playerTextureCoords = new FloatBuffer[2][2];
	int playerVerticesCount;
	
	public static final String LPH_TEXTURE = "textures/lovepeaceharmony.png";
	
	public static final String TEST_TEXTURE = "textures/test256.png";
	
	/**
	 * The quad is a 2 * RADIUS square centred on the origin. isFlying picks the texture's left or
	 * right half horizontally, the v range is always 0.5 at the bottom vertices to 0 at the top,
	 * and looksTo 0 runs u backwards, mirroring the image.
	 */
	void createPlayer () {
		playerTexture = assetManager.get(PLAYER_TEXTURE, Texture.class);

		playerVertices = Utils.allocateFloatBuffer (4, 2);
		playerVerticesCount = 4;
		// texture coordinates are indexed by [looksTo][isFlying]
		for (int i = 0; i < playerTextureCoords.length; i++)
			for (int j = 0; j < playerTextureCoords[0].length; j++)
				playerTextureCoords[i][j] = Utils.allocateFloatBuffer(4, 2);

		float half = Player.RADIUS;

		playerVertices.put(-half).put(-half);
		playerVertices.put(+half).put(-half);
		playerVertices.put(-half).put(+half);
		playerVertices.put(+half).put(+half);
		// The puts leave the position at the end; rewinding lets GL read the buffer from index 0.
		playerVertices.rewind();

		playerTextureCoords[0][0].put(0.5f).put(0.5f);
		playerTextureCoords[0][0].put(0.0f).put(0.5f);
		playerTextureCoords[0][0].put(0.5f).put(0.0f);
		playerTextureCoords[0][0].put(0.0f).put(0.0f);

		playerTextureCoords[1][0].put(0.0f).put(0.5f);
		playerTextureCoords[1][0].put(0.5f).put(0.5f);
		playerTextureCoords[1][0].put(0.0f).put(0.0f);
		playerTextureCoords[1][0].put(0.5f).put(0.0f);

		playerTextureCoords[0][1].put(1.0f).put(0.5f);
		playerTextureCoords[0][1].put(0.5f).put(0.5f);
		playerTextureCoords[0][1].put(1.0f).put(0.0f);
		playerTextureCoords[0][1].put(0.5f).put(0.0f);

		playerTextureCoords[1][1].put(0.5f).put(0.5f);
		playerTextureCoords[1][1].put(1.0f).put(0.5f);
		playerTextureCoords[1][1].put(0.5f).put(0.0f);
		playerTextureCoords[1][1].put(1.0f).put(0.0f);

		for (int i = 0; i < playerTextureCoords.length; i++)
			for (int j = 0; j < playerTextureCoords[0].length; j++)
				playerTextureCoords[i][j].rewind();
	}
	
	/**
	 * Reads and clears one GL error flag per call and prints it with the tag; no error, or any
	 * code not listed, prints nothing.
	 */
	static public void glCheckError (String tag) {
		int error = Gdx.gl.glGetError();
		switch (error) {
			case GL10.GL_NO_ERROR:
				break;
			case GL10.GL_INVALID_ENUM:
				System.out.println (tag + ": GL_INVALID_ENUM");
				break;
			case GL10.GL_INVALID_OPERATION:
				System.out.println (tag + ": GL_INVALID_OPERATION");
				break;
			case GL10.GL_INVALID_VALUE:
				System.out.println (tag + ": GL_INVALID_VALUE");
				break;
			case GL10.GL_OUT_OF_MEMORY:
				System.out.println (tag + ": GL_OUT_OF_MEMORY");
				break;
			case GL10.GL_STACK_OVERFLOW:
				System.out.println (tag + ": GL_STACK_OVERFLOW");
				break;
			case GL10.GL_STACK_UNDERFLOW:
				System.out.println (tag + ": GL_STACK_UNDERFLOW");
				break;
		}
	}
	
	Hill renderHill;
	int renderHillsCount;
	public float renderplayerY;
	float renderLevelX;
	float renderLevelY;
	Vector2 tempVec = new Vector2();
	public Rectangle renderBounds = new Rectangle();
	DecimalFormat deFo;
	ParticleEmitter pEmt;

	/**
	 * Draws the same quad as renderScene but at (0, renderplayerY) in the current matrix, with
	 * only the player's own rotation; renderplayerY must be set beforehand.
	 */
	public void renderplayer (Player aplayer) {
		
		gl.glPushMatrix();
		gl.glTranslatef (0, this.renderplayerY, 0);
		
		gl.glRotatef (aplayer.degrees, 0, 0, 1);
		gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, playerVertices );
		gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, playerTextureCoords[aplayer.looksTo][aplayer.isFlying] );

		gl.glEnable( GL10.GL_TEXTURE_2D );
		playerTexture.bind();
		gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );

		gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, playerVerticesCount );

		gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		gl.glDisable( GL10.GL_TEXTURE_2D );
		gl.glPopMatrix ();
	}

	

}
