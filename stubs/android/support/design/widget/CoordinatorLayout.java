package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the design library's CoordinatorLayout: a FrameLayout whose children may carry a
 * Behavior, named by the layout_behavior layout attribute. After each layout a behaviour is told
 * of every sibling it depends on (layoutDependsOn) through onDependentViewChanged, and of a removed
 * one through onDependentViewRemoved.
 */
public class CoordinatorLayout extends FrameLayout {

    public abstract static class Behavior<V extends View> {

        /**
         * The library's Behavior also has a no-argument constructor; here a subclass must take a
         * context and attributes.
         */
        public Behavior(final Context context, final AttributeSet attrs) {
        }

        public boolean layoutDependsOn(final CoordinatorLayout parent, final V child, final View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(final CoordinatorLayout parent, final V child, final View dependency) {
            return false;
        }

        public void onDependentViewRemoved(final CoordinatorLayout parent, final V child, final View dependency) {
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior<View> behavior;

        @SuppressWarnings("unchecked")
        LayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    try {
                        // The layout_behavior value goes to Class.forName unchanged, so it must be
                        // fully qualified; the library also resolves names starting with a dot
                        // against the app's package.
                        behavior = (Behavior<View>) Class.forName(attrs.getAttributeValue(i))
                                .getConstructor(Context.class, AttributeSet.class)
                                .newInstance(context, attrs);
                    } catch (final Exception e) {
                        throw new RuntimeException("Could not inflate Behavior subclass " + attrs.getAttributeValue(i), e);
                    }
                }
            }
        }

        LayoutParams(final android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public CoordinatorLayout(final Context context) {
        super(context);
    }

    public CoordinatorLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(final android.view.ViewGroup.LayoutParams source) {
        return new LayoutParams(source);
    }

    @Override
    protected boolean checkLayoutParams(final android.view.ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final Behavior<View> behavior = ((LayoutParams) child.getLayoutParams()).behavior;
            for (int j = 0; behavior != null && j < getChildCount(); j++) {
                final View dependency = getChildAt(j);
                if (dependency != child && behavior.layoutDependsOn(this, child, dependency)) {
                    // Runs for every dependency after every layout, moved or not, and its result
                    // is unused; the library calls it when a dependency's bounds change.
                    behavior.onDependentViewChanged(this, child, dependency);
                }
            }
        }
    }

    @Override
    public void onViewRemoved(final View removed) {
        super.onViewRemoved(removed);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final Behavior<View> behavior = ((LayoutParams) child.getLayoutParams()).behavior;
            if (behavior != null && behavior.layoutDependsOn(this, child, removed)) {
                behavior.onDependentViewRemoved(this, child, removed);
            }
        }
    }
}
