/*
 * Instead of throwing, parks each task the owner's pool rejects on its pendingTasks queue, where
 * QueueDrainTask later resubmits it one per second.
 */
package com.netease.bugease.capture;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class QueueRejectionHandler implements RejectedExecutionHandler {
    final TaskExecutor owner;

    QueueRejectionHandler(TaskExecutor o) {
        owner = o;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        this.owner.pendingTasks.offer(task);
    }
}
