package net.lanlania.tinyspines;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Android start, with Robolectric as the host. */
@RunWith(RobolectricTestRunner.class)
public class TinySpinesActivityTest {

	@Test
	public void onCreateHandsTheGameToTheAndroidBackend() {
		// The device's native libraries are not on this JVM; create() would need them only once a
		// GL surface exists, which Robolectric does not make.
		GdxNativesLoader.disableNativesLoading = true;
		TinySpinesActivity activity = Robolectric.buildActivity(TinySpinesActivity.class).create().get();

		assertSame(activity, Gdx.app);
		assertTrue(activity.getApplicationListener() instanceof TinySpines);
	}
}
