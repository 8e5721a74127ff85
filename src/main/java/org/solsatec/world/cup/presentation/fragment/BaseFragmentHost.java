package org.solsatec.world.cup.presentation.fragment;

import android.support.v4.app.FragmentActivity;

/**
 * The activity base that hosts the screens' fragments.
 */
public abstract class BaseFragmentHost extends FragmentActivity {
}
