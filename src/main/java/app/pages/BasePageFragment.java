/*
 * Wires a page of sound items to the hosting MainActivity. setupItems pairs each icon, seek bar
 * and label into a TrackHolder and records two id lookups. The click listener starts a sound
 * through the activity's sound manager or hands it one already selected, and the shared seek-bar
 * listener pushes volume to the bound sounds service. setupItems must run before any listener
 * fires, since both listeners read the maps it builds, and onAttach must have run for the click
 * listener to reach the activity.
 */
package app.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;

import app.playback.TrackHolder;
import it.mm.android.ambience.MainActivity;

public class BasePageFragment extends Fragment {
    private MainActivity mainActivity;
    private int themeColor;
    /**
     * Keyed by icon view id; itemClickListener looks up the clicked view's id here.
     */
    private SparseArray<TrackHolder> itemViews = null;
    /**
     * Maps a seek-bar view id to its icon view id, so a seek bar finds its TrackHolder in two
     * steps through itemViews.
     */
    private SparseIntArray seekBarIds = null;

    public void setupItems(final View rootView,
                           Integer[] iconIds,
                           Integer[] sbIds,
                           Integer[] defaultSounds,
                           Integer[] labels,
                           int themeColor) {
        this.themeColor = themeColor;
        itemViews = new SparseArray<>(iconIds.length);
        seekBarIds = new SparseIntArray(iconIds.length);

        for (int i = 0; i < iconIds.length; i++) {
            // retrieve icon View of the current sound
            ImageView icon = rootView.findViewById(iconIds[i]);
            icon.setOnClickListener(itemClickListener);

            // retrieve seekBar of the current sound
            SeekBar seekBar = rootView.findViewById(sbIds[i]);
            // Progress therefore runs from 0 to 100, and that value is what goes to the service as
            // volume and into the label.
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(seekBarListener);

            // retrieve item label
            TextView label = rootView.findViewById(labels[i]);

            TrackHolder track = new TrackHolder(icon, seekBar, defaultSounds[i] , label);

            // map sound and view
            itemViews.put(iconIds[i], track);
            seekBarIds.put(sbIds[i], iconIds[i]);
        }
    }

    // listener for item icon clicks
    public View.OnClickListener itemClickListener = view -> {
        TrackHolder current = itemViews.get(view.getId());

        if (current.isSelected())
            mainActivity.soundManager.onServiceSoundReceived(current);
        else {
            // register sound to sound manager
            String resourceName = mainActivity.getResources()
                    .getResourceEntryName(current.getIcon().getId());

            mainActivity.soundManager.startSystemSound(current, resourceName, themeColor);
        }
    };

    // listener for item seekbar
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // One listener instance serves every seek bar, so these fields hold whichever track was
        // last resolved; a user drag relies on onStartTrackingTouch having set them for the bar
        // being dragged.
        int position;
        TextView label;
        TrackHolder track;

        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress,
                                      boolean fromUser) {

            // Programmatic changes have no preceding touch, so the track is resolved again from
            // this seek bar's id each time.
            if (fromUser == false) {
                int key = seekBarIds.get(seekBar.getId());
                track = itemViews.get(key);
                position = track.getPosition();
                label = track.getLabel();
            }

            // set representational volume
            if (MainActivity.serviceBound)
                MainActivity.soundsService.setVolume(position, progress);

            // After an outside change the track's stored progress is updated right away; for a
            // user drag that waits until onStopTrackingTouch.
            if (fromUser == false) {
                // observe external changes for volume bar and label
                track.setProgress(seekBar.getProgress());
                label.setText(String.valueOf(seekBar.getProgress()));
            }
            else
                label.setText(String.valueOf(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            int key = seekBarIds.get(seekBar.getId());
            track = itemViews.get(key);
            position = track.getPosition();
            label = track.getLabel();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // propagate volume change
            track.setProgress(seekBar.getProgress());
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting activity to be MainActivity; mainActivity stays null until
        // this runs.
        mainActivity = (MainActivity) getActivity();
    }
}
