package connection;

import android.app.Application;

/**
 * The app's connection client, set up once with the Application when the app starts.
 */
public class ConnectionClient {

    private static final ConnectionClient INSTANCE = new ConnectionClient();

    private Application application;

    public static ConnectionClient getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
