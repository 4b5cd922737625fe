package net.lanlania.tinyspines;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * Reuses the vectors that hold ground chain vertices while the ground is rebuilt.
 */
public class Vector2Pool extends Pool<Vector2> {

    public Vector2Pool(int aInitialCap, int aMaxCap) {
        super(aInitialCap, aMaxCap);
    }

    @Override
    protected Vector2 newObject() {
        return new Vector2();
    }
}
