/*
 * Recolors a drawable that an EditText uses internally by reaching private TextView state through
 * reflection. It reads a resource id and a holder object from two TextView fields, loads and tints
 * that drawable, and stores it in a field of the holder.
 */
package com.valnezo.sdk.image2;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import util.text.StringDecoder;

import java.lang.reflect.Field;

public class EditTextTint
{
	public static void applyTint(EditText mEditText ,int color){

       try {
           final int resourceId;
           Field resourceField = TextView.class
                   .getDeclaredField(StringDecoder.decode(""));
           resourceField.setAccessible(true);
           resourceId = resourceField.getInt(mEditText);
           Field holderField = TextView.class.getDeclaredField(StringDecoder.decode(""));
           holderField.setAccessible(true);
           Object holder = holderField.get(mEditText);
           Drawable drawable = mEditText.getContext().getResources()
           .getDrawable(resourceId);
           // SRC_IN keeps the drawable's shape and alpha but replaces its colors with the given
           // color.
           drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
           Drawable[] drawables = new Drawable[2];
           drawables[0] = drawable;
           drawables[1] = drawable;
           // The holder is written only as the last step, so an exception thrown earlier is
           // swallowed before anything is stored.
           Field drawableField=holder.getClass().getDeclaredField(StringDecoder.decode(""));
           drawableField.setAccessible(true);
           drawableField.set(holder, drawables);
       }catch (Exception ignored){
          }
    }

}
