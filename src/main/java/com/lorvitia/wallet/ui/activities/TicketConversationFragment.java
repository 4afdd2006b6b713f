/*
 * Shows a support ticket's message thread as chat bubbles and lets the user post text or a picked
 * image to it. initView reads the ticket id from the arguments, fetches the thread once and then
 * polls it every 3 seconds; each poll swaps in the server list only when its size differs from the
 * local one. Sending appends a local bubble with a loading spinner to the shared tickets list
 * before the request goes out, and clears the spinner when the server accepts it. Images go from
 * picker to file to Luban compression to upload, and the text the upload returns is then sent as
 * an ordinary message. Subscriptions held in mRxManager end in onDestroyView.
 */
package com.lorvitia.wallet.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.baserx.RxSubscriber;
import com.lorvitia.wallet.entity.BaseToken;
import com.lorvitia.wallet.entity.TextRsp;
import com.lorvitia.wallet.entity.TicketList;
import com.lorvitia.wallet.utils.FileUtils;
import com.lorvitia.wallet.utils.RegexUtil;
import com.lorvitia.wallet.utils.TimeUtil;
import com.lorvitia.wallet.views.MyImageDialog;
import com.lorvitia.wallet.views.TitleLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import rxhelper.CountDownTimer2;
import rxutil.EventBusManager;
import schedulers.RxSchedulers;

import json.JsonUtil;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;

public class TicketConversationFragment extends Fragment {
    private TitleLayout title;
    private RecyclerView recyclerView;
    private AppCompatEditText etMessage;
    private AppCompatImageButton btnSend,btnFile;
    private AppCompatButton btnSend1;
    private TicketAdapter adapter;
    private String id;
    private SwipeRefreshLayout refreshLayout;
    View rootView;

    /**
     * The list the adapter draws from. send appends to it in place, while getDetail replaces it
     * with a new list and hands that to the adapter.
     */
    ArrayList<TicketList.Ticket> tickets = new ArrayList<>();

