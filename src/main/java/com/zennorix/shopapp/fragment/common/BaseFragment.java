package com.zennorix.shopapp.fragment.common;

import android.support.v4.app.Fragment;

/**
 * A base {@link Fragment} for the app's fragments.
 */
public class BaseFragment extends Fragment {

}
