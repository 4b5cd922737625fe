package net.lanlania.tinyspines;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

/**
 * Base of the game's screens: keeps the Game that shows it and leaves the lifecycle calls that a
 * screen does not need empty.
 */
public abstract class TinySpinesScreen implements Screen {

	protected final Game game;

	public TinySpinesScreen(Game aGame) {
		game = aGame;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
