/*
 * Keeps, per Activity, a holder of controllers. track adds a controller under its activity, find
 * asks that activity's holder for a controller, and untrack removes one. A WeakHashMap with
 * weak-reference values means the registry itself keeps neither activities nor holders alive.
 */
package com.valnezo.sdk.image2;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ActivityRegistry {
	public void track(final BaseController controller){
		final Activity activity = controller.getActivity();
		final WeakReference<ControllerHolder> weakReference = entries.get(activity);
		ControllerHolder ref = weakReference != null? weakReference.get() : null;
		// If the entry is missing or its holder has been collected, a fresh holder seeded with
		// this controller replaces it.
		if(ref == null){
			entries.put(activity, new WeakReference<ControllerHolder>(new ControllerHolder(controller)));
		}else{
			ref.add(controller);
		}
	}
	
	public BaseController find(final Activity activity){
		WeakReference<ControllerHolder> weakReference = entries.get(activity);
		ControllerHolder ref = weakReference != null? weakReference.get() : null;
		return ref != null? ref.getController() : null;
	}
	
	public void untrack(final BaseController controller){
		final Activity activity = controller.getActivity();
		final WeakReference<ControllerHolder> weakReference = entries.get(activity);
		ControllerHolder ref = weakReference != null? weakReference.get() : null;
		if(ref != null){
			ref.remove(controller);
		}
	}
	
	private final WeakHashMap<Activity, WeakReference<ControllerHolder>> entries = new WeakHashMap<Activity, WeakReference<ControllerHolder>>();
	
}
