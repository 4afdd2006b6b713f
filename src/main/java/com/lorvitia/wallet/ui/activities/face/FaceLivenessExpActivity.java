package com.lorvitia.wallet.ui.activities.face;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.common.util.concurrent.ListenableFuture;

import schedulers.RxSchedulers;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;

import rx.Observable;

/**
 * Face capture started by FaceGuideActivity once the face SDK is ready. One photo from the front
 * camera is sent as Base64: "target" "match" compares it with the bound face, any other target
 * registers it. Only a server success returns RESULT_OK.
 */
public class FaceLivenessExpActivity extends BaseActivity {
    private TitleLayout titleLayout;
    private PreviewView previewView;
    private AppCompatButton captureButton;
    private ImageCapture imageCapture;
    private String target;

    @Override
    protected void onRefreshData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_liveness;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.title);
        previewView = findViewById(R.id.preview_view);
        captureButton = findViewById(R.id.btn_capture);
        titleLayout.setTitle(getIntent().getStringExtra("title"));
        target = getIntent().getStringExtra("target");
        captureButton.setOnClickListener(this::onCaptureClick);
        startCamera();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> bindCameraUseCases(cameraProviderFuture),
                ContextCompat.getMainExecutor(this));
    }

    private void bindCameraUseCases(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            imageCapture = new ImageCapture.Builder().build();
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, imageCapture);
        } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The button stays disabled until the photo has been sent and answered, so one tap sends
     * one photo.
     */
    private void onCaptureClick(View view) {
        if (imageCapture == null) return;
        captureButton.setEnabled(false);
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                // The capture comes as one JPEG plane.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] jpeg = new byte[buffer.remaining()];
                buffer.get(jpeg);
                image.close();
                sendFace(Base64.encodeToString(jpeg, Base64.NO_WRAP));
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                exception.printStackTrace();
                captureButton.setEnabled(true);
            }
        });
    }

    private void sendFace(String base64) {
        Observable<TextRsp> request = "match".equals(target)
                ? AppModel.getDefault().faceMatch(base64)
                : AppModel.getDefault().faceRegister(base64);
        rxManager.add(request
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(context, true) {
                    @Override
                    protected void onFailure(String code, String msg) {
                        showLongToast(msg);
                        captureButton.setEnabled(true);
                    }

                    @Override
                    protected void onSuccess(TextRsp data) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }
}
