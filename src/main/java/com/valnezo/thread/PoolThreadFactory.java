/*
 * Creates each pool thread with its runnable wrapped in a WrappedRunnable, which is also handed
 * this factory.
 */
package com.valnezo.thread;

import java.util.concurrent.ThreadFactory;

class PoolThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new WrappedRunnable(this, runnable));
    }

    
}
