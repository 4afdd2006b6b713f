package qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes and barcodes as bitmaps (with ZXing). Every method returns null when the content
 * cannot be encoded.
 */
public class QrCodeCreator {
    private static final QrCodeCreator INSTANCE = new QrCodeCreator();

    /**
     * Side in pixels of the codes made without a size.
     */
    private static final int DEFAULT_SIZE = 500;

    public static QrCodeCreator getInstance() {
        return INSTANCE;
    }

    public Bitmap createQrCode(String content) {
        return createQrCode(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public Bitmap createQrCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height, ErrorCorrectionLevel.M);
    }

    public Bitmap createQr(String content, int width, int height) {
        return createQrCode(content, width, height);
    }

    /**
     * A QR code with logo drawn over its centre, a fifth of the code's side. The code uses the
     * highest error correction so it still reads with the centre covered.
     */
    public Bitmap createQrCodeWithLogo(String content, Bitmap logo) {
        Bitmap code = encode(content, BarcodeFormat.QR_CODE, DEFAULT_SIZE, DEFAULT_SIZE, ErrorCorrectionLevel.H);
        if (code == null || logo == null) {
            return code;
        }
        int side = DEFAULT_SIZE / 5;
        int left = (DEFAULT_SIZE - side) / 2;
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        return code;
    }

    public Bitmap createWithLogo(String content, Bitmap logo) {
        return createQrCodeWithLogo(content, logo);
    }

    /**
     * A Code 128 barcode of the given size.
     */
    public Bitmap createBarCode(Context context, String content, int width, int height) {
        return encode(content, BarcodeFormat.CODE_128, width, height, null);
    }

    public Bitmap createBitmap(Context context, String content, int width, int height) {
        return createBarCode(context, content, width, height);
    }

    private Bitmap encode(String content, BarcodeFormat format, int width, int height,
                          ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        if (level != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
