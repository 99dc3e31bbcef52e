/*
 * Runs posted tasks on one shared fixed-size thread pool with an unbounded queue, so extra tasks
 * wait rather than being rejected.
 */
package com.valnezo.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Leaves two processors free, with a minimum of one thread: 8 processors give 7, then 6
     * threads, and 3 or fewer processors give 1.
     */
    private static int computePoolSize() {
        int n = Runtime.getRuntime().availableProcessors() - 1;
        if (n > 1) {
            return n - 1;
        }
        return 1;
    }

    private TaskExecutor() {
        super(computePoolSize(), computePoolSize(), 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new PoolThreadFactory());
        // Lets even core threads end after 60 idle seconds, so an unused pool holds no threads.
        allowCoreThreadTimeOut(true);
    }

    public static void post(Runnable runnable) {
        INSTANCE.execute(runnable);
    }

}
