/*
 * Provides the shared output-buffer handling for a Base64 decoder, while subclasses supply the
 * alphabet test and the chunk processing. decode resets all state and feeds the whole input to
 * processChunk once. It then calls processChunk again with a length of -1 to mark the end of
 * input, and copies whatever the subclass wrote between readPos and pos into a fresh array.
 * Subclasses call ensureCapacity before writing at pos into buffer, and read releases the buffer
 * once every byte has been consumed.
 */
package codec;

import java.nio.charset.StandardCharsets;

public abstract class Base64Decoder {
    private int readPos;
    protected byte[] buffer;
    protected int pos;
    protected boolean eof;
    protected int currentLinePos;
    protected int modulus;

    protected final byte padByte = '=';
    private final int unitSize;
    private final int lineLength;
    private final int maxLength;
    protected final int bufferSize;

    protected Base64Decoder(int lineLength, int unitSize, int bufferSize, int maxLength) {
        this.lineLength = lineLength;
        this.unitSize = unitSize;
        // Rounds the buffer size down to a whole number of units, so 10 with unitSize 4 gives 8; a
        // non-positive bufferSize or maxLength yields 0.
        this.bufferSize = bufferSize > 0 && maxLength > 0 ? bufferSize / unitSize * unitSize : 0;
        this.maxLength = maxLength;
    }


    protected int defaultBufferSize() {
        return 8192;
    }


    private void resizeBuffer() {
        if (buffer == null) {
            buffer = new byte[this.defaultBufferSize()];
            pos = 0;
            readPos = 0;
        } else {
            byte[] b = new byte[buffer.length * 2];
            //把旧数据拷贝到新的空间
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }


    private void reset() {
        buffer = null;
        pos = 0;
        readPos = 0;

        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }

    protected void ensureCapacity(int available) {
        // The first call allocates defaultBufferSize bytes, and each later call doubles the
        // existing array once, keeping pos and readPos as they are.
        if (buffer == null || buffer.length < pos + available) {
            resizeBuffer();
        }
    }

    int available() {
        if (buffer != null) {
            return pos - readPos;
        }
        return 0;
    }

    int read(byte[] b, int offset, int len) {
        if (buffer != null) {
            int l = Math.min(available(), len);
            System.arraycopy(buffer, readPos, b, offset, l);
            readPos += l;
            // Once every buffered byte has been read, the buffer is dropped, so the next read
            // returns -1 if eof is set and 0 otherwise.
            if (readPos >= pos) {
                //一次性读取完，不再使用此处的缓冲区
                buffer = null;
            }
            return l;
        } else if (eof) {
            return -1;
        }
        return 0;
    }

    public byte[] decodeString(String value) {
        return decode(value.getBytes(StandardCharsets.UTF_8));
    }


    public byte[] decode(byte[] value) {
        reset();
        if (null == value || 0 == value.length) {
            // A null input returns null and an empty input is returned as is, without calling
            // processChunk.
            return value;
        }

        byte[] readBuffer = value;
        int origLen = readBuffer.length;

        //处理缓冲区数据
        processChunk(readBuffer, 0, origLen);

        //处理i/o流结束所剩的字节(主要是eof)
        processChunk(readBuffer, 0, -1);

        // If processChunk never allocated a buffer, pos is still 0 from reset, so the result is an
        // empty array.
        byte[] result = new byte[pos];

        read(result, 0, result.length);
        return result;

    }


    protected abstract boolean isInAlphabet(byte octet);

    protected boolean containsBase64Data(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte b : arrayOctet) {
            if (padByte == b || isInAlphabet(b)) {
                return true;
            }
        }
        return false;
    }

    abstract void processChunk(byte[] chunk, int offset, int len);
}
