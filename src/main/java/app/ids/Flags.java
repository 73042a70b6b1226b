/*
 * Holds the Material attribute id that switches on line-height handling for text views.
 */
package app.ids;

import com.google.android.material.R;

/**
 * Theme flags that the text views read.
 */
public final class Flags {
	public static final int CUSTOM_LINE_HEIGHT_FLAG = R.attr.textAppearanceLineHeightEnabled;
}
