package net.lanlania.tinyspines;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;

public class Particle {

	// duration
	public long lifetime = 3000L;
	// bornedAt
	public long startTime;
	public long endTime;
	// position
	public Vector2 pos = new Vector2();
	// current size calculated from startSize
	public float scale = 1f;
	public float startScale = 1f;
	public boolean active = true; // not active particles are returned to the pool by the emitter
	/**
	 * blend used for particle behavior over time
	 */
	public Interpolation ip = Interpolation.fade;

	public void set(Vector2 aPos, float aScale, long aLifetime)
	{
		set(aPos.x, aPos.y, aScale, aLifetime);
	}
	
	public void set(float aX, float aY, float aScale, long aLifetime)
	{
		pos.set(aX, aY);
		startScale = aScale;
		lifetime = aLifetime;
		// Restarts the clock, since pooled particles are reused.
		startTime = TimeUtils.millis();
		endTime = startTime + lifetime;
		active = true;

		update();
	}

	public void update() {

		long now = TimeUtils.millis();
		
		// Scale falls from startScale to 0 along the fade curve of the elapsed fraction; halfway
		// gives half scale.
		scale = startScale * (1 - ip.apply((float) (now - startTime) / lifetime));
		
		if(now >= endTime){//set dead if ended
			active = false;
		}
	}

	public void render(Renderer aRenderer, ParticleModel aModel)
	{
		Renderer.gl.glPushMatrix();

		// With startScale 1, alpha runs from 1 at full size to 0.5 at zero size.
		Renderer.gl.glColor4f(1, 1, 1, scale / 2f + 0.5f);
		Renderer.gl.glTranslatef(pos.x, pos.y, 0);
		Renderer.gl.glScalef(scale, scale, 0);

		aModel.render(aRenderer);

		Renderer.gl.glPopMatrix();

	}
}
