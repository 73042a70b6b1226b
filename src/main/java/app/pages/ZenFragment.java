/*
 * Builds the zen sound page the same way. onCreate reads the zen sound, icon, seek bar and label
 * id arrays from SoundCatalog. onCreateView inflates the zen layout and hands the arrays and the
 * dark zen color to setupItems.
 */
package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mm.android.ambience.R;

import ambience.sounds.SoundCatalog;

public class ZenFragment extends BasePageFragment {

    private Integer[] soundIds;
    private Integer[] seekBarIds;
    private Integer[] iconIds;
    private Integer[] labelIds;

    /**
     * All four arrays must be loaded here, before onCreateView passes them on.
     */
    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        soundIds = SoundCatalog.getZenSounds();

        iconIds = SoundCatalog.getZenButtons();

        seekBarIds = SoundCatalog.getZenBarButtons();

        labelIds = SoundCatalog.getZenVolumeButtons();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.page_zen, container, false
        );
        // The argument order is icons, seek bars, sounds, labels, which differs from the field
        // order above.
        super.setupItems(
                layout, iconIds, seekBarIds, soundIds, labelIds, R.color.darkZen
        );
        return layout;
    }

}
