package flow

import kotlinx.coroutines.flow.SharedFlow

interface FlowFactory {
    /**
     * Builds a shared flow of FlowValue from the given Int provider.
     */
    fun share(param: ParamProvider<Int> ): SharedFlow<FlowValue>

    object Strategies
    {
        @JvmField val EAGERLY = EagerStrategy()
        @JvmField val LAZILY = LazyStrategy()
    }


}
