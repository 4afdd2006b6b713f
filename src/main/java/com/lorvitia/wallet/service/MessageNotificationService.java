/*
 * Polls the ticket list every five seconds from creation until destruction, and posts
 * TICKET_NOTIFY on the event bus when the newest ticket changes. onCreate builds the bus client
 * and starts the Timer, whose task calls fetchTickets. Each successful response is compared with
 * the cached list, and showTickets posts the event and replaces the cache. onStartCommand runs an
 * extra fetch and posts the event unconditionally.
 */
package com.lorvitia.wallet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import constants.AppConstants;

import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.entity.TicketList;

import rxutil.EventBusManager;
import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageNotificationService extends Service {
    private boolean loading = false;
    List<TicketList.Ticket> tickets = new ArrayList<>();
    EventBusManager client;
    private final String tag = this.getClass().getName();
    Timer timer = new Timer();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    TimerTask pollTask = new TimerTask() {
        public void run() {
            // Catches everything because an exception escaping run would end the Timer thread and
            // stop all later polls.
            try {
                fetchTickets();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void fetchTickets() {
        // loading is cleared before each request and set only on success, so a failure leaves it
        // false.
        this.loading = false;
        new EventBusManager().add(AppModel.getDefault().ticketList().compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<TicketList>(this, false) {
            @Override
            protected void onFailure(String code, String message) {}

            @Override
            protected void onSuccess(TicketList message) {
                if (message.getData() != null && message.getData().size() > 0) {
                    if (MessageNotificationService.this.tickets.size() > 0) {
                        // Only the first entries' getCreateT values are compared, so a new ticket
                        // at the head triggers the event while changes further down do not.
                        if (!MessageNotificationService.this.tickets.get(0).getCreateT().equals(message.getData().get(0).getCreateT())) {
                            MessageNotificationService.this.showTickets(message.getData());
                        }
                    } else if (message.getData().get(0).getIsRead().equals("0")) {
                        MessageNotificationService.this.showTickets(message.getData());
                    }
                }
                MessageNotificationService.this.loading = true;
            }
        }));
    }

    private void startPolling() {
        // Delay 0 runs the first poll at once, then again about every 5000 ms.
        this.timer.schedule(this.pollTask, 0, 5000);
    }

    private void showTickets(List<TicketList.Ticket> tickets) {
        client.bus.post(AppConstants.TICKET_NOTIFY, null);
        this.tickets = tickets;
    }

    public void onCreate() {
        super.onCreate();
        // client must be set before startPolling, because the first poll runs immediately and its
        // success path can reach showTickets, which uses client.bus.
        client = new EventBusManager();
        startPolling();
    }

    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer cannot be rescheduled; stopping here ends polling for this instance
        // for good.
        this.timer.cancel();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchTickets();
        client.bus.post(AppConstants.TICKET_NOTIFY, null);
        return super.onStartCommand(intent, flags, startId);
    }
}
