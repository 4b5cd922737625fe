package net.lanlania.tinyspines;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the window: Gdx's Application, Graphics (1200x400, 60 frames a second), Input
 * (the keys in {@link #keys} are held) and GL10 are proxies that record each call, so the game's
 * own code runs whole without a display. Files and the native code (Box2D, images, FreeType) are
 * the real desktop ones.
 */
final class FakeGdx {
	final Set<Integer> keys = new HashSet<Integer>();
	final List<String> calls = new ArrayList<String>();

	FakeGdx() {
		GdxNativesLoader.load();
		Gdx.app = proxy(Application.class);
		Gdx.graphics = proxy(Graphics.class);
		Gdx.input = proxy(Input.class);
		Gdx.gl = Gdx.gl10 = proxy(GL10.class);
		Gdx.gl11 = null;
		Gdx.gl20 = null;
		Gdx.files = new LwjglFiles();
	}

	/** Starts the game as the backend does and returns its screen. */
	GameScreen start() {
		TinySpines game = new TinySpines();
		game.create();
		return (GameScreen)game.getScreen();
	}

	/** Holds exactly the given keys for one frame; calls then holds that frame's calls. */
	void frame(GameScreen screen, int... heldKeys) {
		calls.clear();
		keys.clear();
		for (int key : heldKeys) keys.add(key);
		screen.render(1 / 60f);
	}

	int count(String call) {
		int n = 0;
		for (String c : calls) if (c.startsWith(call)) n++;
		return n;
	}

	private <T> T proxy(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> answer(m, args)));
	}

	private Object answer(Method m, Object[] args) {
		calls.add(m.getName() + (args == null ? "[]" : Arrays.toString(args)));
		switch (m.getName()) {
		case "getWidth": return 1200;
		case "getHeight": return 400;
		case "getDeltaTime": return 1 / 60f;
		case "isKeyPressed": return keys.contains(args[0]);
		case "getType": if (m.getReturnType() == Application.ApplicationType.class) return Application.ApplicationType.Desktop;
		}
		Class<?> r = m.getReturnType();
		return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
	}
}
