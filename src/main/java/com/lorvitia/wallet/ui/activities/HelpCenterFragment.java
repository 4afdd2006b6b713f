/*
 * Shows the help center: a button that opens a common-problem web page, a button that opens
 * feedback, and a list of the user's tickets. Once the view exists, the page URL is fetched once
 * into url, and every resume reloads the ticket list and rebuilds the adapter. Tapping a ticket
 * stacks a TicketConversationFragment with that ticket's opinion id over this fragment in the
 * parent manager's fl_content container, and back removes it. Results arrive through
 * RxHandleSubscriber callbacks; failures are ignored and whatever is on screen stays.
 */
package com.lorvitia.wallet.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.adapters.WalletAdapter;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.entity.IssueCustom;
import com.lorvitia.wallet.entity.TicketList;
import com.lorvitia.wallet.utils.StringUtil;
import com.lorvitia.wallet.utils.UrlUtils;
import com.lorvitia.wallet.views.TitleLayout;

import rxutil.EventBusManager;
import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpCenterFragment extends Fragment {

    private TitleLayout title;

    private LinearLayoutCompat ll1;
    private AppCompatButton btnCommonProblem;
    private AppCompatButton btnFeedback;
    private RecyclerView recyclerView;

    private TicketAdapter adapter;
    /**
     * Filled asynchronously by getUrl and stays null until that request succeeds.
     */
    private String url;
    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a conversation or from feedback, so new
        // tickets and read states are reloaded.
        getConversation();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_help_center, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound here, before onResume starts getConversation, so recyclerView is already
        // set when initList runs.
        initView(rootView);
        getUrl();
    }

    private void getUrl() {
        // One request per view creation; only the common-problem URL from the response data is
        // kept.
        new EventBusManager().track(AppModel.getDefault().issueCustom()
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<IssueCustom>(getActivity(),false) {
                    @Override
                    protected void onSuccess(IssueCustom result) {
                        url = result.getData().getCommonProblem();
                    }

                    @Override
                    protected void onFailure(String code, String msg) {

                    }
                }));

    }

    private void getConversation() {
        new EventBusManager().track(AppModel.getDefault().ticketList()
                .compose(RxSchedulers.io())
                .subscribe(new RxHandleSubscriber<TicketList>(getActivity(),false) {
                    @Override
                    protected void onSuccess(TicketList result) {
                        // A null or empty list skips initList, so a list already on screen stays
                        // unchanged.
                        if (result.getData() != null && result.getData().size() > 0) {
                            initList(result.getData());
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {

                    }
                }));
    }

    /**
     * Builds a new adapter each call instead of updating the old one; the adapter holds its own
     * copy of the list, while the click handler reads from the tickets argument, and both keep the
     * same order.
     */
    private void initList(List<TicketList.Ticket> tickets) {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new TicketAdapter(getContext(),new ArrayList<>(tickets));
        adapter.setOnItemClickListener((view, position) -> {

            Bundle bundle = new Bundle();
            // Example: tapping the third row gives position 2, and the opinion id of
            // tickets.get(2) goes to the conversation screen under the key id.
            bundle.putString("id", tickets.get(position).getOpinionId());

            startFragment(bundle);
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        title = view.findViewById(androidx.media.R.id.title);

        ll1 = view.findViewById(R.id.ll_1);
        btnCommonProblem = view.findViewById(R.id.btn_common_problem);
        btnFeedback = view.findViewById(R.id.btn_feedback);
        recyclerView = view.findViewById(R.id.recycler_view);

        btnFeedback.setOnClickListener(view1 -> {

            getContext().startActivity(new Intent(getContext(), MineFeedbackActivity.class));



        });
        // The appended URL is kept in a local, so each tap starts from the fetched URL.
        btnCommonProblem.setOnClickListener(v -> {
            // While the URL request hasn't succeeded, taps do nothing and show no message.
            if (url != null) {
                HashMap<String,Object>params = new HashMap<>();

                // The language value from UrlUtils.getLanguageForH5 is joined to the fetched URL
                // by StringUtil.appendUrl.
                params.put("language", UrlUtils.getLanguageForH5());

                String fullUrl = StringUtil.appendUrl(url,params);


                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", fullUrl);
                intent.putExtra("title",getString(R.string.q_and_a));
                startActivity(intent);
            }
        });

    }
    /**
     * Adds the conversation on top rather than replacing, so this fragment stays underneath; the
     * four animations apply to enter, exit, pop enter and pop exit, and the back stack entry lets
     * back remove the conversation.
     */
    private void startFragment(Bundle bundle){
        TicketConversationFragment ticketConversationFragment = new TicketConversationFragment();

        ticketConversationFragment.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.no_anim,R.anim.slide_in, R.anim.fragment_out)
                .add(R.id.fl_content,ticketConversationFragment,"")
                .addToBackStack("")
                .commit();

    }
    /**
     * Public entry that rebuilds the list from tickets supplied by the caller, through the same
     * initList path.
     */
    public void callback(List<TicketList.Ticket> tickets){
        initList(tickets);
    }

    /**
     * Adapter for ticket rows: shows each ticket's content, creation time and a red dot while it
     * is unread, and passes row clicks to a listener.
     */
    public static class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

        private ArrayList<TicketList.Ticket> tickets;
        private WalletAdapter.WalletItemClickListener itemClickListener;
        private Context context;
        public TicketAdapter(Context context,ArrayList<TicketList.Ticket> tickets) {
            this.context = context;
            this.tickets = tickets;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ticket, parent, false);
            return new ViewHolder(view);
        }
        /**
         * Only when a listener is set, hides the red dot on the clicked row before calling it; the
         * ticket object isn't changed, so a rebind shows the dot again until the list is reloaded.
         */
        private void handleItemClick(ViewHolder holder, View view) {
            if (itemClickListener != null) {
                // The laid-out position is what the listener uses to index its ticket list.
                int position = holder.getLayoutPosition();

                holder.redDotView.setVisibility(View.GONE);

                itemClickListener.onItemClick(view, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            holder.contentView.setText(tickets.get(position).getOpinion());
            holder.timeView.setText(tickets.get(position).getCreateT());
            // An isRead of "0" marks an unread ticket; any other value hides the dot, and the else
            // branch matters because a recycled holder may still show the dot of an earlier row.
            if (tickets.get(position).getIsRead().equals("0")) {
                holder.redDotView.setVisibility(View.VISIBLE);
            }else
                holder.redDotView.setVisibility(View.GONE);

            // The listener is set again on each bind so it captures the holder now showing this
            // row.
            holder.itemView.setOnClickListener(view -> handleItemClick(holder,view));
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView contentView;
            TextView timeView;
            ImageView redDotView;

            public ViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.tv_content);
                timeView = itemView.findViewById(R.id.tv_time);
                redDotView = itemView.findViewById(R.id.iv_red_dot);
            }



        }

        public void setOnItemClickListener(WalletAdapter.WalletItemClickListener listener) {
            this.itemClickListener = listener;
        }



    }


}
