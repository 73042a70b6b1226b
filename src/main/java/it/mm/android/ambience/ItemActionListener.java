package it.mm.android.ambience;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * This class is used to catch the listener for selected item (selected by item.LongClickListener).
 *
 * Questa classe è utilizzata per catturare i listener dell'elemento selezionato
 * (selezionato in item.LongClickListener).
 */
class ItemActionListener implements DialogInterface.OnClickListener {

    final ItemLongClickListener itemLongClickListener;
    final String name;

    ItemActionListener(ItemLongClickListener itemLongClickListener, String name) {
        // Constructor.

        this.itemLongClickListener = itemLongClickListener;
        this.name = name;

    }

    /**
     * which is the index into the items array built by ItemLongClickListener: 0 is edit and 1 is
     * erase. Any other value does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Called when the user click on the dialog window.

        if (which == 0) {
            AmbienceApplication.logEvent("my_buttons", "edit_name");
            // 0 = "Edit Name".

            dialogInterface.dismiss();

            // Creates a dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(itemLongClickListener.mainActivity, MainActivity.dialogTheme);
            dialog.setTitle(R.string.alert_save_new_title);

            LinearLayout linearLayout = new LinearLayout(itemLongClickListener.mainActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // These margins are in pixels, not dp, so their on-screen size changes with screen
            // density.
            params.setMargins(50, 30, 50, 30);

            // EditText insideEditText.
            EditText text = new EditText(itemLongClickListener.mainActivity);
            text.setLayoutParams(params);
            text.setGravity(Gravity.START | Gravity.TOP);
            // Plain text without the multi-line flag, together with a single line, keeps newlines
            // out of the name.
            text.setInputType(InputType.TYPE_CLASS_TEXT);
            text.setLines(1);
            text.setMaxLines(1);
            // The field is prefilled with the current name, and saving it unchanged is rejected by
            // RenameClickListener.
            text.setText(name, TextView.BufferType.EDITABLE);
            linearLayout.addView(text);
            dialog.setView(linearLayout);

            // Buttons ("Rename" and "Cancel").
            dialog.setPositiveButton(R.string.alert_save, new RenameClickListener(this, text));
            dialog.setNegativeButton(R.string.alert_cancel, new CancelClickListener(this));

            // ----------------------------
            // Show a modal window.
            // ----------------------------
            dialog.show();
            // ----------------------------

        } else if (which == 1) {
            // 1 = "Delete Name".

            itemLongClickListener.mainActivity.cancelPendingPlaylist();

            // The pending playlist was cancelled just before this. A zero result from
            // deleteCustomAmbience counts as failure.
            if (itemLongClickListener.mainActivity.database.deleteCustomAmbience(name) != 0) {
                // The name was deleted, shows a message.
                AmbienceApplication.logEvent("my_buttons", "delete_name");
                Toast.makeText(itemLongClickListener.mainActivity, R.string.alert_erase_title_ok, Toast.LENGTH_SHORT).show();
            } else {
                // The name could not be deleted, shows a message.
                AmbienceApplication.logEvent("my_errors", "error_erasing_composition");
                itemLongClickListener.mainActivity.showMessage(
                        null,
                        itemLongClickListener.mainActivity.getText(
                                R.string.error_erase_title_ko).toString(),
                        false,
                        false
                );
            }

        }

    }

}
