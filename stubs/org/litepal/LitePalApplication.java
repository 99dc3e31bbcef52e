/* Stand-in for LitePal (not served here): the Application base class that the app extends; the app calls LitePal.initialize itself. */
package org.litepal;

import android.app.Application;

/**
 * Empty in this stub; LitePal's LitePalApplication records itself as the app context, so LitePal
 * works without an initialize call.
 */
public class LitePalApplication extends Application {
}
