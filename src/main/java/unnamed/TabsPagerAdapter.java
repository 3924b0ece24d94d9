/*
 * Feeds a pager four pages, each a new Genral_Fragment given its position through setCurrentIndex,
 * with titles read from the array passed in. instantiateItem records the tag the fragment manager
 * assigns each page, so getExistingFragment can later look up a live fragment by position,
 * returning null for a page not yet instantiated. getItemPosition answers POSITION_NONE for every
 * page, so notifyDataSetChanged makes the pager destroy and instantiate all pages again.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valteza.iphone.iringtone.fragments.Genral_Fragment;

import java.util.HashMap;
import java.util.Map;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    CharSequence[] pageTitles;
    private Map<Integer, String> fragmentTags = new HashMap<>();
    private FragmentManager fragmentManager;

    public TabsPagerAdapter(FragmentManager fm, CharSequence[] pageTitles) {
        super(fm);
        this.fragmentManager = fm;
        this.pageTitles = pageTitles;
    }

    public Fragment getExistingFragment(int position) {
        String tag = fragmentTags.get(position);
        if (tag != null) {
            return fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {

        Genral_Fragment genral_fragment = new Genral_Fragment();
        genral_fragment.setCurrentIndex(position);
        return genral_fragment;
    }

    @Override
    public int getCount() {
        // The count is fixed at four, so pageTitles needs at least four entries or getPageTitle
        // throws ArrayIndexOutOfBoundsException.
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragmentCreated = (Fragment) super.instantiateItem(container, position);
        if (fragmentCreated instanceof Fragment) {

            fragmentTags.put(position, fragmentCreated.getTag());
        }
        return fragmentCreated;
    }
}
