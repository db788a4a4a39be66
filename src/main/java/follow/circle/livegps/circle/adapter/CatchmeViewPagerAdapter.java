/*
 * Supplies a ViewPager with three fragments: the map at position 0, chat at 1 and meetup at 2.
 * FragmentStatePagerAdapter calls getItem only when it has no saved fragment for a position, and
 * each call builds a new instance. Any other position yields null.
 */
package follow.circle.livegps.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import follow.circle.livegps.circle.fragment.CatchmeMapFragment_new;
import follow.circle.livegps.circle.fragment.MchatFragment;
import follow.circle.livegps.circle.fragment.MeetupFragment;

public class CatchmeViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = CatchmeViewPagerAdapter.class.getSimpleName();

    public CatchmeViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }



    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "position=" + position);

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CatchmeMapFragment_new();
                break;
            case 1:
                fragment = new MchatFragment();
                break;
            case 2:
                fragment = new MeetupFragment();
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; every page title is the fixed text "TEST".
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "TEST";
    }
}
