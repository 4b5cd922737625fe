/*
 * Creates the renderer, a player and a planet when shown, and starts paused. Each frame, render
 * polls input, advances the player only while unpaused, clears the colour and depth buffers and
 * draws the scene around the player. processInput is one else-if chain, so at most one action runs
 * per poll. The order is quit, pause, heavy gravity, back to standard gravity, S boost, arrow
 * movement, then the G single step.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL10;

public class GameScreen extends TinySpinesScreen {
	
	/**
	 * Movement step per key poll is 1 normally, 10 with shift and 1/20 with ctrl.
	 */
	public static final float MOVE_STANDARD = 1.0f / 1.0f;
	public static final float MOVE_SLOW = 1.0f / 20.0f;
	public static final float MOVE_FAST = 1.0f * 10.0f;
	/**
	 * Latch recording whether G was down at the last poll, so a held G steps the player only once.
	 */
	public boolean gKey;
	public Renderer renderer = new Renderer();

	Player player;
	Planet planet;

	boolean shiftPressed = false;
	boolean ctrlPressed = false;
	boolean paused = false;


	public GameScreen(Game aGame) {
		super(aGame);
	}
	
	@Override
	public void show() {
		System.out.println("GameScreen - show");

		renderer.create();

		player = new Player();
		planet = new Planet(42);
		player.initLevel(planet, planet.playerStartPosition);
		paused = true;
		
		System.out.println("resize");
		renderer.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		System.out.println("GameScreen - show - done");
	} 

	
	public void processInput() {
		
		shiftPressed = Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT);
		ctrlPressed = Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT);

		//  QUIT
		if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) ) {
			Gdx.app.exit();
		}
		// PAUSE
		else if (Gdx.input.isKeyPressed(Input.Keys.P) ) {
			paused = true;
		}
		// RESUME
		// BOOST
		else if( (Gdx.input.isKeyPressed(Input.Keys.SPACE) || Gdx.input.isTouched()) && player.getGravity() != Player.GRAVITY_HEAVY) {
			player.setGravity(Player.GRAVITY_HEAVY);
			paused = false;

		}
		// RETURN TO BASE GRAVITY
		else if( !(Gdx.input.isKeyPressed(Input.Keys.SPACE) || Gdx.input.isTouched()) && player.getGravity() == Player.GRAVITY_HEAVY){
			player.setGravity(Player.GRAVITY_STANDARD);

		}
		// UP
		else if (Gdx.input.isKeyPressed(Input.Keys.S) ) {
			player.boost(2.0f);
			
		}else{
			
			float step = MOVE_STANDARD;
			if(shiftPressed) {
				step = MOVE_FAST;
			}else if(ctrlPressed) {
				step = MOVE_SLOW;
			}
			// MOVE UP
			if (Gdx.input.isKeyPressed(Input.Keys.UP) ) {
				player.move(0, step);
				
			}// MOVE DOWN
			else if (Gdx.input.isKeyPressed(Input.Keys.DOWN) ) {
				player.move(0, -step);
				
			}// MOVE LEFT
			else if (Gdx.input.isKeyPressed(Input.Keys.LEFT) ) {
				player.move(-step, 0);
				
			}// MOVE RIGHT
			else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) ) {
				player.move(step, 0);
				
			}
			// cheats
			else {
				boolean gKeyPressed = Gdx.input.isKeyPressed(Input.Keys.G);
				if(!gKey & gKeyPressed) {
					player.singleStep(Gdx.graphics.getDeltaTime());
					gKey = true;
					System.out.println("step");
				}else if(!Gdx.input.isKeyPressed(Input.Keys.G)){
					gKey = false;
				}
			}
		}
	}

	@Override
	public void render(float delta) {

		processInput();

		// The frame time is read from Gdx.graphics rather than from the delta argument.
		float deltaTime = Gdx.graphics.getDeltaTime();

		if(!paused) player.update(deltaTime);

		GL10 gl = Gdx.gl10;

		/*
		 * clearing before everything else
		 */
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		renderer.renderScene(player);

		Renderer.glCheckError("render out");
	}

	@Override
	public void hide() {
	}
}
