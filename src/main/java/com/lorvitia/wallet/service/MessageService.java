/*
 * Fetches the ticket list once per start command and raises a system notification for the newest
 * ticket when it is new. onCreate runs setupNotifications first, which prepares the managers and a
 * builder bound to channelId. fetchTickets then applies the same rule as the polling service:
 * compare the cached first ticket's getCreateT or, with no cache, require isRead "0".
 * handleTickets caches the list and passes its first ticket to showNotification, whose
 * notification opens HelpCenterActivity when tapped.
 */
package com.lorvitia.wallet.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.lorvitia.cardwiser.R;
import com.lorvitia.wallet.api.AppModel;
import com.lorvitia.wallet.baserx.RxHandleSubscriber;
import com.lorvitia.wallet.entity.TicketList;
import com.lorvitia.wallet.ui.activities.HelpCenterActivity;

import rxutil.EventBusManager;
import schedulers.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageService extends Service {
    private NotificationCompat.Builder builder;
    private NotificationManagerCompat compatManager;
    private NotificationManager notificationManager;
    private boolean loading = false;
    private final String tag = getClass().getName();
    /**
     * Cache of the last notified list; only its first element is read, for the getCreateT
     * comparison.
     */
    List<TicketList.Ticket> tickets = new ArrayList();
    public String channelId = "com.lorvitia.cardwiser/feedback";

    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetchTickets() {
        // Cleared before the request and set only on success, so a failed request leaves it false.
        this.loading = false;
        new EventBusManager().add(AppModel.getDefault().ticketList().compose(RxSchedulers.applySchedulers()).subscribe(new RxHandleSubscriber<TicketList>(this, false) {
            @Override
            protected void onFailure(String code, String message) {}

            @Override
            protected void onSuccess(TicketList message) {
                if (message.getData() != null && message.getData().size() > 0) {
                    if (MessageService.this.tickets.size() > 0) {
                        if (!MessageService.this.tickets.get(0).getCreateT().equals(message.getData().get(0).getCreateT())) {
                            MessageService.this.handleTickets(message.getData());
                        }
                    } else if (message.getData().get(0).getIsRead().equals("0")) {
                        MessageService.this.handleTickets(message.getData());
                    }
                }
                MessageService.this.loading = true;
            }
        }));
    }

    private void setupNotifications() {
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        this.compatManager = NotificationManagerCompat.from(this);
        // One builder is reused for every notification, so each showNotification call overwrites
        // its title, text and time.
        this.builder = new NotificationCompat.Builder(this, this.channelId).setSmallIcon(R.mipmap.ic_launcher);
        this.builder.setChannelId(this.channelId);
    }

    private void showNotification(TicketList.Ticket ticket) {
        // Channels exist only from Android O on; creating one with an existing id does not
        // duplicate it, so repeating this for each notification still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(this.channelId, "TAG", NotificationManager.IMPORTANCE_DEFAULT);
            this.compatManager.createNotificationChannel(channel);
        }
        this.builder.setContentTitle("CardWiser");
        this.builder.setContentText(ticket.getOpinion());
        this.builder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(this, HelpCenterActivity.class);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // Adds HelpCenterActivity together with its declared parent stack, so Back from the opened
        // screen goes to the parent instead of leaving the app.
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications,
        // and FLAG_IMMUTABLE supplies the mutability flag that newer Android versions require.
        PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.builder.setContentIntent(resultPendingIntent);
        // Fixed id 1 replaces any earlier notification from this service instead of adding
        // another.
        this.notificationManager.notify(1, this.builder.build());
    }

    private void handleTickets(List<TicketList.Ticket> tickets) {
        this.tickets = tickets;
        // Expects a non-empty list; both call sites in fetchTickets check the size first.
        showNotification(tickets.get(0));
    }

    public void onCreate() {
        super.onCreate();
        setupNotifications();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchTickets();
        return super.onStartCommand(intent, flags, startId);
    }
}
