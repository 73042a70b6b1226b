/*
 * Shows the binaural sound page. Like the other pages, it loads parallel id arrays from
 * SoundCatalog in onCreate and passes them to setupItems. It also wires an info icon that opens a
 * dialog about the page. The dialog's theme follows the night-mode preference read at click time,
 * and its body is the info_binaural layout inflated again on each click.
 */
package app.pages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import ambience.sounds.SoundCatalog;
import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

public class BinauralPageFragment extends BasePageFragment{
    private Integer[] defaultValues;
    private Integer[] iconIds;
    private Integer[] seekBarIds;
    private Integer[] labelIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultValues = SoundCatalog.getBinauralSounds();
        iconIds = SoundCatalog.getBinauralButtons();
        seekBarIds = SoundCatalog.getBinauralBarButtons();
        labelIds = SoundCatalog.getBinauralVolumeButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // set the view
        final ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.page_binaural, container, false);

        super.setupItems(rootView, iconIds , seekBarIds, defaultValues, labelIds, R.color.darkBinaural);

        ImageView info = rootView.findViewById(R.id.infoBinaural);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder is chosen per click, so a night-mode change takes effect the next
                // time the icon is tapped.
                AlertDialog.Builder builder;

                // set builder and theme
                if(MainActivity.preferences.isNightMode())
                    builder = new AlertDialog.Builder(rootView.getContext(), R.style.CustomAlertDialogNightMode);
                else
                    builder = new AlertDialog.Builder(rootView.getContext(), R.style.CustomAlertDialog);
                // set alert dialog content
                builder.setTitle(R.string.info_binaural);
                builder.setIcon(R.drawable.ic_material_info);
                //set inflated content
                builder.setView(
                        inflater.inflate(R.layout.info_binaural, null)).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button only cancels the dialog and changes no sound state.
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });

        return rootView;
    }
}
