/*
 * Resolves a resource id by reflection on the app's generated R class.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import android.content.Context;

import java.lang.reflect.Field;

/** Finds an app resource id by its type (R's inner class) and name. */
public class ResourceLocator {

    /** The id R.&lt;className&gt;.&lt;name&gt; of the app, read from its R class. */
    public static int locate(Context context, String className, String name) throws ClassNotFoundException {
        // For example, the package com.example.app with className "drawable" loads
        // com.example.app.R$drawable. This throws ClassNotFoundException when that class does not
        // exist.
        Class<?> r = Class.forName(context.getPackageName() + ".R$" + className);
        try {
            Field field = r.getField(name);
            // The R fields are static, so getInt takes null as the instance.
            return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A missing or inaccessible field turns into Resources.NotFoundException with the
            // message "className/name".
            throw new android.content.res.Resources.NotFoundException(className + "/" + name);
        }
    }
}
