/*
 * Hands out one shared fragment per tab index, creating it on the first request and returning the
 * same instance from a static map afterwards.
 */
package com.drametro.itravel.tabs.fragmentactivity;

import com.drametro.itravel.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivityFactory {

    public static final int TAB_ACTIVITY = 0;
    public static final int TAB_TEAM = 1;
    public static final int TAB_RECORD = 2;

    /**
     * Static, so the same instances are returned for as long as the process lives.
     */
    static Map<Integer, BaseFragment> mFragmentCache = new HashMap<>();

    public static BaseFragment getFragment(int postion){
        BaseFragment fragment = mFragmentCache.get(postion);
        // An index other than 0, 1 or 2 leaves fragment null; null is stored and returned, and the
        // next call finds null again and repeats the switch.
        if(fragment == null){
            switch (postion){
                case TAB_ACTIVITY:
                    fragment = FgActivity.newInstance();
                    break;
                case TAB_TEAM:
                    fragment = FgTeam.newInstance();
                    break;
                case TAB_RECORD:
                    fragment = FgHikRecord.newInstance();
                    break;
                default:
                    break;
            }
            mFragmentCache.put(postion, fragment);
        }
        return fragment;
    }

}
