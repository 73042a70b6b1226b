package it.mm.android.ambience;

import android.content.DialogInterface;

/**
 * This class is used to catch the listener for "Cancel" button.
 *
 * Questa classe è utilizzata per catturare i listener del pulsante "Cancella".
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final ItemActionListener itemActionListener;

    CancelClickListener(ItemActionListener itemActionListener) {
        // Constructor.

        this.itemActionListener = itemActionListener;

    }

    /**
     * Calling cancel() rather than dismiss() also fires the dialog's cancel listener, if one is
     * set, and no rename happens.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Called when the user click on the "Cancel" button.

        dialogInterface.cancel();

    }

}
