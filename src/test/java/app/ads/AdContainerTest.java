/*
 * Checks AdContainer's measure and layout. It centres its first child horizontally. With no child
 * it sizes itself to its AdSize, converted from dp to pixels. With neither a child nor a size it
 * measures zero.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdContainerTest {

    /**
     * Exactly 320 px wide, so a 300 px child leaves 20 px to split between the two sides.
     */
    private static final int EXACT_320 = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
    /**
     * An unspecified spec lets the container pick its own size on that axis.
     */
    private static final int ANY = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    @Test
    public void centresItsFirstChild() {
        AdContainer container = new AdContainer(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        container.addView(child, new ViewGroup.LayoutParams(300, 50));
        container.measure(EXACT_320, ANY);
        container.layout(0, 0, 320, 50);
        // (320 − 300) / 2 = 10 on the left, and 10 + 300 = 310 on the right.
        assertEquals(10, child.getLeft());
        assertEquals(310, child.getRight());
        // The height follows the child's 50 px layout height, since the height spec sets no size.
        assertEquals(50, container.getMeasuredHeight());
    }

    @Test
    public void withoutChildItSizesToTheAdSize() {
        AdContainer container = new AdContainer(RuntimeEnvironment.getApplication());
        container.setAdSize(new AdSize(320, 50));
        container.measure(ANY, ANY);
        // The AdSize is in dp, so with a density of 2 a 320×50 size would measure 640×100 px;
        // rounding matches the container's conversion.
        float density = Resources.getSystem().getDisplayMetrics().density;
        assertEquals(Math.round(320 * density), container.getMeasuredWidth());
        assertEquals(Math.round(50 * density), container.getMeasuredHeight());
    }

    @Test
    public void aMissingSizeMeasuresEmpty() {
        AdContainer container = new AdContainer(RuntimeEnvironment.getApplication());
        container.measure(ANY, ANY);
        // No child and no AdSize give 0×0 rather than an exception.
        assertEquals(0, container.getMeasuredWidth());
        assertEquals(0, container.getMeasuredHeight());
    }
}
