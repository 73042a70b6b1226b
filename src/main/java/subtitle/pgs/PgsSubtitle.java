/*
 * Presents all cues of one decoded sample as a single event at time 0: getCues ignores the
 * requested time and getNextEventTimeIndex always returns -1.
 */
package subtitle.pgs;

import text.Cue;
import text.Subtitle;

import java.util.List;

final class PgsSubtitle implements Subtitle {
    private final List<Cue> cues;

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int i) {
        return 0;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return -1;
    }

    public PgsSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return this.cues;
    }
}
