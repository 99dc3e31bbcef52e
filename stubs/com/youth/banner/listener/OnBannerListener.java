/* Stand-in for youth Banner 1.4.x (com.youth.banner, not served here). */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** The page at position (counted from 0 in the images given) was tapped. */
    void OnBannerClick(int position);
}
