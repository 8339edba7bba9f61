/*
 * Dispatcher that owns its own b_2 scheduler, built from the pool sizes, name and keep-alive
 * given. dispatch and dispatchYield both call b_2.c with the block, differing in the flag and the
 * last int argument.
 */
package scheduler;

import j2.w0_2;

import scheduler.b_2;

public abstract class TaskDispatcher extends w0_2 {
    public final b_2 scheduler;

    public TaskDispatcher(int corePoolSize, int maxPoolSize, String schedulerName, long idleWorkerKeepAliveNs) {
        scheduler = new b_2(corePoolSize, maxPoolSize, schedulerName, idleWorkerKeepAliveNs);
    }

    @Override
    public final void dispatch(r1.j_2 context, Runnable block) {
        b_2.c(scheduler, block, false, 6);
    }

    @Override
    public final void dispatchYield(r1.j_2 context, Runnable block) {
        b_2.c(scheduler, block, true, 2);
    }
}
