/*
 * A shared INSTANCE carrying function-reference metadata that names the two-argument createSegment
 * of SemaphoreSupport. Invoking it builds a new SemaphoreSegment from the given id and previous
 * segment, with 0 as the third argument.
 */
package sync

import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentFactory(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, SemaphoreSegment?) -> SemaphoreSegment {

    companion object {
        @JvmField
        val INSTANCE: SegmentFactory = SegmentFactory(
            2, SemaphoreSupport::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }

    override fun invoke(segId: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(segId, prev, 0)
}
