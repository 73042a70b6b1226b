package app.sounds;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ambience.AmbienceDatabase;

import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists device sounds. Tapping a title previews it through PreviewPlayer, one sound at a time.
 * Tapping the add icon stores the sound's id in the database.
 */
public class DeviceSoundsAdapter extends RecyclerView.Adapter<DeviceSoundsAdapter.DeviceSoundViewHolder> {

    private ItemAddListener itemListener;

    private final Context context;
    private final AmbienceDatabase repository;

    private List<SoundItem> sounds;
    /**
     * String ids of sounds already stored in the database. It stays null until setSounds runs, and
     * onBindViewHolder reads it, so setSounds must be called before rows are bound.
     */
    private ArrayList<String> addedIds;

    /**
     * -1 means no preview is playing. selectedView is the highlighted title that must be reset
     * when the selection changes.
     */
    private int selectedPosition = -1;
    private TextView selectedView = null;

    /* Keep track of added sounds, to prevent duplicates in database */
    private final ArrayList<Integer> addedPositions = new ArrayList<>();

    /**
     * Class constructor
     * @param context Application's context
     * @param sounds List of available device sounds
     * @param repository Database instance
     */
    public DeviceSoundsAdapter(Context context, List<SoundItem> sounds, AmbienceDatabase repository) {
        this.context = context;
        this.sounds = sounds;
        this.repository = repository;
    }

    /**
     * Set TextView to the default appearance
     * @param tvTitle Item's TextView
     */
    private void resetItem(TextView tvTitle) {
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_buttons_off));
    }

    /**
     * Highlight TextView to check for selected item
     * @param tvTitle Item's TextView
     */
    private void highlightItem(TextView tvTitle) {
        tvTitle.setTextColor(ContextCompat.getColor(context,
                MainActivity.preferences.isNightMode() ? R.color.nightModeDark : R.color.btnTextColor));
        tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_buttons_on));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceSoundViewHolder holder, int position) {
        holder.tvTitle.setText(sounds.get(position).getName());

        if(selectedPosition == position) {
            // Remember the view now showing the selected position so the next tap resets the row
            // that is actually visible.
            selectedView = holder.tvTitle;
            highlightItem(holder.tvTitle);
        } else {
            resetItem(holder.tvTitle);
        }

        // Shown as added when it was added in this session (by position) or earlier (its id is in
        // the database).
        if(addedPositions.contains(position) || addedIds.contains(String.valueOf(sounds.get(position).getId()))) {
            holder.ivAdd.setImageResource(R.drawable.ic_material_added);
        } else holder.ivAdd.setImageResource(R.drawable.ic_material_add_sound);
    }

    @NonNull
    @Override
    public DeviceSoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_sounds, parent, false);
        return new DeviceSoundViewHolder(view);
    }

    /* Update list of sounds, reload ids of sounds already added and reset added positions */
    public void setSounds(List<SoundItem> sounds) {
        this.sounds = sounds;
        // Added and selected positions index the previous list, so they are cleared, and the
        // preview stopped, whenever the list is replaced.
        this.addedIds = repository.getCustomSoundIds();
        addedPositions.clear();
        PreviewPlayer.stop();
        selectedPosition = -1;
        selectedView = null;
    }

    public void setAddListener(ItemAddListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public class DeviceSoundViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivAdd;

        /**
         * Class constructor, initialize all associated resources
         * @param itemView Holder's view
         */
        public DeviceSoundViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivAdd = itemView.findViewById(R.id.ivAdd);

            /* Play selected item on device, when clicked */
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    // Builds the content URI from the MediaStore id of the tapped sound.
                    final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sounds.get(position).getId());

                    /* If user clicks on selected sound, stop the player and reset status */
                    if(selectedPosition == position) {
                        PreviewPlayer.stop();
                        resetItem(tvTitle);
                        selectedPosition = -1;
                        selectedView = null;
                    } else {
                        /* If selection is different, first stop old sound and reset its row */
                        if(selectedPosition != -1) {
                            PreviewPlayer.stop();
                            resetItem(selectedView);
                        }

                        /* Play new sound to preview */
                        PreviewPlayer.play(context, uri);
                        highlightItem(tvTitle);
                        selectedPosition = getAdapterPosition();
                        // The clicked view is this row's tvTitle, so it is the view to reset
                        // later.
                        selectedView = (TextView) view;
                    }
                }
            });

            /* Insert new sound in database, when clicked */
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /* Proceed only if sound was not added yet */
                    if(!addedPositions.contains(getAdapterPosition()) && !addedIds.contains(String.valueOf(sounds.get(getAdapterPosition()).getId()))) {
                        // The row is marked added only after a successful insert. On failure the
                        // icon stays unchanged, so the user can tap again.
                        if(repository.addCustomSound(sounds.get(getAdapterPosition()).getId())) {
                            ((ImageView) view).setImageResource(R.drawable.ic_material_added);
                            addedPositions.add(getAdapterPosition());
                            if(itemListener != null) {
                                itemListener.onItemAdded();
                            }
                        }
                    }
                }
            });
        }
    }

    public interface ItemAddListener {
        /**
         * This method is called every time an item is successfully added to the database.
         */
        void onItemAdded();
    }
}
