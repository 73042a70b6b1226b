/*
 * Builds the water sound page. onCreate loads four parallel id arrays from SoundCatalog, for
 * sounds, icons, seek bars and labels. onCreateView inflates the page layout and passes the
 * arrays, together with the dark water color, to the base class's setupItems.
 */
package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mm.android.ambience.R;

import ambience.sounds.SoundCatalog;

public class WaterFragment extends BasePageFragment {


    private Integer[] soundIds;
    private Integer[] iconIds;
    private Integer[] seekBarIds;
    private Integer[] labelIds;

    /**
     * The arrays are filled in onCreate, which runs before onCreateView, so they are already set
     * when setupItems receives them.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    soundIds = SoundCatalog.getWaterSounds();

    iconIds = SoundCatalog.getWaterButtons();

    seekBarIds = SoundCatalog.getWaterBarButtons();

    labelIds = SoundCatalog.getWaterVolumeButtons();

}

    @Override public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.page_water, container, false
        );
        // The argument order is icons, seek bars, sounds, labels, which differs from the field
        // order above.
        super.setupItems(
                layout, iconIds, seekBarIds, soundIds, labelIds, R.color.darkWater
        );
        return layout;
    }

}
