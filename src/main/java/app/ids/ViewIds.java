/*
 * Exposes three generated resource ids as constants for other code to reference.
 */
package app.ids;

import it.mm.android.ambience.R;

public final class ViewIds {
	public static final int firstId = R.id.first_custom_id;
	public static final int secondId = R.id.second_custom_id;
	public static final int thirdId = R.id.third_custom_id;
}
