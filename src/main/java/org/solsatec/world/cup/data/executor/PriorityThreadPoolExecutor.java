/*
 * A thread pool executor that wraps every task given to execute, submit or newTaskFor in a
 * PriorityFutureTask, which is Comparable by an integer priority. A work queue that orders by
 * Comparable can then sort the tasks. Both task constructors set the priority to 1, so all tasks
 * compare equal. The keep-alive time is fixed at zero, whatever unit is given.
 */
package org.solsatec.world.cup.data.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

	protected static final String TAG = "a";

	public PriorityThreadPoolExecutor(
			final int corePoolSize, final int maximumPoolSize,
			final TimeUnit unit,
			final BlockingQueue<Runnable> workQueue,
			final ThreadFactory threadFactory,
			final RejectedExecutionHandler handler) {
		// With keep-alive 0, threads above the core size end as soon as they find the queue empty;
		// the unit only scales that zero.
		super(
				corePoolSize, maximumPoolSize, 0L,
				unit,
				workQueue,
				threadFactory,
				handler
		);
	}

	private static <T> PriorityFutureTask<T> wrapTask(final Runnable runnable, final T value) {
        return new PriorityFutureTask<>(runnable, value);
    }

	@Override
	public final void execute(final Runnable command) {
		requireNonNull(command);
		// The null value means the wrapper's get returns null once the command finishes, and the
		// wrapper, not the raw command, is what the queue holds.
		enqueueTask(wrapTask(command, null));
	}

	private void enqueueTask(final PriorityFutureTask task) {
		new StringBuilder("Task: [").append(task).append("]");
		super.execute(task);
	}

	private static void requireNonNull(final Object object) {
		if (object == null)
			throw new NullPointerException();
	}

	@Override
	public final Future submit(final Callable task) {
		requireNonNull(task);
		PriorityFutureTask priorityTask = new PriorityFutureTask<>(task);
		enqueueTask(priorityTask);
		// The caller's Future is the same object that was queued, so cancelling it affects the
		// queued task.
		return priorityTask;
	}

	@Override
	public final Future submit(final Runnable command, final Object result) {
		requireNonNull(command);
		PriorityFutureTask priorityTask = wrapTask(command, result);
		enqueueTask(priorityTask);
		return priorityTask;
	}

	@Override
	public final Future submit(final Runnable command) {
		requireNonNull(command);
		PriorityFutureTask priorityTask = wrapTask(command, null);
		enqueueTask(priorityTask);
		return priorityTask;
	}

	@Override
	protected final RunnableFuture newTaskFor(final Callable callable) {
		// invokeAll and invokeAny in the base class build their tasks through newTaskFor, so they
		// also get PriorityFutureTask.
		return new PriorityFutureTask(callable);
	}

	@Override
	protected final RunnableFuture newTaskFor(final Runnable runnable, final Object value) {
		return new PriorityFutureTask(runnable, value);
	}

	public static final class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {

		/**
		 * Set to 1 by both constructors and never changed afterwards.
		 */
		private final int priority;

		@Override
        public final int compareTo(final Object another) {
            PriorityFutureTask anotherTask = (PriorityFutureTask) another;
            String tag = TAG;
			new StringBuilder("Priority: [").append(priority).append("]");
			// Ascending order, lower priority first; with every task at 1 this is always 0. The
			// cast throws ClassCastException if another type is compared.
			return priority - anotherTask.priority;
        }

		public PriorityFutureTask(Callable<V> callable) {
			super(callable);
			priority = 1;
		}

		public PriorityFutureTask(Runnable runnable, V result) {
			super(runnable, result);
			priority = 1;
		}
	}
}
