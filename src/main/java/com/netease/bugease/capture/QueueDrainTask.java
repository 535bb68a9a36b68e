/*
 * Scheduled every second by TaskExecutor, it resubmits at most one parked rejected task to the
 * owner's pool per run.
 */
package com.netease.bugease.capture;

class QueueDrainTask implements Runnable {
    final TaskExecutor owner;

    QueueDrainTask(TaskExecutor o) {
        this.owner = o;
    }

    @Override
    public void run() {
        if (this.owner.hasPendingTasks()) {
            this.owner.executor.execute(this.owner.pendingTasks
                    .poll());
        }
    }
}
