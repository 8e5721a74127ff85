/*
 * Supplies a thread factory that names threads from a pool number, taken once per factory, and a
 * thread counter kept inside each factory. It creates non-daemon threads at priority 5, in the
 * security manager's thread group when one is installed or else in the calling thread's group.
 */
package org.solsatec.world.cup.data.executor;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorThreadFactories {

	public static final class NamedThreadFactory implements ThreadFactory {

		private static final AtomicInteger POOL_NUMBER = new AtomicInteger(0);
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		
		private final ThreadGroup threadGroup;
		private final String threadNamePrefix;

		public NamedThreadFactory() {
			SecurityManager securityManager = System.getSecurityManager();
			threadGroup = securityManager == null ?
					Thread.currentThread().getThreadGroup() :
					securityManager.getThreadGroup();
			// Each new factory takes the next pool number, so the first gets prefix
			// tasks-executor-01-thread and its first thread is named tasks-executor-01-thread-01.
			threadNamePrefix = String.format(Locale.US, "tasks-executor-%02d-thread", POOL_NUMBER.incrementAndGet());
		}

		@Override
		public final Thread newThread(Runnable runnable) {
			Thread thread = new Thread(
					threadGroup, runnable,
					String.format(Locale.US, "%s-%02d", threadNamePrefix, threadNumber.getAndIncrement()),
					0L);
			thread.setDaemon(false);
			thread.setPriority(5);
			return thread;
		}
	}
}
