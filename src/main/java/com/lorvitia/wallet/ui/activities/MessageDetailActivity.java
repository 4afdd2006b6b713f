/*
 * Shows one notification's title and text from the intent extras and tells the server the note was
 * read. initData fills the views from the "title", "content" and "id" extras, then loadNoteDetail
 * sends the id. On success an EVENT_NOTE_READ event goes out on the rx bus for its subscribers.
 */
package com.lorvitia.wallet.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import constants.AppConstants;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baseview.BaseActivity;
import com.lorvitia.wallet.entity.TodoThings;
import com.lorvitia.wallet.views.TitleLayout;

import schedulers.RxSchedulers;

public class MessageDetailActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private TextView titleText;
    private TextView contentText;

    @Override
    protected void onRefreshData() { }

    public void loadNoteDetail(String noteId) {
        rxManager.add(AppModel.getDefault()
                .readNotes(noteId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TodoThings>(baseContext, true) {

                    @Override
                    protected void onFailure(String errorCode, String message) { onLoadFinished(); }

                    @Override
                    protected void onSuccess(TodoThings result) {

                        // Posted only after the server accepts the read; a failure just ends
                        // loading.
                        rxManager.rxBus.post(AppConstants.EVENT_NOTE_READ, null);
                        onLoadFinished();
                    }
                }));
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleLayout = findViewById(androidx.media.R.id.title);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(androidx.biometric.R.id.content);

        titleLayout.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 100 is set only when leaving through the title back button; the list
                // screen reloads on its request code either way.
                setResult(100);
                finish();
            }
        });

        // The extras must be present, carrying the three keys MessageActivity puts in its bundle.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        String noteId = bundle.getString("id");
        titleText.setText(title);
        contentText.setText(content);

        loadNoteDetail(noteId);
    }
}
