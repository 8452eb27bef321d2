/*
 * Creates the two tab fragments on demand and caches them by tab position, so repeated calls for
 * the same position return the same instance.
 */
package com.drametro.itravel.tabs.fragmentmine;

import com.drametro.itravel.base.BaseScrollFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentMineFactory {
    public static final int TAB_ACTIVITY = 0;
    public static final int TAB_TEAM = 1;

    /**
     * Static, so cached fragments are shared by every caller for the life of the process.
     */
    static Map<Integer,BaseScrollFragment> mFragmentCache = new HashMap<>();

    public static BaseScrollFragment getFragment(int postion){
        BaseScrollFragment fragment = mFragmentCache.get(postion);
        if (fragment == null){
            // A position other than the two constants leaves fragment null. That null is cached
            // and returned, so a later call for the same position runs the switch again.
            switch(postion){
                case TAB_ACTIVITY:
                    fragment = FgSignActivity.newInstance();
                    break;
                case TAB_TEAM:
                    fragment = FgCreatedTeam.newInstance();
                    break;
            }
            mFragmentCache.put(postion, fragment);
        }
        return fragment;
    }

}
