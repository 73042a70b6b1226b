/*
 * Sets each ViewPager page's alpha from how far it sits from the centre position.
 */
package transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages as they slide: a page is fully opaque in place and half transparent one page away.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // The offset is clamped at 1, so alpha is 1 at 0, 0.75 at ±0.5, and stays 0.5 from one
        // page on.
        page.setAlpha(1f - Math.min(1f, Math.abs(position)) * 0.5f);
    }
}
