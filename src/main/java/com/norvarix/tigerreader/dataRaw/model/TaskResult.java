package com.norvarix.tigerreader.dataRaw.model;

/**
 * Pairs the value execute() returned with its run time in milliseconds (end - start in run()).
 */
public class TaskResult {
	private long elapsed;
	private Object result;

	public TaskResult(long elapsed, Object result) {
		this.elapsed = elapsed;
		this.result = result;
	}

	public Object getResult() {
		return result;
	}
}
