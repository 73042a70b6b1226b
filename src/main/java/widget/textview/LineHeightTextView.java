package widget.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ids.Flags;
import app.ids.Styleable;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

public class LineHeightTextView extends AppCompatTextView  {

    public LineHeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * The context is wrapped before super runs. getContext() then returns the wrapped context for
     * the attribute reads that follow.
     */
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0),
                attrs, defStyleAttr);
        applyThemeAttributes(attrs, defStyleAttr, 0);
    }

    private void applyLineHeightFromStyle(Resources.Theme theme, int i) {
        TypedArray styled = theme.obtainStyledAttributes(i, Styleable.STYLE_ATTRS);
        int readAttribute = readLineHeightAttribute(getContext(), styled, Styleable.LINE_HEIGHT_INDEX, Styleable.LINE_HEIGHT_FALLBACK);
        // The value is already read, so the array can be recycled before it is used.
        styled.recycle();
        // A negative value means none was found, and the current line height is kept.
        if (readAttribute >= 0) setLineHeight(readAttribute);
    }

    private static boolean isCustomFontEnabled(Context context) {
        return MaterialAttributes.resolveBoolean(context, Flags.CUSTOM_LINE_HEIGHT_FLAG, true);
    }


    private static int attributetextResource(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styled = theme.obtainStyledAttributes(attrs, Styleable.TEXT_APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int resId = styled.getResourceId(Styleable.TEXT_APPEARANCE_ID, -1);
        styled.recycle();
        return resId;
    }

    /**
     * Does nothing when the flag is off; the flag defaults to on. A value found for either
     * attribute on the view or its style wins, and the text appearance is read only when neither
     * is found.
     */
    private void applyThemeAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isCustomFontEnabled(context)) return;
        Resources.Theme theme = context.getTheme();
        if (hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) return;
        int i = attributetextResource(theme, attrs, defStyleAttr, defStyleRes);
        if (i != -1) {
            applyLineHeightFromStyle(theme, i);
        }
    }

    /**
     * Tries the indices in order and returns the first non-negative value, or -1 when none gives
     * one or no index is passed.
     */
    private static int readLineHeightAttribute(Context context, TypedArray typedArray, int... iArr) {
        int index = -1;
        for (int tmp = 0; tmp < iArr.length && index < 0; tmp++) {
            index = MaterialResources.getDimensionPixelSize(context, typedArray, iArr[tmp], -1);
        }
        return index;
    }

    private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styled = theme.obtainStyledAttributes(attrs, Styleable.TEXT_APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int intAttr = LineHeightTextView.readLineHeightAttribute(context, styled, Styleable.CUSTOM_FONT_ATTR, Styleable.CUSTOM_FONT_FALLBACK_ATTR);
        styled.recycle();
        return intAttr != -1;
    }

    /**
     * Re-reads the line height from the new appearance after super has applied it. The flag is
     * checked with the given context.
     */
    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (isCustomFontEnabled(context)) applyLineHeightFromStyle(context.getTheme(), resId);
    }
}
