/*
 * Drives the game the way the desktop backend would, with FakeGdx standing in for the window.
 * JUnit builds a new instance for each test, so every test gets fresh fakes, a freshly started
 * TinySpines, and its GameScreen and Player. Each frame() call holds exactly the listed keys for
 * one 1/60 s render and clears the recorded GL and app calls first, so the counts read afterwards
 * belong to that frame alone. The assertions read screen, planet, player and renderer fields
 * directly, through package access.
 */
package net.lanlania.tinyspines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The desktop jobs, each through TinySpines and GameScreen as the backend drives them. */
public class GameScreenTest {
	/**
	 * Field initializers run top to bottom, so the natives and the Gdx proxies are in place before
	 * start() creates the game.
	 */
	final FakeGdx gdx = new FakeGdx();
	final GameScreen screen = gdx.start();
	final Player player = screen.player;

	@Test
	public void startBuildsPausedPlanetAndDrawsHudAndScene() {
		// A fresh game has 42 hills, starts paused, has a loaded HUD font and holds the ball at
		// the planet's start position.
		assertEquals(42, screen.planet.numHills);
		assertTrue(screen.paused);
		assertNotNull(screen.renderer.font);
		assertEquals(screen.planet.playerStartPosition, player.pAbsPos);

		// A frame with no keys held leaves the game paused, so the ball stays where it started
		// while the scene is still drawn.
		gdx.frame(screen);
		assertEquals(screen.planet.playerStartPosition, player.pAbsPos);
		assertTrue(gdx.count("glDrawElements[" + GL10.GL_TRIANGLES) > 0); // HUD text
		assertTrue(gdx.count("glDrawElements[" + GL10.GL_LINE_STRIP) > 0); // hills
		assertTrue(gdx.count("glDrawArrays[" + GL10.GL_TRIANGLE_STRIP + ", 0, 4]") > 0); // plants, player
	}

	@Test
	public void spaceResumesWithHeavyGravityAndReleaseRestoresIt() {
		// One frame with SPACE held both unpauses the game and switches to heavy gravity;
		// releasing SPACE keeps the game running and brings back standard gravity.
		gdx.frame(screen, Keys.SPACE);
		assertFalse(screen.paused);
		assertEquals(Player.GRAVITY_HEAVY, player.getGravity(), 0f);

		gdx.frame(screen);
		assertFalse(screen.paused);
		assertEquals(Player.GRAVITY_STANDARD, player.getGravity(), 0f);
	}

	@Test
	public void ballLandsAndRollingCollectsPlants() {
		Planet planet = screen.planet;
		// Plants still on the planet before anything is collected, used below to check that
		// collecting only moves plants from planet to player.
		int standing = planet.love + planet.peace + planet.harmony;
		gdx.frame(screen, Keys.SPACE);
		boolean landed = false;
		// 300 frames of 1/60 s are five simulated seconds; the |= keeps a landing seen on any
		// frame, not only the last one.
		for (int i = 0; i < 300; i++) {
			gdx.frame(screen);
			landed |= player.isFlying == Player.NOT_FLYING;
		}
		int collected = player.love + player.peace + player.harmony;

		assertTrue(landed);
		assertTrue(collected > 0);
		// Each plant the player gains leaves the planet, so the two totals together stay the same.
		assertEquals(standing - collected, planet.love + planet.peace + planet.harmony);
		assertEquals(planet.loveFull - player.love, planet.love);
		assertTrue(planet.getCondition() < 100f);

		// A new attempt puts a sleeping, moved ball back at the start, awake, at the local origin.
		player.playerBody.setAwake(false);
		// Put to sleep first so the test shows that reset wakes the body as well as moving it.
		player.reset();
		assertEquals(planet.playerStartPosition, player.pAbsPos);
		assertEquals(0f, player.playerBody.getPosition().len(), 0f);
		assertTrue(player.playerBody.isAwake());
	}

	@Test
	public void pStopsTheSimulation() {
		// SPACE and then a free frame leave the game running, so the P frame is what pauses it.
		gdx.frame(screen, Keys.SPACE);
		gdx.frame(screen);
		gdx.frame(screen, Keys.P);
		// Copied because pAbsPos is the live field and would change along with the player.
		Vector2 at = new Vector2(player.pAbsPos);
		gdx.frame(screen);
		gdx.frame(screen);

		assertTrue(screen.paused);
		assertEquals(at, player.pAbsPos);
	}

	@Test
	public void sDoublesTheVelocity() {
		// mul scales the copy in place, so the expected value is the old velocity times 2.
		Vector2 velocity = new Vector2(player.playerBody.getLinearVelocity());
		gdx.frame(screen, Keys.S);
		assertEquals(velocity.mul(2f), player.playerBody.getLinearVelocity());
	}

