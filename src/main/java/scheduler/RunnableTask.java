/*
 * Task that wraps a Runnable together with its submit time and task context; run executes the
 * block.
 */
package scheduler;

import a1.b0_2;

import j2.d0_2;

public final class RunnableTask extends ScheduledTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long submitTime, b0_2 taskContext) {
        super(submitTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            block.run();
        } finally {
            // getClass on taskContext throws NullPointerException when the context is null, even
            // after the block has run.
            taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        return "Task[" + block.getClass().getSimpleName() + '@' + d0_2.o(block) + ", " + submitTime + ", " + taskContext + "]";
    }
}
