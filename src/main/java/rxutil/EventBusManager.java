package rxutil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions of one screen or service so that clear() ends them all at once, and
 * registers receivers for events on the shared RxBus. A receiver stays registered until clear().
 * add, addSubscription, addDisposable, subscribe, bind, execute and track all hold a
 * subscription; on, register, onEvent and subscribe(tag, action) register a receiver that is
 * called on the posting thread, registerReceiverOnMainThread one that is called on the main
 * thread. rxBus, bus and eventBus are the same bus.
 */
public class EventBusManager {

    public RxBus rxBus = RxBus.getInstance();
    public RxBus bus = rxBus;
    public RxBus eventBus = rxBus;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void addSubscription(Subscription subscription) {
        add(subscription);
    }

    public void addDisposable(Subscription subscription) {
        add(subscription);
    }

    public void subscribe(Subscription subscription) {
        add(subscription);
    }

    public void bind(Subscription subscription) {
        add(subscription);
    }

    public void execute(Subscription subscription) {
        add(subscription);
    }

    public void track(Subscription subscription) {
        add(subscription);
    }

    public void on(String tag, Action1<String> receiver) {
        add(rxBus.<String>toObservable(tag).subscribe(receiver));
    }

    public void register(String tag, Action1<String> receiver) {
        on(tag, receiver);
    }

    public void onEvent(String tag, Action1<String> receiver) {
        on(tag, receiver);
    }

    public void subscribe(String tag, Action1<String> receiver) {
        on(tag, receiver);
    }

    public void registerReceiverOnMainThread(String tag, Action1<String> receiver) {
        add(rxBus.<String>toObservable(tag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receiver));
    }

    /**
     * Ends every subscription and receiver held so far. The manager can take new ones afterwards.
     */
    public void clear() {
        subscriptions.clear();
    }
}
