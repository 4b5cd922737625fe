package net.lanlania.tinyspines;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class Utils {
    public static final int FLOAT_BYTES = 4;
    static final int INT_BYTES = 4;

    /**
     * @param numberOfElements the number of elements in the buffer
     * @param numberOfComponentsPerElement the number of floats for each element
     * @return float buffer with the specified size
     */
    public static FloatBuffer allocateFloatBuffer(int numberOfElements, int numberOfComponentsPerElement) {
        // Capacity is in bytes: 100 elements of 3 floats take 100 * 4 * 3 = 1200 bytes. Direct,
        // native-order memory lets native code such as OpenGL read it without copying.
        return ByteBuffer.allocateDirect(numberOfElements * FLOAT_BYTES * numberOfComponentsPerElement)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * @param numberOfElements the number of elements in the buffer
     * @return int buffer with the specified size
     */
    public static IntBuffer allocateIntBuffer(int numberOfElements) {
        // Same byte rule: 10 ints take 40 bytes.
        return ByteBuffer.allocateDirect(numberOfElements * INT_BYTES).order(ByteOrder.nativeOrder()).asIntBuffer();
    }

    /**
     * @param numberOfElements the number of elements in the buffer
     * @return byte buffer with the specified size
     */
    public static ByteBuffer allocateByteBuffer(int numberOfElements) {
        return ByteBuffer.allocateDirect(numberOfElements).order(ByteOrder.nativeOrder());
    }
}
