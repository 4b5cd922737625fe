/*
 * Launches the game as a desktop LWJGL application in a 1200x400 window.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class Starter {

	public Starter() {

	}

	public static void main(String[] argv) {

		new LwjglApplication (new TinySpines (), "Tiny Spines", 1200, 400, false);
		
	}
}
