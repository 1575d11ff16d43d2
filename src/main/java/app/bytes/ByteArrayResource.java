/*
 * Wraps a non-null byte array as a Glide resource whose reported size is the array length in
 * bytes.
 */
package app.bytes;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {

    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    /**
     * Nothing is released here, so the wrapped array stays referenced for as long as this resource
     * is.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }

}
