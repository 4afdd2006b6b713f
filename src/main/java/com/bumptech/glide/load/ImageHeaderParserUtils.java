/*
 * Asks a list of image header parsers, in order, for an image's orientation or type and returns
 * the first answer any parser gives. Each public entry point wraps its source (a rewindable file
 * descriptor, an input stream or a byte buffer) in a small reader callback. getOrientationInternal
 * or getTypeInternal then hands that callback each parser in turn. The stream-based callbacks put
 * the source back at its start after every parser, so each parser reads the header from the first
 * byte. The file-descriptor variants need Lollipop or later.
 */
package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    /**
     * Runs one parser against the source captured by the enclosing method; getOrientationInternal
     * feeds it each parser of the list in turn.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Type counterpart of OrientationReader, driven by getTypeInternal.
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Each parser gets a fresh buffered stream opened on the rewound descriptor, so no parser sees
     * what another parser consumed.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
                        @NonNull ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return getOrientationInternal(parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser)
                            throws IOException {
                        InputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(new FileInputStream(
                                    rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                try {
                                    // A failure while closing is swallowed so it cannot replace
                                    // the parser's result or the exception the parser threw.
                                    is.close();
                                } catch (IOException e) {
                                    // Do nothing.
                                }
                            }
                            // Runs in finally, so the descriptor is rewound even when the parser
                            // throws; the next parser and any later decode of the file then start
                            // at offset 0.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
                        @Nullable InputStream is, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        // A null stream gives -1, the same value as "no parser recognised the image", and no
        // parser is called.
        if (is == null) {
            return -1;
        }

        // The per-parser reset below needs mark support, so a stream without it is wrapped in a
        // buffer that takes its arrays from byteArrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // 5 MB read limit while the parsers inspect the header
        is.mark(5242880);
        // The anonymous reader can only capture effectively final locals, and is may have been
        // reassigned above.
        final InputStream markedIs = is;
        return getOrientationInternal(parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser)
                            throws IOException {
                        try {
                            return parser.getOrientation(markedIs, byteArrayPool);
                        } finally {
                            // Resetting in finally returns the stream to the mark after every
                            // parser, whether it returned or threw, so the next parser starts at
                            // the same byte.
                            markedIs.reset();
                        }
                    }
                });
    }

    /**
     * Returns the first result other than -1, so later parsers are not asked. An empty list, or a
     * list whose parsers all return -1, gives -1; an IOException from a parser ends the loop and
     * propagates.
     */
    private static int getOrientationInternal(
            @NonNull List<ImageHeaderParser> parsers, OrientationReader parser)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            final ImageHeaderParser current = parsers.get(i);
            final int result = parser.getOrientation(current);
            if (result != -1) {
                return result;
            }
        }

        return -1;
    }

    /**
     * Same per-parser stream handling as getOrientation(List, ParcelFileDescriptorRewinder,
     * ArrayPool), but returning the image type.
     */
    @NonNull
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                                @NonNull ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser)
                            throws IOException {
                        InputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(new FileInputStream(
                                    rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Do nothing.
                                }
                            }
                            // Same rewind-in-finally as the orientation variant, leaving the
                            // descriptor at its start for the next parser.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                                @Nullable InputStream is, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        // A null stream gives UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // 5 MB read limit while the parsers inspect the header
        is.mark(5242880);
        // Same 5 MB mark and per-parser reset as in getOrientation(List, InputStream, ArrayPool).
        final InputStream markedIs = is;
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser)
                    throws IOException {
                try {
                    return parser.getType(markedIs);
                } finally {
                    markedIs.reset();
                }
            }
        });
    }

    /**
     * The same buffer object goes to every parser with no rewind in between, so whatever position
     * one parser leaves is the position the next parser receives.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                                @Nullable final ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN, and no parser is called.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser)
                    throws IOException {
                return parser.getType(byteBuffer);
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN. An empty list, or a list whose parsers all return
     * UNKNOWN, gives UNKNOWN.
     */
    @NonNull
    private static ImageHeaderParser.ImageType getTypeInternal(@NonNull List<ImageHeaderParser> parsers,
                                                 TypeReader parser) throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            final ImageHeaderParser current = parsers.get(i);
            final ImageHeaderParser.ImageType type = parser.getType(current);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
