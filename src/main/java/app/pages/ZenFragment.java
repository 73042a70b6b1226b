package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mm.android.ambience.R;

import ambience.sounds.SoundCatalog;

/**
 * Page of zen sounds built by the shared item setup.
 */
public class ZenFragment extends BasePageFragment {

    private Integer[] soundIds;
    private Integer[] titleIds;
    private Integer[] imageIds;
    private Integer[] descriptionIds;

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Filled in onCreate, which always runs before onCreateView reads these arrays.
        soundIds = SoundCatalog.getZenSounds();

        imageIds = SoundCatalog.getZenButtons();

        titleIds = SoundCatalog.getZenBarButtons();

        descriptionIds = SoundCatalog.getZenVolumeButtons();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.page_zen, container, false
        );
        // The argument order is images, titles, sounds, descriptions, which differs from the field
        // order above.
        super.setupItems(
                layout, imageIds, titleIds, soundIds, descriptionIds, R.color.darkZen
        );
        return layout;
    }

}
