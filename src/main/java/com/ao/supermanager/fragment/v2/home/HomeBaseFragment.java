/*
 * Abstract fragment base that requires subclasses to implement notifyDataChange.
 */
package com.ao.supermanager.fragment.v2.home;

import androidx.fragment.app.Fragment;

public abstract class HomeBaseFragment extends Fragment {
    public abstract void notifyDataChange();
}
