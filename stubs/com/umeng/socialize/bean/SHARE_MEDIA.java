/* Stand-in for the social part of the analytics library (com.umeng.socialize, not served here). */
package com.umeng.socialize.bean;

/**
 * Only WEIXIN exists here; the library's SHARE_MEDIA also lists other platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
