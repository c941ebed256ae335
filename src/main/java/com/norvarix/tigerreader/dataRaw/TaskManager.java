/*
 * Tracks AsyncFetchTasks and runs them on three fixed-size thread pools chosen by task type.
 * addTask puts a task in the list that id and type lookups search, and submitTask runs it and
 * stores its Future keyed by the task. takeTaskById and cancelTasksOfType take a task out of both
 * collections and cancel it through that stored Future. nextId hands out increasing ids, and
 * isIdFree checks them against the listed tasks.
 */
package com.norvarix.tigerreader.dataRaw;

import com.norvarix.tigerreader.dataRaw.task2.AsyncFetchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {
    private static TaskManager instance;
    private TaskManager() {

    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }


    /**
     * Core size equals max size and the queue is unbounded, so surplus tasks wait in the queue and
     * no pool grows past its thread count.
     */
    private ThreadPoolExecutor lightPool =
            new ThreadPoolExecutor(10, 10, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private ThreadPoolExecutor mediumPool =
            new ThreadPoolExecutor(20, 20, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private ThreadPoolExecutor heavyPool =
            new ThreadPoolExecutor(30, 30, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private List<AsyncFetchTask> tasks = new ArrayList<>();
    /**
     * Starts at 0, so the first nextId returns 1.
     */
    private int taskCounter = 0;
    private Map<AsyncFetchTask, Future> futures = new HashMap<>();

    /**
     * Callers hold the lock. This returns null for a task that was never submitted.
     */
    private Future detachFuture(AsyncFetchTask task) {
        tasks.remove(task);
        return futures.remove(task);
    }

    /**
     * Ids are matched against getTaskId(). Returns null when nothing matches. A found task is
     * removed even when cancel is false.
     */
    public synchronized AsyncFetchTask takeTaskById(int taskId, boolean cancel) {
        AsyncFetchTask task = null;
        int position = -1;
        // With duplicate ids, the earliest task in the list wins.
        for (int i = 0; i < tasks.size(); i += 1) {
            if (tasks.get(i).getTaskId() == taskId) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < tasks.size() &&
                tasks.size() > 0) {
            task = tasks.get(position);
            Future future = detachFuture(task);
            if (cancel) {
                // The true argument interrupts a running task. It has no effect on a task that has
                // already finished.
                future.cancel(true);
            }
        }
        return task;
    }

    public synchronized void addTask(AsyncFetchTask task) {
        tasks.add(task);
    }

    // Task types 2 and 3 select the larger pools; anything else uses the light pool.
    public synchronized void submitTask(AsyncFetchTask task, int taskType) {
        ThreadPoolExecutor threadPool = lightPool;
        if (taskType == 2) {
            threadPool = mediumPool;
        } else if (taskType == 3) {
            threadPool = heavyPool;
        }
        // The task is not added to the list here, so a task that is only submitted is never found
        // by id or type.
        Future future = threadPool.submit(task);
        futures.put(task, future);
    }

    public synchronized void cancelTasksOfType(Class clazz, int taskType) {
        // Matches are collected first because detachFuture removes from tasks, and doing that
        // inside the for-each would throw ConcurrentModificationException.
        List<AsyncFetchTask> cancelTasks = new ArrayList<>();
        for (AsyncFetchTask task : tasks) {
            // A taskType of zero or less matches every type, and isInstance also matches
            // subclasses.
            if (clazz.isInstance(task) && (taskType <= 0 || taskType == task.getTaskType())) {
                cancelTasks.add(task);
            }
        }
        for (AsyncFetchTask cancelTask : cancelTasks) {
            Future future = detachFuture(cancelTask);
            future.cancel(true);
        }
    }

    /**
     * Only listed tasks count, so the id of a taken or cancelled task is free again.
     */
    public synchronized boolean isIdFree(int id) {
        boolean free = true;
        for (AsyncFetchTask task : tasks) {
            if (task.getTaskId() == id) {
                free = false;
                break;
            }
        }
        return free;
    }

    /**
     * The counter does not consult isIdFree, and past Integer.MAX_VALUE it wraps to negative
     * values.
     */
    public synchronized int nextId() {
        taskCounter += 1;
        return taskCounter;
    }
}
