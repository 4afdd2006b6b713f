package reactive.producer;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Producer;
import rx.Subscriber;

import rx.exceptions.Exceptions;

/**
 * Emits one value and then completes. The inherited boolean flips on the first positive request,
 * so later or concurrent requests emit nothing.
 */
public final class SingleItemProducer<T> extends AtomicBoolean implements Producer {
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = -3353584923995471404L;
    /**
     * The subscriber to deliver the value.
     */
    final Subscriber<? super T> subscriber;
    /**
     * The value to deliver.
     */
    final T value;

    /**
     * Constructor.
     *
     * @param subscriber
     *            the subscriber to deliver the value to
     * @param value
     *            the value
     */
    public SingleItemProducer(Subscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        // Negative requests throw and zero requests are ignored, and neither uses up the single
        // emission.
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        } else if (n == 0) {
            // nothing to do
        } else if (compareAndSet(false, true)) {
            // The flag is already set here, so returning early means the value is never delivered.
            Subscriber<? super T> c = this.subscriber;
            if (c.isUnsubscribed()) {
                return;
            }
            T v = this.value;
            try {
                c.onNext(v);
            } catch (Throwable e) {
                Exceptions.throwOrReport(e, c, v);
                return;
            }
            // The subscriber may unsubscribe inside onNext, and then completion is skipped. A
            // throwing onNext also skips completion.
            if (c.isUnsubscribed()) {
                return;
            }
            c.onCompleted();
        }
    }

}
