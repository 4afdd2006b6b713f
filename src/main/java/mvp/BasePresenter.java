package mvp;

import android.content.Context;

/**
 * Base of the presenters that BaseFragment makes from its type arguments. The fragment sets
 * context when its view is created and calls onDestroy when the view goes.
 */
public abstract class BasePresenter {
    public Context context;

    public void onDestroy() {
        context = null;
    }
}
