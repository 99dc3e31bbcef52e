/*
 * Static wiring helpers that store one InputBinder in each widget's field; the edit view is also
 * passed on to WidgetHelper.bind.
 */
package com.valnezo.store.widget;

import com.valnezo.sdk.widget.WidgetHelper;
import com.valnezo.store.input.InputBinder;

/** Joins the keyboard and the input box to the binder of their Activity. */
public class StoreWidgets {
    public static void bind(DTStoreKeyboard keyboard, InputBinder binder) {
        // Plain assignment: binding again replaces the earlier binder.
        keyboard.viewListener = binder;
    }

    public static void bind(DTStoreEditView editView, InputBinder binder) {
        editView.inputBinder = binder;
        // The field is set before WidgetHelper.bind runs, so the edit view already has its binder
        // during that call.
        WidgetHelper.bind(editView, binder);
    }
}
