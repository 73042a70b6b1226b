/*
 * Lists the user's own sounds, which are picked from the device's audio media, lets the user add
 * more through a dialog that lists and searches device audio, and lets the user select saved
 * sounds and delete them. reloadCustomSounds is the central path: it reads the saved ids from
 * mainActivity.database, resolves them through MediaStoreQuery.queryByIds, and prunes ids that
 * were not found on a background thread. It then rebuilds loadedSounds from the sounds service's
 * tracks and hands both to a fresh CustomSoundsAdapter. The adapter's selection listener fills
 * selectedSoundIds and switches the floating buttons between add mode and delete mode, and cancel,
 * delete or back return to add mode. Reading audio needs READ_EXTERNAL_STORAGE: request code 1
 * comes from the add button and opens the dialog afterwards, while code 2 comes from the grant
 * button and only reloads.
 */
package app.pages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.playback.TrackHolder;
import app.sounds.CustomSoundsAdapter;
import app.sounds.DeviceSoundsAdapter;
import app.sounds.MediaStoreQuery;
import app.sounds.PreviewPlayer;
import app.sounds.SoundItem;
import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

import java.util.ArrayList;
import java.util.List;

/**
 * onAttach sets mainActivity before the view exists, so the reloadCustomSounds call in
 * onViewCreated normally finds the activity, its database and its soundManager.
 */
public class CustomSoundsFragment extends Fragment
{
    /**
     * Host activity, cast in onAttach; it supplies the database, soundManager, runOnUiThread and
     * showInterstitial used across this class.
     */
    private MainActivity mainActivity;
    private TextView noPermissionView, noCustomSoundsView, deleteMessageView, selectedCountView;
    private Button grantPermissionButton;
    private RecyclerView customSoundsList;
    private FloatingActionButton addSoundsButton, deleteSoundsButton;
    private ImageView cancelButton;
    /**
     * Keyed by TrackHolder.getPosition(), while the delete handler looks tracks up with selected
     * sound ids as keys. The field is final, so each reload clears and refills this same instance
     * before passing it to the new adapter.
     */
    private final SparseArray<TrackHolder> loadedSounds = new SparseArray<>();
    /**
     * Null means no selection is active. It is set only by the adapter's selection listener and
     * cleared by cancel, delete and an empty selection; the back key handler reads it.
     */
    private ArrayList<Integer> selectedSoundIds;
    /**
     * Reset each time the add dialog opens and set by the adapter's add listener; the dismiss
     * listener reads it to decide whether to reload the list.
     */
    private boolean soundAdded;
    /**
     * Reset whenever the dialog opens; a search runs only when the trimmed text differs from the
     * last query that ran.
     */
    private String lastQuery = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.page_custom, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // get views
        noPermissionView = view.findViewById(R.id.tvNoPermissionCustom);
        grantPermissionButton = view.findViewById(R.id.bGrantPermission);
        noCustomSoundsView = view.findViewById(R.id.tvNoCustomSounds);
        deleteMessageView = view.findViewById(R.id.tvMsgDeleteCustom);
        customSoundsList = view.findViewById(R.id.rvCustomSounds);
        addSoundsButton = view.findViewById(R.id.fabAddSounds);
        cancelButton = view.findViewById(R.id.ivCancel);
        deleteSoundsButton = view.findViewById(R.id.fabDeleteSounds);
        selectedCountView = view.findViewById(R.id.tvSoundsToDelete);
        // tint the already present vector drawables
        if(MainActivity.preferences.isNightMode()){
            tintButtonIcon(addSoundsButton, R.drawable.ic_material_add);
            tintButtonIcon(deleteSoundsButton, R.drawable.ic_material_delete);
        }
        // show custom sounds
        reloadCustomSounds();

        // The dismissal is stored in preferences, and reloadCustomSounds shows this message again
        // only while that flag is unset.
        deleteMessageView.setOnClickListener(v -> {
            // hide this message
            v.setVisibility(View.GONE);
            // modify preferences to not show this anymore
            MainActivity.preferences.setDeleteMessageDismissed(true);
        });

