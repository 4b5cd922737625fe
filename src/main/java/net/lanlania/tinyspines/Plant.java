/*
 * A collectable of one of three types, placed on an edge and drawn through a shared PlantModel.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.math.Vector2;

public class Plant {
    public static final int LOVE = 0;
    public static final int PEACE = 1;
    public static final int HARMONY = 2;
    
    public int type;
    public Vector2 pos;
    public float angle;
    public float scale;
    
    public Plant(int aType, final Vector2 aPos, float aAngle, float aScale) {
        this.type = aType;
        this.pos = aPos;
        this.angle = aAngle;
        this.scale = aScale;
    }
    
    /**
     * Transforms reach the model in reverse call order: it is rotated by −angle degrees about z,
     * then scaled in x and y, then moved to pos. The push and pop leave the caller's matrix
     * unchanged.
     */
    public void render(Renderer aRenderer, PlantModel aModel) {
        Renderer.gl.glPushMatrix();        
        Renderer.gl.glTranslatef(pos.x, pos.y, 0);
        Renderer.gl.glScalef(scale, scale, 0f);     
        Renderer.gl.glRotatef(-angle, 0, 0, 1);        
        aModel.render(aRenderer, type);
        Renderer.gl.glPopMatrix();
    }
}
