/*
 * run is final and just calls runTask; cancelTask and pauseTask let other threads steer a running
 * task.
 */
package com.mobvista.msdk.base.common.task;

/**
 * A unit of work that a CommonTaskLoader runs on its pool.
 */
public abstract class CommonTask implements Runnable {

	public abstract void runTask();

	public abstract void cancelTask();

	public abstract void pauseTask(boolean isPause);

	@Override
	public final void run() {
		runTask();
	}
}
