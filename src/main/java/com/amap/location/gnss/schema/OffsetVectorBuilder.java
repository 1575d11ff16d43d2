package com.amap.location.gnss.schema;

import com.amap.api.col._3sl.BufferTable;
import com.amap.api.col._3sl.BufferBuilder;

public final class OffsetVectorBuilder extends BufferTable {
    /**
     * Takes offsets from this same builder and adds them last to first. An empty array still
     * yields a vector.
     */
    public static int createOffsetVector(BufferBuilder builder, int[] offsetVector) {
        builder.startVector(4, offsetVector.length, 4);
        int index = offsetVector.length - 1;
        while (index >= 0) {
            builder.addOffset(offsetVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
