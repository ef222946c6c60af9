package com.ixdetec.bqmmsdk.image;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on at most six threads and takes queued tasks highest priority first. newTaskFor
 * wraps each callable or runnable in a PriorityFutureTask. The wrapper carries the task's own
 * priority when it implements Prioritized and 0 otherwise. The queue's comparator casts every
 * element to PriorityFutureTask, so a caller must wrap work through newTaskFor before passing it
 * to execute, as ImageManager does.
 */
public final class PriorityThreadPool extends ThreadPoolExecutor {

	/**
	 * Ordering is by the stored priority alone. Tasks with equal priority compare as 0, and
	 * PriorityBlockingQueue keeps no set order among them.
	 */
	static final class PriorityFutureTask<T> extends FutureTask<T> implements Comparable {
		private final int priority;

		public PriorityFutureTask(int priority, Runnable runnable, T result) {
			super(runnable, result);
			this.priority = priority;
		}

		public PriorityFutureTask(int priority, Callable<T> callable) {
			super(callable);
			this.priority = priority;
		}

		/**
		 * Returns 1 when next has the higher priority. With this at 1 and next at 5, the result is
		 * 4, giving 1, so this sorts after next and the priority 5 task is taken first.
		 */
		public final int comparePriority(PriorityFutureTask<T> next) {
			long result = next.priority - priority;
			return 0 == result ? 0 : 0 > result ? -1 : 1;
		}

		@Override
		@SuppressWarnings("unchecked")
		public final int compareTo(Object another) {
			return comparePriority((PriorityFutureTask<T>) another);
		}
	}

	/**
	 * Gives the same order as compareTo, so the queue takes the largest priority first.
	 */
	static final class PriorityComparator implements Comparator {

		@SuppressWarnings("unchecked")
		@Override
		public final int compare(Object later, Object previous) {
			return ((PriorityFutureTask<Object>) later).comparePriority((PriorityFutureTask<Object>) previous);
		}
	}

	/**
	 * A callable that does not implement Prioritized gets priority 0.
	 */
	@Override
	protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		return callable instanceof Prioritized ? new PriorityFutureTask<T>(((Prioritized) callable).getPriority(), callable) : new PriorityFutureTask<>(0, callable);
	}

	@Override
	protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		return runnable instanceof Prioritized ? new PriorityFutureTask<T>(((Prioritized) runnable).getPriority(), runnable, value) : new PriorityFutureTask<>(0, runnable, value);
	}

	public interface Prioritized {
		int getPriority();
	}

	public PriorityThreadPool() {
		// The unbounded priority queue gives an initial capacity of 11 and takes tasks highest
		// priority first. Since that queue never fills, the pool never grows past its core size, so
		// up to 6 core threads run at once. Idle threads end after 60 seconds.
		super(6, 6, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()));
		allowCoreThreadTimeOut(true);
	}

	/**
	 * ImageManager uses this constructor with DownloadThreadFactory, so its download threads are
	 * named and run at maximum priority.
	 */
	public PriorityThreadPool(ThreadFactory threadFactory) {
		super(6, 6, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()), threadFactory);
		allowCoreThreadTimeOut(true);
	}

}
