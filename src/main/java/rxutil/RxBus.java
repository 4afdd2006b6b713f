package rxutil;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * One process-wide event bus. An event is posted under a tag with some content, and every
 * observer of that tag receives the content. Nothing is kept for observers that come later.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object tag, Object content) {
        bus.onNext(new Event(tag, content));
    }

    /**
     * The contents posted under tag from now on. The cast to T is unchecked: receivers get
     * whatever the poster sent.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> toObservable(Object tag) {
        return bus.filter(event -> tag.equals(event.tag)).map(event -> (T) event.content);
    }

    private static final class Event {
        final Object tag;
        final Object content;

        Event(Object tag, Object content) {
            this.tag = tag;
            this.content = content;
        }
    }
}
