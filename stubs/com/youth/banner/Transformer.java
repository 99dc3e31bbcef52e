/* Stand-in for youth Banner 1.4.x (not served here): the page animations by name. */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {
    /**
     * DepthPage is the only animation here, while Banner 1.4.x's Transformer names many more.
     */
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
