package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ambience.sounds.SoundCatalog;
import it.mm.android.ambience.R;

/**
 * Oriental page. Its four arrays stay null until onCreate fills them from SoundCatalog.
 */
public class OrientalFragment extends BasePageFragment {
    private Integer[] iconIds, sounds, seekBarIds, labelIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sounds = SoundCatalog.getOrientalSounds();
        iconIds = SoundCatalog.getOrientalButtons();
        seekBarIds = SoundCatalog.getOrientalBarButtons();
        labelIds = SoundCatalog.getOrientalVolumeButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.page_oriental, container, false);
        // setupItems takes iconIds, seekBarIds, sounds, labelIds in that order. Swapped arrays
        // still compile but pair the wrong sounds and icons.
        super.setupItems(root, iconIds, seekBarIds, sounds, labelIds, R.color.darkOriental);
        return root;
    }
}
