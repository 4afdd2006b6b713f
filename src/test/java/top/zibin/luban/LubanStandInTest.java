package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanStandInTest {
    private File result;
    private Throwable error;
    private int starts;

    @Test
    public void writesASmallerScaledDownJpegAndReportsIt() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        int[] row = new int[photo.getWidth()];
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < row.length; x++) {
                row[x] = 0xFF000000 | random.nextInt(0xFFFFFF);
            }
            photo.setPixels(row, 0, row.length, 0, y, row.length, 1);
        }
        try (OutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File targetDir = new File(context.getCacheDir(), "compressed");

        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setTargetDir(targetDir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        starts++;
                    }

                    @Override
                    public void onSuccess(File file) {
                        result = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                        error = e;
                    }
                })
                .launch();
        long deadline = System.currentTimeMillis() + 20000;
        while (result == null && error == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(error);
        assertEquals(1, starts);
        assertNotEquals(source, result);
        assertEquals(targetDir, result.getParentFile());
        assertTrue(result.length() > 0);
        assertTrue(result.length() < source.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(result)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals(1200, options.outWidth);
        assertEquals(600, options.outHeight);
    }
}
