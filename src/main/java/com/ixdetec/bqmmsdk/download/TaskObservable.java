/*
 * Process-wide Observable through which download tasks announce state changes; publish marks it
 * changed so notifyObservers actually hands the task to the registered observers.
 */
package com.ixdetec.bqmmsdk.download;

import java.util.Observable;

public class TaskObservable extends Observable {

	public static TaskObservable instance;
	

	public static TaskObservable getInstance() {
		synchronized (TaskObservable.class) {
			if (instance == null) {
				instance = new TaskObservable();
			}
			return instance;
		}
	}

	public void publish(DownloadBase task) {

		setChanged();
		notifyObservers(task);
	}
}
