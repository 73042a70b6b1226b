/*
 * Holds state for one track row: either the row's view widgets, or a saved position, progress and
 * title.
 */
package app.playback;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class TrackHolder {
    private SeekBar seekBar;
    private ImageView icon;
    private TextView label;
    /**
     * The only field both constructors set, and the only one fixed at construction.
     */
    private final int position;
    private String title;
    /**
     * False from both constructors and changed only through setSelected.
     */
    private boolean selected = false;
    private int progress;

    /**
     * View constructor: title stays null and progress stays 0 until setProgress is called.
     */
    public TrackHolder( ImageView icon, SeekBar seekBar, int position, TextView label ) {
        this.icon = icon;
        this.seekBar = seekBar;
        this.position = position;
        this.label = label;
    }

    /**
     * Data constructor: the view getters return null for holders built this way.
     */
    public TrackHolder(int position, int progress, String title ) {
        this.position = position;
        this.progress = progress;
        this.title = title;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public ImageView getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public TextView getLabel() {
        return label;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
