/*
 * Thread pool whose queued jobs are taken highest priority first. Each job passed to submit is
 * wrapped in a PriorityFutureTask carrying the priority from Prioritized, or 0 when the job does
 * not implement it. A PriorityBlockingQueue orders the wrappers with PriorityComparator; the pool
 * keeps no core threads, allows up to six, and lets idle threads end after sixty seconds.
 */
package com.ixdetec.bqmmsdk.imageloader;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

	public PriorityThreadPool() {
		// With core size 0 and an unbounded queue, ThreadPoolExecutor starts one worker when none
		// exists and adds more only when the queue refuses a job, so queued jobs effectively run
		// one at a time in priority order.
		super(0,6, 60, TimeUnit.SECONDS,
				new PriorityBlockingQueue(11, new PriorityComparator()));
	}
	
	public PriorityThreadPool(ThreadFactory threadFactory){
		super(0,6, 60,TimeUnit.SECONDS,
				new PriorityBlockingQueue(11,new PriorityComparator()),threadFactory);		
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {	
		// Jobs must go through submit, which calls newTaskFor, because the comparator only handles
		// PriorityFutureTask entries.
		if (callable instanceof Prioritized)
			return new PriorityFutureTask<T>(((Prioritized) callable).getPriority(), callable);
		else
			return new PriorityFutureTask<T>(0, callable);
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		if (runnable instanceof Prioritized)
			return new PriorityFutureTask<T>(((Prioritized) runnable).getPriority(), runnable, value);
		else
			return new PriorityFutureTask<T>(0, runnable, value);
	}

	@SuppressWarnings("unchecked")
	private static class PriorityComparator implements Comparator {
		
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareRunnables((Runnable) obj1, (Runnable) obj2);
		}
		
		@SuppressWarnings("unchecked")
		public int compareRunnables(Runnable runnable1, Runnable runnable2) {
			// Delegates to comparePriority, so queue order and compareTo always agree.
			return ((PriorityFutureTask) runnable1)
					.comparePriority((PriorityFutureTask) runnable2);
		}
	}

	public interface Prioritized {
		int getPriority();
	}

	private static final class PriorityFutureTask<T> extends FutureTask<T>
			implements Comparable<PriorityFutureTask<T>> {

		private final int priority;

		@Override
		public int compareTo(PriorityFutureTask<T> another) {
			return comparePriority(another);
		}

		public PriorityFutureTask(int priority, Callable<T> callable) {
			super(callable);
			this.priority = priority;
		}

		public PriorityFutureTask(int priority, Runnable runnable, T value) {
			super(runnable, value);
			this.priority = priority;
		}

		// 优先级高的任务排在前面
		public int comparePriority(PriorityFutureTask<T> pft) {
			// Subtracting this priority from the other's puts larger priorities first: this = 5
			// and other = 2 give diff -3 and result -1, so the priority 5 job sorts ahead; equal
			// priorities give 0 and have no FIFO guarantee in the queue.
			long diff = pft.priority - this.priority;
			return 0 == diff ? 0 : 0 > diff ? -1 : 1;
		}

	}
}
