package measurement;

import android.os.Bundle;

/** Stand-in for the measurement client's event listener (see y2_2). */
public interface EventCallback {
    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
