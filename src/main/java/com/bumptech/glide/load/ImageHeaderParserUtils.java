/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, reading
 * the image from a file descriptor, an InputStream or a ByteBuffer. Each public method wraps its
 * source in a small callback that runs one parser. It hands that callback to one of two loops,
 * which return the first answer that is not the "no result" value: -1 for orientation,
 * ImageType.UNKNOWN for type. Several parsers may read the same source in turn, so the stream and
 * descriptor callbacks put the read position back at the start after every parser, whether it
 * returned or threw.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    /**
     * Opens a fresh buffered stream over the rewound descriptor for each parser. An exception from
     * a parser propagates out of the loop at once, and the remaining parsers are not tried.
     */
    public static int getOrientationFromFd(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return applyIntParsers(list, new ParserIntOperation() {
            @Override // com.bumptech.glide.load.ImageHeaderParserUtils.ParserIntOperation
            public int parse(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getOrientation(inputStream, arrayPool);
                } finally {
                    // Close errors are swallowed so they cannot replace the parser's result or its
                    // exception.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    // Rewinds again after closing, so the next parser, or the caller once the loop
                    // ends, reads from the start of the file.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream yields -1 without consulting any parser.
     */
    public static int getOrientationFromStream(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Parsers must share one starting point, so a stream that cannot mark is wrapped in a
        // buffer that can; a stream that already supports mark is used as is.
        final InputStream recyclableBufferedInputStream = !inputStream.markSupported() ? new RecyclableBufferedInputStream(inputStream, arrayPool) : inputStream;
        // Marks the current position with a read limit of 5242880 bytes (5 MiB). Under the
        // InputStream contract the mark stays valid only while a parser reads no more than that
        // before reset.
        recyclableBufferedInputStream.mark(5242880);
        return applyIntParsers(list, new ParserIntOperation() {
            @Override // com.bumptech.glide.load.ImageHeaderParserUtils.ParserIntOperation
            public int parse(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    int orientation = imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                    recyclableBufferedInputStream.reset();
                    return orientation;
                } catch (Throwable th) {
                    recyclableBufferedInputStream.reset();
                    throw th;
                }
            }
        });
    }

    /**
     * The same ByteBuffer is passed to every parser; this code does not restore its position
     * between them.
     */
    public static int getOrientationFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return applyIntParsers(list, new ParserIntOperation() {
            @Override // com.bumptech.glide.load.ImageHeaderParserUtils.ParserIntOperation
            public int parse(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
            }
        });
    }

    private interface ParserIntOperation {
        int parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Returns the first value other than -1; with an empty list, or when every parser answers -1,
     * the result is -1. Example: answers -1, 6, 3 give 6, and the third parser is never called.
     */
    private static int applyIntParsers(List<ImageHeaderParser> list, ParserIntOperation parserIntOperation) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = parserIntOperation.parse(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Same first-answer-wins loop as applyIntParsers, with ImageType.UNKNOWN as the value meaning
     * no answer.
     */
    private static ImageType applyTypeParsers(List<ImageHeaderParser> list, ParserTypeOperation parserTypeOperation) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageType parse = parserTypeOperation.parse(list.get(i));
            if (parse != ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageType.UNKNOWN;
    }

    private interface ParserTypeOperation {
        ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Works like getOrientationFromFd, but each parser receives only the stream, not the array
     * pool, and is asked for the type.
     */
    public static ImageType getImageTypeFromFd(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return applyTypeParsers(list, new ParserTypeOperation() {
            @Override // com.bumptech.glide.load.ImageHeaderParserUtils.ParserTypeOperation
            public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getType(inputStream);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream gives UNKNOWN. Otherwise the method marks once and resets after every parser,
     * including one that throws, as getOrientationFromStream does.
     */
    public static ImageType getImageTypeFromStream(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        final InputStream recyclableBufferedInputStream = !inputStream.markSupported() ? new RecyclableBufferedInputStream(inputStream, arrayPool) : inputStream;
        recyclableBufferedInputStream.mark(5242880);
        return applyTypeParsers(list, new ParserTypeOperation() {
            @Override // com.bumptech.glide.load.ImageHeaderParserUtils.ParserTypeOperation
            public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(recyclableBufferedInputStream);
                } finally {
                    recyclableBufferedInputStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer yields UNKNOWN; no array pool is needed because the type parsers take only the
     * buffer.
     */
    public static ImageType getImageTypeFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        return applyTypeParsers(list, new ParserTypeOperation() {
            @Override // com.bumptech.glide.load.ImageHeaderParserUtils.ParserTypeOperation
            public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }
}
