/*
 * Singleton dispatcher that hands each block to the shared scheduler reached through p2.d_2.b.
 * dispatch and dispatchYield differ only in the final flag, false versus true.
 */
package scheduler;

import j2.z_2;

public final class DefaultDispatcher extends z_2 {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    @Override
    public final void dispatch(r1.j_2 context, Runnable block) {
        p2.d_2.b.scheduler.b(block, p2.j_2.h, false);
    }

    @Override
    public final void dispatchYield(r1.j_2 context, Runnable block) {
        p2.d_2.b.scheduler.b(block, p2.j_2.h, true);
    }

    @Override
    public final z_2 limitedParallelism(int parallelism) {
        p1.j_2.q(parallelism);
        // When the requested parallelism reaches p2.j_2.d, this instance is returned; smaller
        // values go to the superclass.
        if (parallelism >= p2.j_2.d) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }
}
