/*
 * Keeps the live particles taken from a pool. emit sets one up at a position and scale with a
 * random lifetime of 500 to 2500 milliseconds. update advances each particle and hands expired
 * ones back to the pool. render draws them with the renderer's shared particle model.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Iterator;

public class ParticleEmitter {

	ArrayList<Particle> particles = new ArrayList<Particle>();
	ParticlePool pool;
	
	public ParticleEmitter(int aInitialCap, int aMaxCap) {

		pool = new ParticlePool(aInitialCap, aMaxCap);

	}
	
	public void emit(Vector2 aPos, float aScale)
	{
		emit(aPos.x, aPos.y, aScale);
	}

	public void emit(float aX, float aY, float aScale) 
	{
		Particle p = pool.obtain();
		p.set(aX, aY, aScale, MathUtils.random(2000) + 500);

		particles.add(p);
	}

	public void update(float aDeltaTime)
	{
		Iterator<Particle> iterator = particles.iterator();
		while(iterator.hasNext()) {
			Particle p = iterator.next();

			p.update();
			
			if(!p.active) {
				// Removal goes through the iterator so the list can shrink during the walk.
				iterator.remove();
				pool.free(p);
			}
		}

	}
	
	public void render(Renderer aRenderer)
	{
		for(int i = 0; i < particles.size(); i++) {
			particles.get(i).render(aRenderer, aRenderer.particleModel);
		}
	}
}
