/*
 * Shows the user's custom sounds as rows with a title, a volume label, a volume seekbar and a
 * delete checkbox. Tapping a title starts or stops that sound through the controller and the bound
 * service, and records the resulting TrackHolder in the shared loadedSounds array keyed by sound
 * id. Long-pressing any title switches the whole list in or out of selection mode; checkboxes then
 * collect ids in selectedIds, which is reported to the SelectionListener. Dragging a seekbar sends
 * the new volume to the service and stores it in the row's TrackHolder. Row state depends on the
 * static MainActivity service and preferences fields.
 */
package app.sounds;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.AudioPlayer;
import app.playback.TrackHolder;

import ambience.sounds.MainActivityUiController;

import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSoundsAdapter extends RecyclerView.Adapter<CustomSoundsAdapter.CustomSoundViewHolder> {

    /**
     * Flipped only by a long press on a row title; while true, every bound row shows its checkbox.
     */
    private boolean selectionMode;

    private final List<SoundItem> sounds;
    private final Context context;
    private final MainActivityUiController soundManager;

    /**
     * Ids of checked rows in selection mode. The listener always receives this same list instance,
     * so later add, remove and clear calls change what the listener already holds.
     */
    private final ArrayList<Integer> selectedIds = new ArrayList<>();
    private SelectionListener selectionListener;

    /**
     * Supplied by the caller and changed in place: a TrackHolder is appended when a row starts
     * playing and removed when the row is tapped again.
     */
    private final SparseArray<TrackHolder> loadedSounds;

    /**
     * Class constructor
     * @param context Application's context
     * @param sounds List of sounds
     * @param soundManager Controller used to start and stop custom sounds
     * @param loadedSounds List of loaded sounds
     */
    public CustomSoundsAdapter(Context context, List<SoundItem> sounds, MainActivityUiController soundManager, SparseArray<TrackHolder> loadedSounds) {
        this.context = context;
        this.sounds = sounds;
        this.soundManager = soundManager;
        this.loadedSounds = loadedSounds;
    }

    /**
     * Reset row to the default appearance
     * @param tvTitle Track's TextView
     * @param tvVolume Track's volume TextView
     * @param sbVolume Track's seekbar
     */
    private void resetRow(TextView tvTitle, TextView tvVolume, SeekBar sbVolume) {
        // Restores the idle look. The seekbar goes back to the default volume from preferences but
        // is made INVISIBLE rather than GONE, so the row keeps its layout space.
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_buttons_off));
        tvVolume.setVisibility(View.GONE);
        sbVolume.setProgress(MainActivity.preferences.getDefVolumeSounds());
        sbVolume.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlight TextView and show loaded track information
     * @param tvTitle Track's TextView
     * @param tvVolume Track's progress TextView
     * @param sbVolume Track's seekbar
     * @param progress Track progress
     */
    private void setRowActive(TextView tvTitle, TextView tvVolume, SeekBar sbVolume, int progress) {
        // Marks a row as playing, with a text colour that depends on night mode. The label and the
        // seekbar both show the given progress; for example, 40 shows "40" and puts the thumb at
        // 40 of 100.
        tvTitle.setTextColor(ContextCompat.getColor(context,
                MainActivity.preferences.isNightMode() ? R.color.nightModeDark : R.color.darkCustom));
        tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_buttons_on));
        tvVolume.setText(String.valueOf(progress));
        tvVolume.setVisibility(View.VISIBLE);
        sbVolume.setProgress(progress);
        sbVolume.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomSoundsAdapter.CustomSoundViewHolder holder, int position) {
        // Ids are long in SoundItem but narrowed to int, because the service players and
        // loadedSounds are keyed by int.
        final int soundID = (int) sounds.get(position).getId();
        holder.tvTitle.setText(sounds.get(position).getName());
        if(selectionMode) {
            holder.cbDel.setVisibility(View.VISIBLE);
            // The listener is detached before setChecked so that restoring a recycled holder's
            // checkbox does not fire checkListener and add or remove ids.
            holder.cbDel.setOnCheckedChangeListener(null);
            holder.cbDel.setChecked(selectedIds.contains(soundID));
            holder.cbDel.setOnCheckedChangeListener(holder.checkListener);
        }else {
            holder.cbDel.setVisibility(View.GONE);
            // Rows checked before selection mode ended start unchecked next time.
            holder.cbDel.setOnCheckedChangeListener(null);
            holder.cbDel.setChecked(false);
            holder.cbDel.setOnCheckedChangeListener(holder.checkListener);
        }

        /* Display track progress, if it's loaded, or reset row to default appearance */
        if(MainActivity.serviceBound) {
            // Row state comes from whether the service has a player for this id, not from
            // loadedSounds. When the service is not bound, this block is skipped and the row keeps
            // the look the recycled holder already had.
            AudioPlayer mPlayer = MainActivity.soundsService.getPlayers().get(soundID, null);
            if(mPlayer != null) {
                setRowActive(holder.tvTitle, holder.tvVolume, holder.sbVolume, mPlayer.getVolume());
            } else  resetRow(holder.tvTitle, holder.tvVolume, holder.sbVolume);
        }
    }

    @NonNull
    @Override
    public CustomSoundsAdapter.CustomSoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_sounds, parent, false);
        return new CustomSoundViewHolder(view);
    }

    /**
     * May be left unset; every callback site checks it for null first.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    /**
     * Each holder wires its listeners once at construction and looks up its row through
     * getAdapterPosition when an event fires, so the same listeners keep working after the holder
     * is recycled.
     */
    public class CustomSoundViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvVolume;
        SeekBar sbVolume;
        CheckBox cbDel;

        /**
         * Class constructor, initialize all associated resources
         * @param itemView Holder's view
         */
        public CustomSoundViewHolder(View itemView) {
            super(itemView);

            cbDel = itemView.findViewById(R.id.cbDel);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvVolume = itemView.findViewById(R.id.tvVolume);
            sbVolume = itemView.findViewById(R.id.sbVolume);
            // A maximum of 100 puts volumes and progress values on a 0 to 100 scale.
            sbVolume.setMax(100);
            sbVolume.setProgress(MainActivity.preferences.getDefVolumeSounds());

            /* Set click listener on custom item */
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping toggles playback. If the service already has a player for this id,
                    // the controller is handed the stored TrackHolder, then the row is reset and
                    // its loadedSounds entry removed. Otherwise a new sound is started at the
                    // seekbar's current volume.
                    final int position = getAdapterPosition();
                    final int soundID = (int) sounds.get(position).getId();
                    if(MainActivity.serviceBound) {
                        AudioPlayer mPlayer = MainActivity.soundsService.getPlayers().get(soundID, null);
                        if(mPlayer != null) {
                            soundManager.onServiceSoundReceived(loadedSounds.get(soundID));
                            resetRow(tvTitle, tvVolume, sbVolume);
                            loadedSounds.remove(soundID);
                        } else {
                            // When the controller returns a null TrackHolder, the row stays idle
                            // and nothing is recorded in loadedSounds.
                            final TrackHolder track = soundManager.startCustomSound(soundID, sbVolume.getProgress(), sounds.get(getAdapterPosition()).getName());
                            if(track != null) {
                                setRowActive(tvTitle, tvVolume, sbVolume, sbVolume.getProgress());
                                loadedSounds.append(soundID, track);
                            }
                        }
                    } else Toast.makeText(context, R.string.error_no_sounds, Toast.LENGTH_SHORT).show();
                }
            });

            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Leaving selection mode unchecks this row, which removes its id through
                    // checkListener, then reports null and clears selectedIds. Entering checks
                    // this row, which adds its id through checkListener, and then reports the list
                    // again.
                    if(selectionMode) {
                        cbDel.setChecked(false);
                        if(selectionListener != null) {
                            selectionListener.onSelectionChanged(null);
                            selectedIds.clear();
                        }
                        selectionMode = false;
                    } else {
                        cbDel.setChecked(true);
                        if(selectionListener != null) {
                            selectionListener.onSelectionChanged(selectedIds);
                        }
                        selectionMode = true;
                    }
                    // A full rebind so that every row shows or hides its checkbox to match the new
                    // mode.
                    notifyDataSetChanged();
                    return true;
                }
            });

            /* Set seekbar listener, update progress when changed */
            sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Captured when a drag starts, so onProgressChanged uses the id of the row being
                // dragged.
                int soundId;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Ignores changes made through setProgress during binding and resetting; only
                    // user drags are applied.
                    if(fromUser) {
                        if(MainActivity.serviceBound) {
                            // The volume reaches the service only while it is bound, but the label
                            // and the stored TrackHolder are updated either way.
                            MainActivity.soundsService.setVolume(soundId, progress);
                        }
                        tvVolume.setText(String.valueOf(progress));
                        loadedSounds.get(soundId).setProgress(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    soundId = (int) sounds.get(getAdapterPosition()).getId();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    /* do nothing */
                }
            });

            cbDel.setOnCheckedChangeListener(checkListener);
        }

        /**
         * Shared by this holder's checkbox across binds. It keeps selectedIds in step with the box
         * and reports the list after every change.
         */
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int pos = getAdapterPosition();
                int soundId = (int) sounds.get(pos).getId();
                if(isChecked) {
                    selectedIds.add(soundId);
                } else selectedIds.remove(Integer.valueOf(soundId));

                if(selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedIds);
                }
            }
        };
    }

    /**
     * Receives the live selectedIds list, or null when a long press ends selection mode.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList<Integer> selected);
    }
}
