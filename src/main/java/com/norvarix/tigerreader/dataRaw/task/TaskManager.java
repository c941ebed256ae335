/*
 * Process-wide registry and thread pool for BaseTask. A task is added to a list, submitted to the
 * pool with its Future stored under the task, and removed by id when its result or its timeout
 * arrives. Because a task can be removed only once, removal is what lets BaseTask choose between
 * its result path and its timeout path. The public methods are synchronized on the single
 * instance.
 */
package com.norvarix.tigerreader.dataRaw.task;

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

    private ThreadPoolExecutor executor;

    private int idCounter;
    private List<BaseTask> tasks;
    private Map<BaseTask, Future> futures;

    private TaskManager() {
        // Five core threads feed from an unbounded queue, which never fills, so the pool stays at
        // five threads and any further tasks wait in the queue.
        executor = new ThreadPoolExecutor(5, 
                                          10,
                                          30,
                                          TimeUnit.SECONDS,
                                          new LinkedBlockingQueue());

        idCounter = 0;
        tasks = new ArrayList<BaseTask>();
        futures = new HashMap<BaseTask, Future>();
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }
    
    private Future removeTask(BaseTask task) { 
        tasks.remove(task);
        return futures.remove(task);
    }

    /**
     * Searches linearly by id. With no match, i ends at tasks.size() and null is returned, which
     * tells the caller that the other path already won. With interrupt set, the task's Future is
     * cancelled so that a worker still inside load() is interrupted.
     */
    public synchronized BaseTask cancelTask(int taskId, boolean interrupt) {
        int i=0;
        for (; i<tasks.size(); i++) {
            if (tasks.get(i).getTaskId() == taskId) {
                break;
            }
        }

        BaseTask task = null;
        if (i >= 0 && i < tasks.size() && tasks.size() > 0) {
            // got it
            task = tasks.get(i);
            Future future = removeTask(task);
            if (interrupt) {
                future.cancel(true);
            }
        }
        return task;
    }

    public synchronized void addTask(BaseTask task) {
        tasks.add(task);
    }

    public synchronized void execute(BaseTask task, int delayType) {
        futures.put(task, executor.submit(task));
    }

    /**
     * Ids start at 1 and go up by one on each call.
     */
    public synchronized int nextId() {
        TaskManager.getInstance().idCounter ++;
        return TaskManager.getInstance().idCounter;
    }

}
