package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    public static class HomeActivity extends Activity {
    }

    public static class ListActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    @After
    public void emptyStack() {
        ActivityStack.getInstance().finishAll();
    }

    @Test
    public void returnToFinishesTheActivitiesAboveTheTarget() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        Activity list = Robolectric.buildActivity(ListActivity.class).create().get();
        Activity detail = Robolectric.buildActivity(DetailActivity.class).create().get();
        ActivityStack stack = ActivityStack.getInstance();
        stack.addActivity(home);
        stack.addActivity(list);
        stack.addActivity(detail);

        stack.returnToActivity(HomeActivity.class);

        assertFalse(home.isFinishing());
        assertTrue(list.isFinishing());
        assertTrue(detail.isFinishing());
        assertTrue(stack.containsActivity(HomeActivity.class));
        assertFalse(stack.containsActivity(DetailActivity.class));
    }
}
