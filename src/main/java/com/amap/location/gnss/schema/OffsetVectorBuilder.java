/*
 * Writes an int array of offsets as one FlatBuffers vector, adding the last element first so the
 * stored order matches the array, and returns the vector's offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class OffsetVectorBuilder extends Table {
    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsetVector) {
        builder.startVector(4, offsetVector.length, 4);
        int index = offsetVector.length - 1;
        while (index >= 0) {
            builder.addOffset(offsetVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
