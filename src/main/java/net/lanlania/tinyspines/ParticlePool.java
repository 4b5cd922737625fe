package net.lanlania.tinyspines;

import com.badlogic.gdx.utils.Pool;

/**
 * Reuses particles that the emitter has retired.
 */
public class ParticlePool extends Pool<Particle> {

	public ParticlePool(int aInitialCap, int aMaxCap) {
		super(aInitialCap, aMaxCap);
	}

	@Override
	protected Particle newObject() {
		return new Particle();
	}
}
