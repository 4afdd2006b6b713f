/*
 * Opens the back camera with a live preview and, on a button press, saves a photo to the app's
 * external "cache" files folder. It then crops a horizontal strip from the photo, writes the strip
 * back over the same file and returns that path to the caller. initData wires the button and calls
 * startCamera, whose listener binds the use cases once the provider is ready; only then is
 * imageCapture set, which takePhoto needs. The save callback ends the activity with RESULT_OK and
 * a "path" extra, or with RESULT_CANCELED when the capture fails.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class ScanCardNumberActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private AppCompatButton captureButton;
    private AppCompatImageButton flashlightButton;
    private PreviewView previewView;
    /**
     * Set in bindCameraUseCases and read by takePhoto; it stays null until the camera provider
     * future completes.
     */
    ImageCapture imageCapture;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_card_number;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = (TitleLayout) findViewById(androidx.media.R.id.title);
        captureButton = (AppCompatButton) findViewById(R.id.btn_capture);
        flashlightButton = (AppCompatImageButton) findViewById(R.id.btn_flashlight);
        previewView = (PreviewView) findViewById(R.id.preview_view);
        captureButton.setOnClickListener(this::onCaptureClick);
        // The views are looked up first because the provider listener reads previewView's surface
        // provider and view port.
        startCamera();
    }

    private void onCaptureClick(View view) {
        takePhoto();
    }

    /**
     * Runs from the provider future's listener, so get() below returns at once instead of
     * blocking; its checked exceptions are only printed.
     */
    private void bindCameraUseCases(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            imageCapture = new ImageCapture.Builder().build();
            // Target rotation is pinned to Surface.ROTATION_0 rather than following the display;
            // onImageSaved handles a landscape result by rotating the decoded bitmap itself.
            imageCapture.setTargetRotation(Surface.ROTATION_0);

            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build();

            ViewPort viewPort = previewView.getViewPort();
            UseCaseGroup useCaseGroup = null;
            // The preview is bound only when the PreviewView supplies a view port, grouped with it
            // so the preview matches the visible area; with a null view port only the image
            // capture below is bound.
            if (viewPort != null) {
                useCaseGroup = new UseCaseGroup.Builder()
                        .addUseCase(preview)
                        .setViewPort(viewPort)
                        .build();
                // Clears earlier bindings on this lifecycle so a repeat call does not stack use
                // cases.
                cameraProvider.unbindAll();
                Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector,
                        useCaseGroup);
                // Linear zoom runs from 0.0 to 1.0 across the camera's zoom range, so 0.3 sets the
                // zoom 30% along that range.
                camera.getCameraControl().setLinearZoom(0.3f);
            }

            // Image capture is bound in a separate call, outside the view-port group, so its
            // output is not cropped to the preview's view port.
            cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA,
                    imageCapture);

        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startCamera() {
        // Binding waits for the future through a listener on the main executor, since
        // bindToLifecycle must run on the main thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> bindCameraUseCases(cameraProviderFuture),
                ContextCompat.getMainExecutor(this));
    }

    private void takePhoto() {
        // Presses are ignored until bindCameraUseCases has created imageCapture.
        if (imageCapture == null) {
            return;
        }
        // The name has one-second resolution: two captures in the same second share a path, and
        // the later one overwrites the earlier file. Locale.US keeps the digits ASCII whatever the
        // device locale.
        final String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(System.currentTimeMillis());
        // This one path is the capture target, the crop output and the value returned to the
        // caller.
        String path = getExternalFilesDir("cache").getAbsolutePath() + "/" + name + ".jpg";
        final File file = new File(path);

        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions
                .Builder(file).build();

        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        exception.printStackTrace();
                        // A failed capture ends the activity at once with RESULT_CANCELED and no
                        // data.
                        ScanCardNumberActivity.this.setResult(RESULT_CANCELED);
                        ScanCardNumberActivity.this.finish();
                    }

                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        try {
                            // Decoding, rotating, cropping and writing share one try block. Any
                            // exception, including a null bitmap from decodeFile, is only printed;
                            // no result is set and the activity is not finished.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Log.d(className, "onImageSaved: " + bitmap.getWidth() + "x" +
                                    bitmap.getHeight());

                            // An image wider than it is tall goes to
                            // FileUtils.rotateBitmapByDegree with 90 degrees before the crop is
                            // computed.
                            if (bitmap.getHeight() < bitmap.getWidth()) {
                                bitmap = FileUtils.rotateBitmapByDegree(bitmap, 90);
                            }
                            Log.d(className, "onImageSaved: " + bitmap.getWidth() + "x" +
                                    bitmap.getHeight());
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int screenWidth = displayMetrics.widthPixels;
                            // Screen width in dp is pixels divided by density, e.g. 1080 px at
                            // density 3.0 gives 360 dp.
                            float screenWidthDp = screenWidth / displayMetrics.density;

                            // crop the card-number strip out of the captured photo
                            float ratioValueW = bitmap.getWidth() / screenWidthDp;
                            // ratioValueW is bitmap pixels per screen dp, so screenWidthDp *
                            // ratioValueW is the bitmap width and width is 92% of it. Example,
                            // 1080-wide bitmap on a 360 dp screen: ratio 3.0, width 993.6,
                            // cardHeight 993.6 / 1.618 ≈ 614.1, strip height (int)(614.1 / 8) =
                            // 76.
                            double width = screenWidthDp * ratioValueW * 0.92;
                            double cardHeight = width / 1.618;
                            int height = (int) (cardHeight / 8);

                            // Continuing the example: borderTop = 160 * 3.0 = 480, and y =
                            // (int)(480 + 614.1 * 0.6 - 76 / 2) = (int)(480 + 368.5 - 38) = 810.
                            // height / 2 is integer division.
                            int borderTop = (int) (160 * ratioValueW);
                            int y = (int) (borderTop + cardHeight * 0.6 - height / 2);
                            // cropWidth is 92% of width, about 85% of the bitmap. In the example
                            // cropWidth = (int)(993.6 * 0.92) = 914 and x = (int)(1080 * 0.1536 /
                            // 2) = 82, so the strip ends at 996 of 1080.
                            int cropWidth = (int) (width * 0.92);
                            int x = (int) (bitmap.getWidth() * 0.15359999999999996 / 2);
                            Log.d(className, "x: " + x);
                            Log.d(className, "y: " + y);
                            Log.d(className, "width: " + cropWidth);
                            Log.d(className, "height: " + height);
                            Log.d(className, "bmWidth: " + bitmap.getWidth());
                            Log.d(className, "bmHeight: " + bitmap.getHeight());
                            Log.d(className, "screenWidthDp: " + screenWidthDp);
                            Log.d(className, "screenWidth: " + screenWidth);
                            // createBitmap throws IllegalArgumentException if x + cropWidth or y +
                            // height falls outside the bitmap, and that lands in the catch below.
                            bitmap = Bitmap.createBitmap(bitmap, x, y, cropWidth, height);
                            // The strip overwrites the captured file at JPEG quality 100, so the
                            // returned path points at the crop, not the full photo.
                            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.close();
                            Intent intPath = new Intent();
                            intPath.putExtra("path", path);
                            ScanCardNumberActivity.this.setResult(RESULT_OK, intPath);
                            ScanCardNumberActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
