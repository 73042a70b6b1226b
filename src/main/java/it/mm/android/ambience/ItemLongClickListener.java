package it.mm.android.ambience;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * This class is used to catch the listener for long click on list items.
 *
 * Questa classe è utilizzata per catturare i listener per l'invio di un click lungo sugli elementi della lista.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainActivity mainActivity;
    final Dialog dialog;

    ItemLongClickListener(MainActivity mainActivity, Dialog dialog) {
        // Constructor.

        this.mainActivity = mainActivity;
        this.dialog = dialog;

    }

    /**
     * Every list row must be a TextView, because its text is taken as the composition name.
     * Returning true consumes the long press so no normal click follows.
     */
    @Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Called when the user long pressed an item of list.
        // Shows a modal dialog with "Edit" and "Erase" options.

        final String name = ((TextView) view).getText().toString();

		// The list dialog is closed before the options dialog opens.
		dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, MainActivity.dialogTheme);

        // The order of these items fixes the indices ItemActionListener checks: 0 is edit and 1 is
        // erase.
        final CharSequence[] items = {mainActivity.getText(R.string.alert_edit), mainActivity.getText(R.string.alert_erase)};

        // ------------------------------
        // Show a modal window.
        // ------------------------------
        builder.setItems(items, new ItemActionListener(this, name));
        builder.show();
        // ------------------------------

        return true;

    }

}