	@Test
	public void arrowsMoveByTheStepShiftTimesTenCtrlOneTwentieth() {
		// While paused, RIGHT moves 1 unit and Ctrl makes it 1/20, so the two frames add 1 + 0.05
		// = 1.05; y stays put and the body moves by the same amount.
		float x = player.pAbsPos.x, y = player.pAbsPos.y, bodyX = player.playerBody.getPosition().x;
		gdx.frame(screen, Keys.RIGHT);
		assertEquals(x + 1f, player.pAbsPos.x, 1e-4f);
		gdx.frame(screen, Keys.RIGHT, Keys.CONTROL_LEFT);
		assertEquals(x + 1.05f, player.pAbsPos.x, 1e-4f);
		assertEquals(y, player.pAbsPos.y, 0f);
		assertEquals(bodyX + 1.05f, player.playerBody.getPosition().x, 1e-4f);

		// The ball left the inner window: the next update rebuilds the ground around it.
		gdx.frame(screen, Keys.SPACE);
		// After the rebuild the collect window's corner sits BOX_HALF_WIDTH below and left of the
		// ball, and the body is back near its local origin; 0.05 allows for one frame of motion.
		assertEquals(player.pAbsPos.x, player.collectWindow.x + Player.BOX_HALF_WIDTH, 0.05f);
		assertEquals(player.pAbsPos.y, player.collectWindow.y + Player.BOX_HALF_WIDTH, 0.05f);
		assertTrue(player.playerBody.getPosition().len() < 0.05f);

		gdx.frame(screen);
		// Read again because the ball now moves on its own; Shift makes the step ten units, within
		// 0.1.
		x = player.pAbsPos.x;
		gdx.frame(screen, Keys.RIGHT, Keys.SHIFT_RIGHT);
		assertEquals(x + 10f, player.pAbsPos.x, 0.1f);
	}

	@Test
	public void gStepsOncePerPress() {
		// G advances one step while paused, and holding it on the next frame does nothing; it must
		// be released and pressed again to step once more.
		gdx.frame(screen, Keys.G);
		Vector2 stepped = new Vector2(player.pAbsPos);
		assertNotEquals(screen.planet.playerStartPosition, stepped);

		gdx.frame(screen, Keys.G);
		assertEquals(stepped, player.pAbsPos);

		gdx.frame(screen);
		gdx.frame(screen, Keys.G);
		assertNotEquals(stepped, player.pAbsPos);
	}

	@Test
	public void escapeExits() {
		// The exit call is recorded by the Application proxy.
		gdx.frame(screen, Keys.ESCAPE);
		assertEquals(1, gdx.count("exit"));
	}

	@Test
	public void particlesTrailThePlayerShrinkAndReturnToThePool() {
		ParticleEmitter emitter = screen.renderer.pEmt;
		gdx.frame(screen, Keys.SPACE);
		gdx.frame(screen);
		// After the resume frame and one more frame, two particles are live.
		assertEquals(2, emitter.particles.size());
		Particle first = emitter.particles.get(0);
		assertTrue(first.lifetime >= 500 && first.lifetime <= 2500);
		assertTrue(first.startScale > 0f);

		// Moving the start back by half the lifetime puts the particle at its midpoint, where its
		// scale is half the start scale, within 5 percent.
		first.startTime -= first.lifetime / 2;
		first.update();
		assertEquals(first.startScale / 2f, first.scale, first.startScale * 0.05f);

		List<Particle> spent = new ArrayList<Particle>(emitter.particles);
		// Making the end time equal the start time marks every live particle as expired.
		for (Particle p : spent) p.endTime = p.startTime;
		gdx.frame(screen);
		// The next frame returns both spent particles to the pool and emits one new one.
		assertEquals(1, emitter.particles.size());
		assertEquals(2, emitter.pool.getFree());
		gdx.frame(screen);
		// A later emission reuses one of the spent objects, which shows particles are taken from
		// the pool.
		assertTrue(spent.contains(emitter.particles.get(1)));
	}

	@Test
	public void debugDrawingDrawsPlanetPhysicsAndPlayer() {
		gdx.frame(screen, Keys.G);
		TestRenderer tr = screen.renderer.tr;
		gdx.calls.clear();
		tr.renderPlanet(screen.planet);
		// The planet is drawn as one point batch with one vertex more than its edge count.
		assertEquals(1, gdx.count("glDrawArrays[" + GL10.GL_POINTS + ", 0, " + (screen.planet.edges.length + 1) + "]"));

		gdx.calls.clear();
		tr.renderPhysics(player);
		assertEquals(1, gdx.count("glDrawArrays[" + GL10.GL_LINES + ", 0, 32]")); // box, windows, player
		assertEquals(1, gdx.count("glDrawArrays[" + GL10.GL_LINES)
			- gdx.count("glDrawArrays[" + GL10.GL_LINES + ", 0, 32]")); // ground chain
		// One 360-vertex circle is drawn for each fixture on the plant body.
		assertEquals(player.plantBody.getFixtureList().size, gdx.count("glDrawArrays[" + GL10.GL_POINTS + ", 0, 360]"));

		gdx.calls.clear();
		tr.renderPoint(1f, 2f);
		tr.renderLine(0f, 0f, 1f, 1f);
		tr.renderCircle(2f);
		screen.renderer.renderplayer(player);
		// Each helper issues exactly one draw call: a point, a 2-vertex line, a 360-vertex circle
		// and a 4-vertex quad for the player.
		assertEquals(1, gdx.count("glDrawArrays[" + GL10.GL_POINTS + ", 0, 1]"));
		assertEquals(1, gdx.count("glDrawArrays[" + GL10.GL_LINES + ", 0, 2]"));
		assertEquals(1, gdx.count("glDrawArrays[" + GL10.GL_POINTS + ", 0, 360]"));
		assertEquals(1, gdx.count("glDrawArrays[" + GL10.GL_TRIANGLE_STRIP + ", 0, 4]"));
	}
}
