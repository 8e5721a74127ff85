/*
 * Robolectric tests for the app's custom widgets and for SnackBehaviour. Each widget is built from
 * a synthetic attribute set made with Robolectric.buildAttributeSet, and its private state is read
 * back by reflection through field(), so the expected field names are tied to the widget classes.
 * PlacedSnackbar stands in for a real snackbar layout, so the behaviour sees a screen position the
 * test chooses without any layout pass.
 */
package org.solsatec.world.cup.presentation.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.common.widget.behaviour.SnackBehaviour;
import org.solsatec.world.cup.presentation.common.widget.typeface.TypefaceProvider;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * getDeclaredField looks only at the owner's own runtime class, so a field declared on a
     * superclass, or a renamed one, fails here with NoSuchFieldException at run time rather than
     * at compile time.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A snackbar whose top sits where the test puts it. */
    static final class PlacedSnackbar extends Snackbar.SnackbarLayout {
        int top;

        PlacedSnackbar(Context context) {
            super(context);
        }

        /**
         * Replaces the real screen lookup so no window or layout is needed; x is always 0 and y is
         * whatever the test put in top.
         */
        @Override
        public void getLocationOnScreen(int[] outLocation) {
            outLocation[0] = 0;
            outLocation[1] = top;
        }
    }

    @Test
    public void circleLoadViewReadsColourAndStrokeWidthOrKeepsDefaults() throws Exception {
        // "12px" is a raw pixel size, so the expected stroke width is 12 whatever the display
        // density; "#ff0000" is expected as the opaque colour 0xffff0000.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleColor, "#ff0000")
                .addAttribute(R.attr.circleStrokeWidth, "12px")
                .build();
        Paint paint = (Paint) field(new CircleLoadView(context, attrs), "paint");
        assertEquals(0xffff0000, paint.getColor());
        assertEquals(12f, paint.getStrokeWidth(), 0.01f);
        assertEquals(Paint.Style.STROKE, paint.getStyle());

        // Without attributes the defaults are white and 4dp, so the expected width scales with
        // density, for example 8 at density 2.
        Paint plain = (Paint) field(new CircleLoadView(context), "paint");
        assertEquals(Color.WHITE, plain.getColor());
        assertEquals(4 * context.getResources().getDisplayMetrics().density, plain.getStrokeWidth(), 0.01f);
    }

    @Test
    public void shadedLayoutPlacesItsShadeBelowTheOffsetOnSizeChange() throws Exception {
        ShadedLayout layout = new ShadedLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shadeDrawable, "@drawable/shade")
                .addAttribute(R.attr.shadeHeight, "10px")
                .addAttribute(R.attr.shadeOffset, "4px")
                .build());
        Drawable shade = (Drawable) field(layout, "shadeDrawable");
        assertNotNull(shade);
        // With a shade the layout is expected to draw itself and to be the drawable's callback, so
        // invalidations from the drawable reach it.
        assertFalse(layout.willNotDraw());
        assertSame(layout, shade.getCallback());
        // Laying out at 200 by 60 causes a size change; the expected bounds run from the offset 4
        // down to 4 + 10 = 14, across the full width of 200.
        layout.layout(0, 0, 200, 60);
        assertEquals(new Rect(0, 4, 200, 14), shade.getBounds());

        ShadedLayout negative = new ShadedLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shadeDrawable, "@drawable/shade")
                .addAttribute(R.attr.shadeHeight, "-10px")
                .addAttribute(R.attr.shadeOffset, "-4px")
                .build());
        negative.layout(0, 0, 300, 60);
        // Negative height and offset are both expected to come out as 0, so the shade collapses to
        // the empty band Rect(0, 0, 300, 0).
        assertEquals(new Rect(0, 0, 300, 0), ((Drawable) field(negative, "shadeDrawable")).getBounds());

        ShadedLayout noShade = new ShadedLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shadeHeight, "10px")
                .build());
        // Without shadeDrawable no drawable is kept and the view stays marked as not drawing, even
        // though a height is given.
        assertNull(field(noShade, "shadeDrawable"));
        assertTrue(noShade.willNotDraw());
    }

    @Test
    public void fontTextViewAppliesTheNamedAssetFont() {
        FontTextView view = new FontTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontAsset, "Lato-Bold.ttf")
                .build());
        // assertSame, not equals: the view must hold the very typeface the provider hands out for
        // this asset name.
        Typeface lato = TypefaceProvider.TypefaceHolder.provider.getTypeface(context, "Lato-Bold.ttf");
        assertNotNull(lato);
        assertSame(lato, view.getTypeface());

        FontTextView plain = new FontTextView(context, Robolectric.buildAttributeSet().build());
        assertNotSame(lato, plain.getTypeface());
    }

    @Test
    public void snackBehaviourKeepsTheChildAboveAnOnScreenSnackbar() {
        SnackBehaviour behaviour = new SnackBehaviour(context, null);
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View child = new View(context);
        PlacedSnackbar snackbar = new PlacedSnackbar(context);
        LinearLayout other = new LinearLayout(context);
        int screen = context.getResources().getDisplayMetrics().heightPixels;
        assertTrue(screen > 100);

        assertTrue(behaviour.layoutDependsOn(parent, child, snackbar));
        assertFalse(behaviour.layoutDependsOn(parent, child, other));

        // A top at screen - 48 leaves 48 px of snackbar on screen, so the child is expected to
        // lift by (screen - 48) - screen = -48.
        snackbar.top = screen - 48;
        assertTrue(behaviour.onDependentViewChanged(parent, child, snackbar));
        assertEquals(-48f, child.getTranslationY(), 0f);

        // top at or below the screen's bottom edge, or at its top: no shift
        snackbar.top = screen;
        assertTrue(behaviour.onDependentViewChanged(parent, child, snackbar));
        assertEquals(0f, child.getTranslationY(), 0f);
        // Preset a shift so that the top-at-0 case shows an active reset to 0, not just an
        // unchanged value.
        child.setTranslationY(-48f);
        snackbar.top = 0;
        assertTrue(behaviour.onDependentViewChanged(parent, child, snackbar));
        assertEquals(0f, child.getTranslationY(), 0f);

        // not a snackbar: nothing moves
        child.setTranslationY(-30f);
        assertFalse(behaviour.onDependentViewChanged(parent, child, other));
        assertEquals(-30f, child.getTranslationY(), 0f);

        // Removal passes the child itself as the dependency, and the shift is still expected to
        // return to 0.
        behaviour.onDependentViewRemoved(parent, child, child);
        assertEquals(0f, child.getTranslationY(), 0f);
    }
}
