package net.lanlania.tinyspines;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MathHelper {

	/**
	 * @param aSrc
	 * @param aDst
	 * @return a heading in degrees from one point to other
	 */
	public static float angleTo(Vector2 aSrc, Vector2 aDst) {
		// x and y are swapped in atan2, so 0 degrees is +y and angles grow toward +x. The result
		// is in [0, 360), e.g. (1,0) gives 90.
		float result = (float) (Math.atan2(aDst.x - aSrc.x, aDst.y - aSrc.y) / MathUtils.degreesToRadians);
		if (result < 0f) {
			result += 360f;
		}
		return result;
	}
	
	/**
	 * @param aDst
	 * @return a heading in degrees from the origin to the point
	 */
	public static float angleTo(Vector2 aDst) {
		float result = (float) (Math.atan2(aDst.x, aDst.y) / MathUtils.degreesToRadians);
		if (result < 0f) {
			result += 360f;
		}
		return result;
	}

	public static void vectorFromDegrees(float aDeg, Vector2 aDst) {
		// Inverse of angleTo: 90 degrees gives (1,0).
		aDst.set(MathUtils.sinDeg(aDeg), MathUtils.cosDeg(aDeg)).nor();
	}
	
	/**
	 * adds or subtracts given delta angle to aAng and returns
	 */
	public static float rotateDelta(float aAng, float aDelta) {
		// Wraps by one turn only, so |aDelta| should not exceed 360. 350 + 20 gives 10; exactly
		// 360 is kept as is.
		float sum = aAng + aDelta;
		if (sum > 360f) {
			sum -= 360f;
		} else if (sum < 0f) {
			sum += 360f;
		}
		return sum;
	}
	
}
