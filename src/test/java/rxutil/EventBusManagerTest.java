package rxutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EventBusManagerTest {

    @Test
    public void deliversAnEventOnlyToReceiversOfItsTag() {
        EventBusManager receiver = new EventBusManager();
        List<String> refresh = new ArrayList<>();
        List<String> other = new ArrayList<>();
        receiver.on("REFRESH", refresh::add);
        receiver.on("OTHER", other::add);

        new EventBusManager().rxBus.post("REFRESH", "card");
        assertEquals(Collections.singletonList("card"), refresh);
        assertTrue(other.isEmpty());

        receiver.clear();
        new EventBusManager().bus.post("REFRESH", "again");
        assertEquals(Collections.singletonList("card"), refresh);
    }
}
