/*
 * Shows the city sound page. onCreate fills four parallel arrays from SoundCatalog, and
 * onCreateView passes them, with the page layout and its dark color, to
 * BasePageFragment.setupItems; the fragment lifecycle runs onCreate first, so the arrays are set
 * by then.
 */
package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ambience.sounds.SoundCatalog;
import it.mm.android.ambience.R;

public class CityPageFragment extends BasePageFragment{
    private Integer[] defaultValues;
    private Integer[] iconIds;
    private Integer[] seekBarIds;
    private Integer[] labelIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultValues = SoundCatalog.getCitySounds();
        iconIds = SoundCatalog.getCityButtons();
        seekBarIds = SoundCatalog.getCityBarButtons();
        labelIds = SoundCatalog.getCityVolumeButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // set the view
        final ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.page_city, container, false);

        // Entry i of each array must refer to the same sound, since setupItems indexes all four
        // together.
        super.setupItems(rootView, iconIds , seekBarIds, defaultValues, labelIds, R.color.darkCity);

        return rootView;
    }
}
