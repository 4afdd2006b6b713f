package ringtone;

import android.media.Ringtone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's notification sound, which the Android host (here Robolectric) doesn't
 * have: RingtoneManager.getRingtone would find no media for the default sound and give null. With
 * this shadow the Ringtone's player opens and play() does nothing. robolectric.properties registers
 * it for the tests and the start.
 */
@Implements(Ringtone.class)
public class ShadowRingtone {

    @Implementation
    protected boolean createLocalMediaPlayer() {
        return true;
    }

    @Implementation
    protected void play() {
    }
}
