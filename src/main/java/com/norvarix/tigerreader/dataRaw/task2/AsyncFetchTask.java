/*
 * Base for background fetches that must answer within a time limit. start or startWithTimeout
 * records the limit and type, then calls the subclass's prepare, registers the task with
 * TaskManager and submits it. When run is called, it arms a delayed timeout message, calls execute
 * and cancels the pending message. It then passes the value to onTaskResult only if TaskManager
 * still reports the id as in use. The timeout message comes back through onMessage.
 */
package com.norvarix.tigerreader.dataRaw.task2;

import com.common.messaging.MessageCallback;
import com.common.messaging.scheduler.HandlerScheduler;
import com.common.messaging.scheduler.Scheduler;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.dataRaw.TaskManager;
import com.norvarix.tigerreader.dataRaw.model.TaskResult;

public abstract class AsyncFetchTask implements MessageCallback, Runnable {
	/**
	 * The id is drawn when the object is built, before start. Both the timeout path and the result
	 * path use it to take the task back from TaskManager.
	 */
	protected int taskId = TaskManager.getInstance().nextId();
	protected String url;
	/**
	 * Stays 0 until start runs; with 0, run arms no timeout at all.
	 */
	protected int timeoutMs = 0;
	protected int taskType = 0;
	private Scheduler monitor;

	public AsyncFetchTask(String url) {
		this.url = url;
		this.monitor = new HandlerScheduler(TigerApplication.getInstance()
				.getBackgroundHandler(), this);
	}

	public void start() {
		// The default is a 10 s limit and task type 1; subclasses override start to choose other
		// values.
		startWithTimeout(10 * 1000, 1);
	}

	public void startWithTimeout(int timeoutMs, int taskType) {
		this.timeoutMs = timeoutMs;
		this.taskType = taskType;
		prepare();

		TaskManager.getInstance().addTask(this);
		TaskManager.getInstance().submitTask(this, taskType);
	}

	@Override
	public void onMessage(int type, int arg1, int arg2, Object obj) {
		// Only type 1, the delayed message armed in run, is handled; other types are ignored.
		switch (type) {
		// 超时
		case 1:
			TaskManager.getInstance().takeTaskById(getTaskId(), true);
			onTimeout();
			break;
		default:
			break;
		}
	}

	public abstract void onTaskResult(TaskResult result);

	public int getTaskId() {
		return taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public abstract void prepare();

	public abstract Object execute();

	public abstract void onTimeout();

	@Override
	public void run() {
		if (timeoutMs > 0) {
			// Armed before execute so the limit covers the whole fetch. For example, with
			// timeoutMs 5000 and a 7 s fetch, the message is due at 5 s while execute is still
			// running.
			monitor.sendMessageDelayed(1, 0, 0, null, timeoutMs);
		}

		long start = System.currentTimeMillis();
		Object result = execute();
		long end = System.currentTimeMillis();

		// This cancels only a timeout that has not fired yet, so the id check below decides
		// whether the result is still reported.
		monitor.removeMessages(1);

		// elapsed measures execute alone, from end minus start; the value goes to onTaskResult
		// only while isIdFree reports false.
		if (!TaskManager.getInstance().isIdFree(getTaskId())) {
			TaskManager.getInstance().takeTaskById(getTaskId(), false);
			onTaskResult(new TaskResult(end - start, result));
		}
	}
}
