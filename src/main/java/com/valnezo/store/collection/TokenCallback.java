/*
 * Hands a string result to a thread waiting on the collection: under the collection's lock it
 * stores the value in results[0], sets flags[0] and calls notifyAll.
 */
package com.valnezo.store.collection;

import com.valnezo.a.api.ResultCallback;

class TokenCallback implements ResultCallback<String> {

    final Collection collection;
    final String[] results;
    final boolean[] flags;

    TokenCallback(Collection collection,
                         String[] results,
                         boolean[] flags) {
        this.collection = collection;
        this.results = results;
        this.flags = flags;
    }

    @Override
    public void onResult(String result) {
        synchronized (collection) {
            results[0] = result;
            flags[0] = true;
            collection.notifyAll();
        }
    }
}
