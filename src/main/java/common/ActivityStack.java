package common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities in the order they were started, the newest last. BaseActivity adds each
 * activity when it is created and removes it when it is destroyed; the screens use the stack to
 * go back several steps at once or to close everything.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Takes a destroyed activity off the stack without finishing anything.
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity of the given class and takes it off the stack.
     */
    public void removeActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes back to the newest activity of the given class by finishing every activity above it.
     * If none of that class is open, nothing is finished.
     */
    public void popTo(Class<?> cls) {
        int index = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        while (activities.size() > index + 1) {
            activities.remove(activities.size() - 1).finish();
        }
    }

    public void returnTo(Class<?> cls) {
        popTo(cls);
    }

    public void returnToActivity(Class<?> cls) {
        popTo(cls);
    }

    /**
     * Finishes every open activity except those of the given class.
     */
    public void finishOthersExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void finishAllActivities() {
        finishAll();
    }

    /**
     * Finishes every activity. Unless the app is to stay in the background, the process ends
     * too.
     */
    public void exitApp(Context context, boolean isBackground) {
        finishAll();
        if (!isBackground) {
            System.exit(0);
        }
    }
}
