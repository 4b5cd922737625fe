/*
 * Holds one textured quad shared by every particle. create takes the texture from the renderer's
 * asset manager and fills the vertex and texture-coordinate buffers. render binds them and draws
 * the quad as a triangle strip, so create must run first.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;

import java.nio.FloatBuffer;

/**
 * same static for all particles
 */
public class ParticleModel {

	public Texture texture = null;
	
	public FloatBuffer vertices;
	public FloatBuffer textureCoords;
	public int verticesCount;

	public ParticleModel() {
	}

	public void create(Renderer aRenderer) {

		texture = aRenderer.assetManager.get("textures/lovepeaceharmony.png", Texture.class);
			
		// vertex assignments
		vertices = Utils.allocateFloatBuffer(4, 2);
		// Corners go top-left, bottom-left, top-right, bottom-right, so the strip's two triangles
		// cover the unit square centred on the origin.
		verticesCount = 4;
		// 1st point
		vertices.put(0, -0.5f).put(1, 0.5f);
		// 2nd point
		vertices.put(2, -0.5f).put(3, -0.5f);
		// 3rd point
		vertices.put(4, 0.5f).put(5, 0.5f);
		// 4th point
		vertices.put(6, 0.5f).put(7, -0.5f);

		// Coordinates run only from 0.5 to 1 on both axes, mapping one quarter of the texture onto
		// the quad.
		textureCoords = Utils.allocateFloatBuffer(4, 2);
		// 1st point
		textureCoords.put(0, 0.5f).put(1, 0.5f);
		// 2nd point
		textureCoords.put(2, 0.5f).put(3, 1f);
		// 3rd point
		textureCoords.put(4, 1).put(5, 0.5f);
		// 4th point
		textureCoords.put(6, 1).put(7, 1f);

	}

	public void dispose() {

	}

	public void render(Renderer aRenderer) {
		GL10 gl = Gdx.gl10;
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoords);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		texture.bind();
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, verticesCount);
		// Texturing is switched off again so later draws are untextured.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
}