    /**
     * Holds the polling timer and the send and upload requests, so clearing it in onDestroyView
     * stops all of them together.
     */
    EventBusManager mRxManager = new EventBusManager();
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment reaches the started state. Only RESULT_OK is handled; a cancelled picker does
     * nothing.
     */
    ActivityResultLauncher<Intent> picResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Use the result data here
            try {
                // The picked content URI is turned into a File before compression. Any failure
                // here, including a result with no data, is shown as a toast and nothing is
                // uploaded.
                compress(FileUtils.getFileFromUri(getActivity(),result.getData().getData()));
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    });
    
    /**
     * Compressed images are written under the app's external "cache" directory, and only the
     * compressed file is uploaded. Compression errors are shown as a toast and nothing is sent.
     */
    private void compress(File file){
        try {
            // With ignoreBy(100), Luban leaves files under 100 KB uncompressed and passes them on
            // as they are.
            Luban.with(getActivity())
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(getActivity().getExternalFilesDir("cache").getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // Hands the compressed file on to upload, which sends the returned
                            // text as a message.
                            upload(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    })
                    .launch();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_ticket_conversation, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroyView() {
        // Clearing here stops the 3-second poll and drops pending send and upload callbacks, so
        // none of them touches the destroyed views.
        mRxManager.clear();
        super.onDestroyView();
    }
    /**
     * Binds each ticket entry to a chat bubble. Alignment and colour depend on who wrote it, and a
     * time label appears only when enough time separates it from the previous entry.
     */
    public static class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

        private ArrayList<TicketList.Ticket> tickets;
        private Context context;

        public TicketAdapter(Context context,ArrayList<TicketList.Ticket> tickets) {
            this.context = context;
            this.tickets = tickets;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_bubble, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Enables the drawing cache on the tapped image view and passes that cached bitmap to
         * MyImageDialog for the enlarged view.
         */
        private void showImageDialog(View v){
            v.setDrawingCacheEnabled(true);
            MyImageDialog imageDialog = new MyImageDialog(context,R.style.PicDialogAnim,Gravity.NO_GRAVITY, -300, v.getDrawingCache());
            imageDialog.show();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TicketList.Ticket ticket = tickets.get(position);
            // 设置气泡样式
            if(ticket.getUserType().equals("1")){
                holder.messageView.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.parentLayout.setGravity(Gravity.END);
                holder.messageView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bubble_me));
            } else {
                holder.messageView.setTextColor(ContextCompat.getColor(context,R.color.black));
                holder.parentLayout.setGravity(Gravity.START);
                holder.messageView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bubble_you));
            }
            // The spinner follows the entry's loading flag, which send sets on a new local message
            // and clears once the server accepts it.
            if(ticket.isLoading()){
                holder.progressBar.setVisibility(View.VISIBLE);
            }else {
                holder.progressBar.setVisibility(View.GONE);
            }

            holder.messageView.setText(ticket.getOpinion());
            holder.timeView.setText(TimeUtil.formatDate2(ticket.getCreateT()));
            // An entry counts as an image when its text is a URL ending in jpg, jpeg, gif, bmp or
            // png, compared case-insensitively; for example, text ending in "photo.PNG" matches.
            // Its text bubble is then hidden and Glide loads the URL into the image view instead.
            if(RegexUtil.isURL(ticket.getOpinion()) && (ticket.getOpinion().toLowerCase().endsWith("jpg") || ticket.getOpinion().toLowerCase().endsWith("jpeg") || ticket.getOpinion().toLowerCase().endsWith("gif") || ticket.getOpinion().toLowerCase().endsWith("bmp") || ticket.getOpinion().toLowerCase().endsWith("png"))){
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.messageView.setBackgroundDrawable(null);
                ((RequestBuilder) Glide.with(context).load(ticket.getOpinion()).centerInside()).into(holder.imageView);
                holder.messageView.setVisibility(View.GONE);
            } else {
                holder.messageView.setVisibility(View.VISIBLE);
                holder.imageContainer.setVisibility(View.GONE);
            }
            // Time labels group close messages. The first entry always shows one; any later entry
            // shows it only when it is at least 300000 ms (5 minutes) from the previous entry. For
            // example, 10:00:00 followed by 10:04:59 is a 299000 ms gap, so the label is hidden;
            // 10:05:00 gives 300000 ms and shows it.
            if(position==0){
                holder.timeView.setVisibility(View.VISIBLE);
            }else {
                String curTime = ticket.getCreateT();
                String preTime = tickets.get(position-1).getCreateT();
                long diff = Math.abs(TimeUtil.getLongFromString(curTime)-TimeUtil.getLongFromString(preTime));
                if(diff>=5*60*1000){
                    holder.timeView.setVisibility(View.VISIBLE);
                }else {
                    holder.timeView.setVisibility(View.GONE);
                }
            }
            // The first row gets a fixed top margin of 60 px. Every other row gets the margin the
            // layout declared, which the holder captured at creation. This restores recycled
            // holders that were previously bound at position 0.
            if(position==0){
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)holder.parentLayout.getLayoutParams();
                params.setMargins(0, 60, 0, 0); // 设置左、上、右、下的侧边距
                holder.parentLayout.setLayoutParams(params);

            }else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)holder.parentLayout.getLayoutParams();
                params.setMargins(0, holder.topMargin, 0, 0);
                holder.parentLayout.setLayoutParams(params);
            }
            holder.imageView.setOnClickListener(this::showImageDialog);
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }

        /**
         * Only swaps the reference; callers must notify the adapter afterwards, as refreshList
         * does.
         */
        public void setTickets(ArrayList<TicketList.Ticket> tickets) {
            this.tickets = tickets;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView messageView,timeView;
            private AppCompatImageView imageView;
            private LinearLayoutCompat parentLayout,imageContainer;
            private CircularProgressIndicator progressBar;
            private int topMargin;

            public ViewHolder(View itemView) {
                super(itemView);
                messageView = itemView.findViewById(R.id.tv_msg);
                imageView = itemView.findViewById(R.id.iv_img);
                timeView = itemView.findViewById(R.id.tv_time);
                parentLayout = itemView.findViewById(R.id.ll_parent);
                imageContainer = itemView.findViewById(R.id.ll_img);
                progressBar = itemView.findViewById(R.id.pb_loading);
                // Read once, right after inflation and before onBindViewHolder changes any margin,
                // so it keeps the layout's original value.
                topMargin = ((ConstraintLayout.LayoutParams) parentLayout.getLayoutParams()).topMargin;
            }
        }
    }


    /**
     * Removes this fragment with a slide animation pair; the transaction is not added to the back
     * stack.
     */
    private void finishFragment() {
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in,    // 新 Fragment 显示动画
                        R.anim.fragment_out    // 当前 Fragment 移除动画
                )
                .remove(this)
                .commit();
    }
    private void getDetail(String id){
        new EventBusManager().add(AppModel.getDefault()
                .opinionInfo(id)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TicketList>(getContext(),false) {
                    @Override
                    protected void onSuccess(TicketList feedbackList) {
                        // The list is replaced only when the server's count differs from the local
                        // one. Suppose the server has 4 messages and one local send is pending,
                        // giving 5 locally: a reply of 5 leaves the local list, including its
                        // spinner entry, untouched. A reply of 6 replaces everything with the
                        // server's copy. Failures are ignored, and the next tick tries again.
                        if(feedbackList.getData().size() != tickets.size()){
                            tickets = new ArrayList<>(feedbackList.getData());
                            refreshList(tickets);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {

                    }
                }));
    }


    private void initView(View view) {
        title = view.findViewById(R.id.title);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        etMessage = rootView.findViewById(R.id.et_message);
        btnSend = rootView.findViewById(R.id.btn_send);
        btnFile = rootView.findViewById(R.id.btn_file);

        // The fragment requires an "id" string in its arguments; it is both the ticket queried by
        // getDetail and the ticket that send posts to.
        id = getArguments().getString("id");
        // One immediate fetch, so the thread appears without waiting for the first 3-second tick.
        getDetail(id);

        refresh();


        // Keeps the soft keyboard shown while this conversation is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        btnSend.setOnClickListener(v -> {
            send(id,etMessage.getText().toString());
        });
        btnFile.setOnClickListener(v->selectPic());
        title.setOnBackButtonClickListener(v -> {
            finishFragment();
        });

        // Send stays disabled until the input holds at least one character. Clearing the field
        // after a send disables it again through afterTextChanged.
        btnSend.setEnabled(false);
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnSend.setEnabled(!s.toString().isEmpty());
            }
        });
    }

    private void getMsg() {

    }

    // Polls the ticket conversation every 3 seconds
    private void refresh(){
        // Polls the conversation every 3000 ms. The subscription is held by mRxManager, which
        // onDestroyView clears. Failed polls are ignored and polling carries on.
        CountDownTimer2.interval(3000L, mRxManager,aLong -> getDetail(id));
    }
    private void refreshList(ArrayList<TicketList.Ticket> items) {
        // The adapter is created on the first list update or send, using the list that tickets
        // refers to at that time.
        if(adapter==null){
            initList();
        }
        adapter.setTickets(items);
        adapter.notifyDataSetChanged();
        // Scrolls to the last entry so the newest message is in view after each list change.
        recyclerView.smoothScrollToPosition(items.size()-1);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end makes a short thread sit at the bottom of the screen, like a chat.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TicketAdapter(getActivity(),tickets);
        recyclerView.setAdapter(adapter);
    }

    private void send(String id,String msg) {
        // The local entry is marked as the user's own message ("1"), stamped with the device's
        // current time in yyyy-MM-dd HH:mm:ss, and shown with a spinner until the server replies.
        TicketList.Ticket t = new TicketList.Ticket();
        t.setLoading(true);
        t.setCreateT(TimeUtil.getStringByFormat(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
        t.setOpinion(msg);
        t.setUserType("1");
        if(adapter==null){
            initList();
        }
        tickets.add(t);
        // The index is fixed when the message is added. The reply clears the loading flag of
        // whatever entry is at this index in tickets at that moment, if the list still has it.
        int position = tickets.size()-1;
        adapter.notifyItemInserted(position);
        new StringBuilder().append("send: ").append(JsonUtil.toJson(t));
        // The message goes out with the ticket id through userOpinion. On failure the error is
        // toasted and the local entry keeps its spinner.
        mRxManager.add(AppModel.getDefault()
                .userOpinion("",msg,id,"")
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxSubscriber<BaseToken>(getContext(),false) {
                    @Override
                    protected void onSuccess(BaseToken baseToken) {
                        if(position < tickets.size()){
                            tickets.get(position).setLoading(false);
                            adapter.notifyItemChanged(position);
                            recyclerView.smoothScrollToPosition(position);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }));
        // The input is cleared as soon as the request starts, without waiting for the reply, so a
        // failed message must be typed again.
        etMessage.setText("");
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * On API 33 and later the READ_MEDIA_IMAGES permission is checked; on older versions
     * READ_EXTERNAL_STORAGE is checked. When the permission is missing, this method requests it
     * with code 99 through the activity and returns without opening the picker. The image picker
     * opens only when the permission is already granted.
     */
    public void selectPic(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        99);
            } else {
                // Permission has already been granted
                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileIntent.setType("image/*");
                picResultLauncher.launch(fileIntent);
            }
        }else {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        99);
            } else {
                // Permission has already been granted
                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileIntent.setType("image/*");
                picResultLauncher.launch(fileIntent);
            }
        }
    }

    /**
     * Uploads the compressed image. The data field of the response is sent as a new message, so
     * the thread shows it as a picture when it is an image URL. Upload failures are dropped
     * silently.
     */
    public void upload(File file){
        mRxManager.add(AppModel.getDefault()
                .uploadImage2(file)
                .compose(RxSchedulers.ioMain())
                .subscribe(new RxHandleSubscriber<TextRsp>(getActivity(), true) {

                    @Override
                    protected void onSuccess(TextRsp rsp) {
                        new StringBuilder().append("_onNext: ").append(rsp.getData());
                        send(id, rsp.getData());
                    }

                    @Override
                    protected void onFailure(String code, String msg) {

                    }
                })
        );
    }
}
