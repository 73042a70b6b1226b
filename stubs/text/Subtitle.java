package text;

import java.util.List;

/** Stand-in for ExoPlayer's subtitle (ExoPlayer is not served): cues by time. */
public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
