/*
 * Runnable base class holding a submit time and a b0_2 context, both mutable after construction.
 */
package scheduler;

import a1.b0_2;

public abstract class ScheduledTask implements Runnable {
    public b0_2 taskContext;
    public long submitTime;

    public ScheduledTask(long submitTime, b0_2 taskContext) {
        this.submitTime = submitTime;
        this.taskContext = taskContext;
    }
}
