/*
 * Measures and lays out a view group holding at most one meaningful child, centered in the space
 * it is given. When there is no visible child, it sizes itself from the current ad size. Every
 * listener, size and unit-id accessor forwards to the manager object created in the constructor.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.pm0;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import x4.t2_2;

public final class AdContainer extends ViewGroup {
	
	/**
	 * Created once in the constructor with this view, so the accessors below can assume it is
	 * non-null.
	 */
	@NotOnlyInitialized
	private t2_2 manager;

	public AdContainer(Context context) {
		super(context);
		manager = new t2_2(this);
	}
	
	// Centers the first child inside this view.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		if (child != null && child.getVisibility() != GONE) {
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			// Centering uses the space left over after the child's measured size, e.g. 320 wide
			// minus a 300-wide child gives a left offset of 10.
			int childLeft = (r - l - width) / 2;
			int childTop = (b - t - height) / 2;
			child.layout(childLeft, childTop, childLeft + width, childTop + height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		View child = getChildAt(0);
		if (child != null && child.getVisibility() != GONE) {
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			width = child.getMeasuredWidth();
			height = child.getMeasuredHeight();
		} else {
			// With no visible child the view still reserves the ad's footprint, so the layout does
			// not jump when the ad appears.
			AdSize adSize = null;
			try {
				adSize = getAdSize();
			} catch (NullPointerException e) {
				pm0.e("Unable to retrieve ad size.", e);
			}
			if (adSize != null) {
				Context context = getContext();
				width = adSize.getWidthInPixels(context);
				height = adSize.getHeightInPixels(context);
			}
		}
		// The minimum size wins over a smaller child or ad size, and resolveSize then clamps the
		// result to what the parent's spec allows.
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(
			View.resolveSize(width, widthMeasureSpec),
			View.resolveSize(height, heightMeasureSpec)
		);
	}

	public AdListener getAdListener() {
		return manager.d();
	}

	public AdSize getAdSize() {
		return manager.e();
	}

	public String getAdUnitId() {
		return manager.m();
	}

	public void setAdListener(AdListener listener) {
		manager.t(listener);
	}

	public void setAdSize(AdSize adSize) {
		manager.u(adSize);
	}

	public void setAdUnitId(String adUnitId) {
		manager.w(adUnitId);
	}
}
