/*
 * Gathers Material's styleable arrays and their indices so that LineHeightTextView can read line
 * height from a text view and from its text appearance. Each index is only valid against the array
 * listed above it: the first three against STYLE_ATTRS, the last three against
 * TEXT_APPEARANCE_ATTRS.
 */
package app.ids;

import com.google.android.material.R;

/**
 * Material's text appearance and text view attributes with the indices that LineHeightTextView
 * reads.
 */
public final class Styleable {
	public static final int[] STYLE_ATTRS = R.styleable.MaterialTextAppearance;
	public static final int LINE_HEIGHT_INDEX = R.styleable.MaterialTextAppearance_android_lineHeight;
	public static final int LINE_HEIGHT_FALLBACK = R.styleable.MaterialTextAppearance_lineHeight;
	public static final int[] TEXT_APPEARANCE_ATTRS = R.styleable.MaterialTextView;
	public static final int TEXT_APPEARANCE_ID = R.styleable.MaterialTextView_android_textAppearance;
	public static final int LINE_HEIGHT_ATTR = R.styleable.MaterialTextView_android_lineHeight;
	public static final int LINE_HEIGHT_FALLBACK_ATTR = R.styleable.MaterialTextView_lineHeight;
}
