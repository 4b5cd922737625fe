/*
 * Holds the one textured quad that all plants share, with one texture region and one tint colour
 * per plant type. create must run before render, because it loads the texture from the renderer's
 * asset manager and fills the buffers. render then draws the quad for the given type using the
 * current matrix.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;

import java.nio.FloatBuffer;

public class PlantModel {
    public Texture texture;
    public FloatBuffer vertices;
    public FloatBuffer[] textureCoords = new FloatBuffer[3];
    public int verticesCount;
    public Color[] color = new Color[3];
    
    public PlantModel() {
    }
    
    public void create(Renderer aRenderer) {
        texture = aRenderer.assetManager.get("textures/lovepeaceharmony.png", Texture.class);
        // The quad is a 4-vertex triangle strip spanning x −0.5..0.5 and y 0..1, so its origin is
        // the bottom centre and a plant stands on its position.
        vertices = Utils.allocateFloatBuffer(4, 2);
        verticesCount = 4;
        vertices.put(0, -0.5f).put(1, 1f);
        vertices.put(2, -0.5f).put(3, 0f);
        vertices.put(4, 0.5f).put(5, 1f);
        vertices.put(6, 0.5f).put(7, 0f);
        
        // Each type maps to a quarter of the texture: type 0 uses u and v in 0..0.5, type 1 uses u
        // in 0.5..1, and type 2 uses v in 0.5..1. Vertices at y 1 take the region's lower v.
        textureCoords[0] = Utils.allocateFloatBuffer(4, 2);        
        textureCoords[0].put(0, 0f).put(1, 0f);
        textureCoords[0].put(2, 0f).put(3, 0.5f);
        textureCoords[0].put(4, 0.5f).put(5, 0f);
        textureCoords[0].put(6, 0.5f).put(7, 0.5f);
        
        textureCoords[1] = Utils.allocateFloatBuffer(4, 2);        
        textureCoords[1].put(0, .5f).put(1, 0f);
        textureCoords[1].put(2, .5f).put(3, 0.5f);
        textureCoords[1].put(4, 1f).put(5, 0f);
        textureCoords[1].put(6, 1f).put(7, 0.5f);
        
        textureCoords[2] = Utils.allocateFloatBuffer(4, 2);        
        textureCoords[2].put(0, .0f).put(1, 0.5f);
        textureCoords[2].put(2, .0f).put(3, 1.0f);
        textureCoords[2].put(4, .5f).put(5, 0.5f);
        textureCoords[2].put(6, .5f).put(7, 1.0f);
        
        color[0] = Color.RED;
        color[1] = Color.PINK;
        color[2] = Color.BLUE;
    }
    
    public void dispose() {
       
    }
    
    /**
     * aType indexes the coordinate and colour arrays, so only 0, 1 and 2 are valid. Texturing and
     * the texture coordinate array are switched off again after drawing.
     */
    public void render(Renderer aRenderer, int aType) {
        GL10 gl = Gdx.gl10;
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoords[aType]);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        texture.bind();
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glColor4f(color[aType].r, color[aType].g, color[aType].b, color[aType].a);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, verticesCount);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
}
