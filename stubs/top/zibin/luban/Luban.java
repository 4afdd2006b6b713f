// Stand-in for the Luban image compressor (top.zibin.luban), which no package registry serves.
// It does the same job in the plainest way: off the main thread it decodes each image, halves its
// size until the longer side is at most MAX_SIDE pixels, writes it as a JPEG into the target
// directory and hands the new file to the listener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    static final int MAX_SIDE = 1280;
    static final int JPEG_QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /**
         * Files of at most this many kilobytes are passed on as they are.
         */
        public Builder ignoreBy(int size) {
            this.ignoreSizeKb = size;
            return this;
        }

        /**
         * Where compressed files are written; the app's cache directory when not set.
         */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * Only files whose path the predicate accepts are compressed; the others are passed on as
         * they are.
         */
        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Compresses the loaded files one after another on a background thread. For each file the
         * listener gets onStart, then onSuccess with the file to use, or onError.
         */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> toCompress = new ArrayList<>(files);
            new Thread(() -> {
                for (File file : toCompress) {
                    main.post(() -> listener.onStart());
                    try {
                        final File result = compressOrKeep(file);
                        main.post(() -> listener.onSuccess(result));
                    } catch (final IOException | RuntimeException e) {
                        main.post(() -> listener.onError(e));
                    }
                }
            }, "Luban").start();
        }

        private File compressOrKeep(File file) throws IOException {
            if (predicate != null && !predicate.apply(file.getAbsolutePath())) {
                return file;
            }
            if (file.length() <= ignoreSizeKb * 1024L) {
                return file;
            }
            return compress(file);
        }

        private File compress(File file) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(file, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("Not an image: " + file);
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(file, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + file);
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + file.getName() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
