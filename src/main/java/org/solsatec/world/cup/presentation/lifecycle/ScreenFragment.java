/*
 * Abstract fragment type that adds nothing to BaseLifecycleFragment's view lifecycle dispatch.
 */
package org.solsatec.world.cup.presentation.lifecycle;

public abstract class ScreenFragment extends BaseLifecycleFragment {

}
