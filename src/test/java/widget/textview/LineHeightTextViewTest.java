/*
 * Checks that LineHeightTextView takes its line height from a text appearance, given either
 * through the constructor's attribute set or by a later setTextAppearance call, and that a theme
 * can switch this off. The expected pixel size is a test dimension from the Material library's R,
 * resolved in the same themed context.
 */
package widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineHeightTextViewTest {

    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    /**
     * The attribute set names only textAppearance, so any line height must come from that style.
     */
    private static AttributeSet withAppearance() {
        return Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight").build();
    }

    @Test
    public void theTextAppearanceLineHeightIsApplied() {
        Context context = themed(R.style.TestThemeWithLineHeight);
        int expected = context.getResources().getDimensionPixelSize(R.dimen.material_text_view_test_line_height);
        assertEquals(expected, new LineHeightTextView(context, withAppearance()).getLineHeight());

        // A null attribute set gives no appearance at construction, so the later setTextAppearance
        // call alone must set the height.
        LineHeightTextView later = new LineHeightTextView(context, null);
        later.setTextAppearance(context, R.style.TestStyleWithLineHeight);
        assertEquals(expected, later.getLineHeight());
    }

    @Test
    public void theThemeFlagTurnsItOff() {
        Context context = themed(R.style.TestThemeWithLineHeightDisabled);
        int expected = context.getResources().getDimensionPixelSize(R.dimen.material_text_view_test_line_height);
        // Under the disabling theme the same appearance must not give the dimension's height; the
        // check only asserts that the value differs.
        assertNotEquals(expected, new LineHeightTextView(context, withAppearance()).getLineHeight());
    }
}