        addSoundsButton.setOnClickListener(v -> {
            // check for permission
            if(ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AmbienceApplication.logEvent("my_custom", "add_req_perm");
                // Request code 1 makes onRequestPermissionsResult open the add dialog whether or
                // not the permission is granted.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
            else {
                // if permission is granted, show dialog
                AmbienceApplication.logEvent("my_custom", "add_show_list");
                showAddSoundsDialog(v.getContext(), true);
            }
        });

        cancelButton.setOnClickListener(v -> {
            AmbienceApplication.logEvent("my_custom", "cancel_delete");
            // remove selection
            selectedSoundIds = null;
            // reload sounds
            reloadCustomSounds();
            // hide selection buttons and display add sounds button
            addSoundsButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            deleteSoundsButton.setVisibility(View.GONE);
            selectedCountView.setVisibility(View.GONE);
        });

        // Once the loop finishes, reloadCustomSounds reads the ids from the database again, so
        // deleted rows drop out of the list. The selection is also cleared, and the buttons go
        // back to add mode.
        deleteSoundsButton.setOnClickListener(v -> {
            // For each selected id, a playing track is stopped and dropped from loadedSounds
            // before the row is deleted by its string id.
            AmbienceApplication.logEvent("my_custom", "delete");
            // delete selected sounds
            for(Integer i : selectedSoundIds) {
                // if sound is playing, remove it from playing sounds map
                if(loadedSounds.get(i) != null) {
                    // stop sound
                    mainActivity.soundManager.onServiceSoundReceived(loadedSounds.get(i));
                    // remove selected sound from sounds
                    loadedSounds.remove(i);
                }
                // delete sound from database
                mainActivity.database.deleteCustomSound(String.valueOf(i));
            }
            // remove selection
            selectedSoundIds = null;
            // reload sounds
            reloadCustomSounds();
            // hide selection buttons and display add sounds button
            addSoundsButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            deleteSoundsButton.setVisibility(View.GONE);
            selectedCountView.setVisibility(View.GONE);
        });

        // A view only receives key events while it is focusable and focused; without these two
        // calls the back key listener below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // pressing back cancels the selection while one is active
        view.setOnKeyListener((v, keyCode, event) -> {
            // Returning true consumes the back press so it only leaves selection mode; returning
            // false lets the host handle back as usual.
            if(selectedSoundIds != null && keyCode == KeyEvent.KEYCODE_BACK){
                // Reuses the cancel handler, so its logging, reload and button changes all happen
                // on back too.
                cancelButton.performClick();
                return true;
            }
            return false;
        });

        grantPermissionButton.setOnClickListener(v -> {
            AmbienceApplication.logEvent("my_custom", "btn_req_perm");
            // Request code 2 makes the result handler reload the list without opening the add
            // dialog.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        });
    }

    /**
     * Leaves the button's current icon untouched when either the drawable or its constant state is
     * null.
     */
    private void tintButtonIcon(FloatingActionButton button, int drawableId){
        Drawable drawable = ContextCompat.getDrawable(requireContext(), drawableId);
        // tint a copy so the shared drawable stays untouched
        if(drawable != null) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            if(constantState != null) {
                drawable = constantState.newDrawable();
                // MULTIPLY multiplies each pixel by the color, so light parts of the icon take the
                // night color and transparent parts stay transparent.
                drawable.mutate().setColorFilter(ContextCompat.getColor(requireContext(), R.color.nightModeDark), PorterDuff.Mode.MULTIPLY);
                button.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array is treated the same as a denial in both branches.
        if(requestCode == 1) {
            // if permission has been granted, show custom sounds
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // hide error views
                noPermissionView.setVisibility(View.GONE);
                // These error views are hidden here because reloadCustomSounds only ever makes
                // them visible and never hides them.
                grantPermissionButton.setVisibility(View.GONE);
                // show sounds
                reloadCustomSounds();
                // show dialog
                showAddSoundsDialog(requireContext(), true);
                AmbienceApplication.logEvent("my_custom", "permission_granted");
            }
            else {
                // show dialog
                showAddSoundsDialog(requireContext(), false);
                AmbienceApplication.logEvent("my_custom", "permission_denied");
            }
        }
        else if(requestCode == 2){ // requesting permission from the grant permission button
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                noPermissionView.setVisibility(View.GONE);
                grantPermissionButton.setVisibility(View.GONE);
                // show sounds
                reloadCustomSounds();
                AmbienceApplication.logEvent("my_custom", "custom_permission_granted");
            }
            else {
                AmbienceApplication.logEvent("my_custom", "custom_permission_denied");
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showAddSoundsDialog(Context context, boolean hasPermission){
        // Both flags are per dialog; without the resets, a sound added in an earlier dialog would
        // trigger a reload when this dialog closes.
        soundAdded = false;
        lastQuery = "";
        // create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, (MainActivity.preferences.isNightMode() ? R.style.CustomAlertDialogNightMode : R.style.CustomAlertDialog));
        builder.setIcon(R.drawable.ic_material_storage);
        builder.setTitle(R.string.alert_add_sounds);
        builder.setNegativeButton(R.string.alert_close, (dialog, which) -> dialog.dismiss());
        // Runs on every way of closing the dialog, including the close button, so any preview
        // stops. The list is reloaded and an interstitial shown only if a sound was added.
        builder.setOnDismissListener(dialog -> {
            PreviewPlayer.stop();
            if(soundAdded){
                // refresh the sounds
                reloadCustomSounds();
                mainActivity.showInterstitial("custom");
            }
        });

        // set dialog view
        View view = getLayoutInflater().inflate(R.layout.list_device_sounds, null);
        builder.setView(view);

        // dialog views
        TextView noPermissionText, noDeviceSoundsText, noFilteredSoundsText;
        ProgressBar progressBar;
        LinearLayout searchBar;
        EditText searchField;
        ImageView searchIcon;
        RecyclerView list;

        // init views
        noPermissionText = view.findViewById(R.id.tvNoPermission);
        progressBar = view.findViewById(R.id.pbDeviceSounds);
        noDeviceSoundsText = view.findViewById(R.id.tvNoDeviceSounds);
        searchBar = view.findViewById(R.id.llSearchBar);
        searchField = view.findViewById(R.id.etSearch);
        searchIcon = view.findViewById(R.id.ivSearch);
        noFilteredSoundsText = view.findViewById(R.id.tvNoFilteredSounds);
        list = view.findViewById(R.id.rvDeviceSounds);

        // create the sounds adapter
        DeviceSoundsAdapter adapter = new DeviceSoundsAdapter(context, new ArrayList<>(), mainActivity.database);
        // Adding only sets a flag here; the page list is refreshed once, when the dialog is
        // dismissed.
        adapter.setAddListener(() -> {
            AmbienceApplication.logEvent("my_custom", "sound_added");
            soundAdded = true;
        });

        // if no permissions to read sounds, display error message
        if(!hasPermission){
            // Without permission no query runs and the adapter stays empty.
            searchBar.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
            noPermissionText.setVisibility(View.VISIBLE);
        }
        else{
            // The search bar and list stay hidden behind the progress bar until the background
            // load posts its result.
            searchBar.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // set recycler view adapter and layout manager
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(adapter);

            // load sounds in a separate thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The full media query runs off the main thread; its result is applied through
                    // runOnUiThread, because views may only be touched on the UI thread.
                    List<SoundItem> sounds = MediaStoreQuery.queryAll(context);
                    // sounds have been loaded, display them in the dialog
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress bar is hidden in both outcomes, before choosing between
                            // the empty message and the list.
                            progressBar.setVisibility(View.GONE);
                            // if the list is empty, display message
                            if(sounds.size() == 0){
                                searchBar.setVisibility(View.GONE);
                                list.setVisibility(View.GONE);
                                noDeviceSoundsText.setVisibility(View.VISIBLE);
                            }
                            // otherwise display list of sounds
                            else{
                                searchBar.setVisibility(View.VISIBLE);
                                list.setVisibility(View.VISIBLE);
                                // setSounds swaps the adapter's data, and notifyDataSetChanged
                                // makes the RecyclerView rebind every row.
                                adapter.setSounds(sounds);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();
        }

        // search field actions
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled and consumed; returning false for other actions
            // leaves them to the default handling.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimming makes "rain " and "rain" the same query, so the second is skipped as a
                // repeat.
                String query = searchField.getText().toString().trim();
                // continue if query is different from last
                if (!query.equals(lastQuery)) {
                    // Unlike the initial load, this query runs directly inside the listener.
                    AmbienceApplication.logEvent("my_custom", "search_act");
                    // search for sounds using MediaStoreQuery
                    List<SoundItem> sounds = MediaStoreQuery.queryByName(context, query);
                    // if there are no results, display message
                    if (sounds.size() == 0) {
                        noFilteredSoundsText.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }
                    // otherwise update list
                    else {
                        noFilteredSoundsText.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        adapter.setSounds(sounds);
                        adapter.notifyDataSetChanged();
                    }
                    // lastQuery is updated even when nothing matched, so submitting the same text
                    // again does not query again.
                    lastQuery = query;
                }
                return true;
            }
            else {
                return false;
            }
        });
        // also search when clicking on icon
        searchIcon.setOnClickListener(v -> {
            // Repeats the editor-action search with a different log label, so a change to one path
            // needs the same change in the other.
            String query = searchField.getText().toString().trim();
            // continue if query is different from last
            if(!query.equals(lastQuery)) {
                AmbienceApplication.logEvent("my_custom", "search_img");
                // search for sounds using MediaStoreQuery
                List<SoundItem> sounds = MediaStoreQuery.queryByName(context, query);
                // if there are no results, display message
                if (sounds.size() == 0) {
                    noFilteredSoundsText.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
                // otherwise update list
                else {
                    noFilteredSoundsText.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    adapter.setSounds(sounds);
                    adapter.notifyDataSetChanged();
                }
                lastQuery = query;
            }
        });

        // done, show dialog
        builder.show();
    }

    /**
     * Public and called from cancel, delete, the permission results and the dialog dismissal. A
     * NullPointerException anywhere inside, such as when the view fields are not yet assigned, is
     * caught and logged rather than crashing.
     */
    public void reloadCustomSounds(){
        try {
            // check if database is not null
            if(mainActivity == null || mainActivity.database == null){
                // mainActivity is null before onAttach; the empty view then shows a database error
                // text instead of its usual message.
                deleteMessageView.setVisibility(View.GONE);
                customSoundsList.setVisibility(View.GONE);
                noCustomSoundsView.setText(R.string.error_reading_db);
                noCustomSoundsView.setVisibility(View.VISIBLE);
                AmbienceApplication.logEvent("my_errors", "dao_is_null");
                return;
            }
            // load the sound ids
            ArrayList<String> ids = mainActivity.database.getCustomSoundIds();
            // clear the map
            loadedSounds.clear();
            // if there are no sounds, just display a message
            if(ids.size() == 0){
                // No saved ids means there is nothing to show, and the permission is not checked
                // in this case.
                deleteMessageView.setVisibility(View.GONE);
                customSoundsList.setVisibility(View.GONE);
                noCustomSoundsView.setVisibility(View.VISIBLE);
            }
            // check for permissions, in case they aren't already granted
            else if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Saved ids exist but cannot be resolved without storage access, so the grant
                // prompt is shown instead of the list.
                deleteMessageView.setVisibility(View.GONE);
                customSoundsList.setVisibility(View.GONE);
                noPermissionView.setVisibility(View.VISIBLE);
                grantPermissionButton.setVisibility(View.VISIBLE);
            }
            else {
                // load files
                List<SoundItem> sounds = MediaStoreQuery.queryByIds(requireContext(), ids);
                // if ids are not the same, cleanup the database
                if(ids.size() > sounds.size()) {
                    // More saved ids than found sounds means some files are gone. For example, 5
                    // ids with 3 found sends 2 ids to be deleted in the background, while this
                    // call already shows the 3 found.
                    removeMissingSounds(ids, sounds);
                }
                // display things
                if(sounds.size() == 0){
                    // Every saved id was missing from the media store, so the page falls back to
                    // the empty message.
                    deleteMessageView.setVisibility(View.GONE);
                    customSoundsList.setVisibility(View.GONE);
                    noCustomSoundsView.setVisibility(View.VISIBLE);
                }
                else {
                    // fill sound map
                    if (MainActivity.serviceBound && !MainActivity.soundsService.getTracks().isEmpty()) {
                        // Refills the map from the service's current tracks so the new adapter can
                        // show which sounds are playing.
                        for (TrackHolder trackHolder : MainActivity.soundsService.getTracks()) {
                            loadedSounds.append(trackHolder.getPosition(), trackHolder);
                        }
                    }
                    // display things
                    if(!MainActivity.preferences.isDeleteMessageDismissed()) deleteMessageView.setVisibility(View.VISIBLE);
                    // The delete hint shows only while its dismissal preference is unset.
                    customSoundsList.setVisibility(View.VISIBLE);
                    noCustomSoundsView.setVisibility(View.GONE);
                }
                // create and fill list adapter
                CustomSoundsAdapter adapter = new CustomSoundsAdapter(
                        requireContext(),
                        sounds,
                        mainActivity.soundManager,
                        loadedSounds
                );
                // set listener
                adapter.setSelectionListener(selectedIds -> {
                    // if there is a selection, show selection views
                    if(selectedIds != null){
                        // set ids
                        selectedSoundIds = selectedIds;
                        // display buttons
                        addSoundsButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        deleteSoundsButton.setVisibility(View.VISIBLE);
                        // show text with selected items
                        selectedCountView.setText(String.valueOf(selectedIds.size()));
                        // The count is the size of the list the adapter passes in; for example,
                        // three selected sounds show "3".
                        selectedCountView.setVisibility(View.VISIBLE);
                    }
                    // otherwise hide them
                    else{
                        // A null selection from the adapter returns the page to add mode, just as
                        // cancel does.
                        selectedSoundIds = null;
                        // display buttons
                        addSoundsButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        deleteSoundsButton.setVisibility(View.GONE);
                        // hide text with selected items
                        selectedCountView.setVisibility(View.GONE);
                    }
                });
                // set adapter and layout manager
                customSoundsList.setAdapter(adapter);
                // The adapter and layout manager are both replaced on every reload, so no row
                // state survives it.
                customSoundsList.setLayoutManager(new LinearLayoutManager(requireContext()));
            }
        }
        catch (NullPointerException e){
            // The exception message goes into the event name instead of being thrown.
            AmbienceApplication.logEvent("my_errors", "showCustomSounds: " + e.getMessage());
        }
    }

    /**
     * Builds string forms of the found ids and deletes every saved id not among them. For example,
     * saved "3", "7", "9" with found 3 and 9 deletes "7". It runs on its own thread, so the caller
     * returns at once.
     */
    private void removeMissingSounds(List<String> ids, List<SoundItem> results){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // delete sounds not found with ids
                List<String> newIds = new ArrayList<>();
                // populate list
                for(SoundItem s : results){
                    // Converted to String so the comparison matches the string ids returned by
                    // getCustomSoundIds.
                    newIds.add(String.valueOf(s.getId()));
                }
                for(String id : ids){
                    if(!newIds.contains(id)){
                        mainActivity.database.deleteCustomSound(id);
                    }
                }
            }
        }).start();
    }

    // keep a reference to the hosting activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity stays null until this runs, which reloadCustomSounds checks for. The cast
        // throws ClassCastException if getActivity() is not a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
