/*
 * Wraps a fixed thread pool: extra tasks wait in an unbounded queue, and a poolSize below 1 makes
 * the constructor throw.
 */
package com.mobvista.msdk.base.common.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a fixed pool of worker threads.
 */
public class CommonTaskLoader {
	private final ExecutorService pool;

	public CommonTaskLoader(Context context, int poolSize) {
		pool = Executors.newFixedThreadPool(poolSize);
	}

	public void run(CommonTask task) {
		pool.execute(task);
	}
}
