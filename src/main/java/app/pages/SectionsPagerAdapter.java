package app.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one fixed fragment instance per page. The list order is the page order.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final CustomSoundsFragment customSoundsFragment;
    private SponsorFragment optionalFragment;

    public SectionsPagerAdapter(FragmentManager fm, boolean maxSponsored) {
        super(fm);
        // create fragments
        RainFragment rainFragment = new RainFragment();
        OceanFragment oceanFragment = new OceanFragment();
        WaterFragment waterFragment = new WaterFragment();
        NatureNightFragment natureNightFragment = new NatureNightFragment();
        NatureDayFragment natureDayFragment = new NatureDayFragment();
        AirFirePageFragment airFireFragment = new AirFirePageFragment();
        MusicFragment musicFragment = new MusicFragment();
        OrientalFragment orientalFragment = new OrientalFragment();
        ZenFragment zenFragment = new ZenFragment();
        CityPageFragment cityPageFragment = new CityPageFragment();
        HomeFragment homeFragment = new HomeFragment();
        NoiseFragment noiseFragment = new NoiseFragment();
        BinauralPageFragment binauralPageFragment = new BinauralPageFragment();
        customSoundsFragment = new CustomSoundsFragment();
        // create ArrayList to fill the view pager
        int size = maxSponsored ? 15 : 14;
        fragments = new ArrayList<>(size);
        fragments.add(rainFragment);
        fragments.add(oceanFragment);
        fragments.add(waterFragment);
        fragments.add(natureNightFragment);
        fragments.add(natureDayFragment);
        fragments.add(airFireFragment);
        // The sponsor page sits at index 6, right after airFire, shifting every later page by one
        // position.
        if(maxSponsored) {
            // the sponsor page is only added when requested
            optionalFragment = new SponsorFragment();
            fragments.add(optionalFragment);
        }
        fragments.add(musicFragment);
        fragments.add(orientalFragment);
        fragments.add(zenFragment);
        fragments.add(cityPageFragment);
        fragments.add(homeFragment);
        fragments.add(noiseFragment);
        fragments.add(binauralPageFragment);
        // The custom sounds page is always last: index 13, or 14 with the sponsor page.
        fragments.add(customSoundsFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; no new fragment is created per call.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public CustomSoundsFragment getCustomSoundsFragment(){
        return customSoundsFragment;
    }

    /**
     * Takes the sponsor page out of the list, so getCount() drops by one. Does nothing when it was never
     * added or is already gone.
     */
    public void removeOptionalFragment(){
        if(optionalFragment != null) {
            fragments.remove(optionalFragment);
        }
    }

    /**
     * Each fragment keeps its own id, so the pages after a removed one are not confused with it.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * Tells the pager that the page list changed, for example after the sponsor page left.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
