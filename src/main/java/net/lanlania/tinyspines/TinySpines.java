/*
 * Starts the libGDX game by showing a GameScreen that is handed this game.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.Game;

public class TinySpines extends Game {

	@Override
	public void create () {
		setScreen(new GameScreen(this));
	}
}
