package it.mm.android.ambience;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * This class is used to catch the listener for "Rename" button.
 *
 * Questa classe è utilizzata per catturare i listener del pulsante "Rinomina".
 */
class RenameClickListener implements DialogInterface.OnClickListener {

    final ItemActionListener itemActionListener;
    final EditText text;

    RenameClickListener(ItemActionListener itemActionListener, EditText text) {
        // Constructor.

        this.itemActionListener = itemActionListener;
        this.text = text;

    }

    /**
     * Any pending playlist is cancelled first, even when the new name is then rejected. Checks run
     * in this order: unchanged, empty, 50 or more characters, already taken, then rename. The
     * first failing check shows its toast and stops, so names of up to 49 characters pass the
     * length check.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Called when the user click on the "Rename" button.

        itemActionListener.itemLongClickListener.mainActivity.cancelPendingPlaylist();

        // Save the new name.
        String newName = text.getText().toString().trim();
        // The comparison uses the trimmed input, so text that equals the old name after trimming
        // counts as unchanged.
        if (newName.equals(itemActionListener.name)) {
            // If "newName" is the same as "oldName", shows a warning.

            Toast.makeText(itemActionListener.itemLongClickListener.mainActivity, R.string.error_same_names, Toast.LENGTH_SHORT).show();

        } else if (newName.length() == 0) {
            // If "newName" is empty, shows a warning.

            Toast.makeText(itemActionListener.itemLongClickListener.mainActivity, R.string.error_empty_name, Toast.LENGTH_SHORT).show();

        } else if (newName.length() >= 50) {
            // If "newName" is too large, shows a warning.

            Toast.makeText(itemActionListener.itemLongClickListener.mainActivity, R.string.error_large_name, Toast.LENGTH_SHORT).show();

        } else if (!itemActionListener.itemLongClickListener.mainActivity.database.isCustomAmbienceNameAvailable(newName)) {
            // If "newName" already exists, shows a warning.

            Toast.makeText(itemActionListener.itemLongClickListener.mainActivity, R.string.error_name_already_exist, Toast.LENGTH_SHORT).show();

        } else if (itemActionListener.itemLongClickListener.mainActivity.database.renameCustomAmbience(itemActionListener.name, newName) != 0) {
            // The name was changed, shows a message.

            Toast.makeText(itemActionListener.itemLongClickListener.mainActivity, R.string.alert_change_title_ok, Toast.LENGTH_SHORT).show();

        } else {
            // The name could not be changed.

            AmbienceApplication.logEvent("my_errors", "error_changing_name");
            // A zero result from renameCustomAmbience counts as failure and is reported with a dialog
            // rather than a toast.
            itemActionListener.itemLongClickListener.mainActivity.showMessage(
                    null,
                    itemActionListener.itemLongClickListener.mainActivity.getText(
                            R.string.error_change_title_ko).toString(),
                    false,
                    false
            );

        }

    }

}
