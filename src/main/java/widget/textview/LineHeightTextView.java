/*
 * Applies a line height taken from a text appearance, both at construction and on each
 * setTextAppearance call, as long as a theme flag allows it. At construction the appearance value
 * is used only when the view's own attributes and style supply no line height, so an explicit
 * value wins there. The context is wrapped by MaterialThemeOverlay before it reaches the
 * superclass. Each TypedArray is recycled right after its value is read.
 */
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
        // The two-argument form uses the platform textViewStyle as the default style attribute;
        // defStyleRes is always 0 in this class.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0),
                attrs, defStyleAttr);
        applyThemeAttributes(attrs, defStyleAttr, 0);
    }

    private void applyLineHeightFromStyle(Resources.Theme theme, int resId) {
        TypedArray styled = theme.obtainStyledAttributes(resId, Styleable.STYLE_ATTRS);
        // Both indices are tried in order and the first non-negative pixel size wins; if both give
        // -1, the current line height is left unchanged.
        int lineHeight = readLineHeightAttribute(getContext(), styled, Styleable.LINE_HEIGHT_INDEX, Styleable.LINE_HEIGHT_FALLBACK);
        styled.recycle();
        if (lineHeight >= 0) setLineHeight(lineHeight);
    }

    private static boolean isLineHeightEnabled(Context context) {
        // A flag that does not resolve counts as true.
        return MaterialAttributes.resolveBoolean(context, Flags.CUSTOM_LINE_HEIGHT_FLAG, true);
    }


    private static int readTextAppearanceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styled = theme.obtainStyledAttributes(attrs, Styleable.TEXT_APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int resId = styled.getResourceId(Styleable.TEXT_APPEARANCE_ID, -1);
        styled.recycle();
        return resId;
    }

    private void applyThemeAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isLineHeightEnabled(context)) return;
        Resources.Theme theme = context.getTheme();
        if (hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) return;
        int resId = readTextAppearanceId(theme, attrs, defStyleAttr, defStyleRes);
        if (resId != -1) {
            applyLineHeightFromStyle(theme, resId);
        }
    }

    private static int readLineHeightAttribute(Context context, TypedArray typedArray, int... indices) {
        int lineHeight = -1;
        // Stops at the first index that resolves to a size, so later indices act only as
        // fallbacks.
        for (int i = 0; i < indices.length && lineHeight < 0; i++) {
            lineHeight = MaterialResources.getDimensionPixelSize(context, typedArray, indices[i], -1);
        }
        return lineHeight;
    }

    private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styled = theme.obtainStyledAttributes(attrs, Styleable.TEXT_APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int lineHeight = LineHeightTextView.readLineHeightAttribute(context, styled, Styleable.LINE_HEIGHT_ATTR, Styleable.LINE_HEIGHT_FALLBACK_ATTR);
        styled.recycle();
        return lineHeight != -1;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Unlike the constructor path, this does not check for an explicit line height, so the new
        // appearance's value replaces any set earlier.
        if (isLineHeightEnabled(context)) applyLineHeightFromStyle(context.getTheme(), resId);
    }
}
