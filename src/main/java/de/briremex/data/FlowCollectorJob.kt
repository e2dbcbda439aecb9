package de.briremex.data

import de.briremex.common.flow.handlers.MappingLambda
import de.briremex.fetch.TransportMode
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Flow 收集任务包装 - 简单的 Flow.collect 调用包装
 */
class FlowCollectorJob(
    private val source: FlowSource,
    private val request: TransportMode,
    private val timestamp: Long,
    private val subscribers: CopyOnWriteArraySet<Any?>,
) {
    /**
     * 执行 Flow 收集
     *
     * 1. 创建 Flow 对象
     * 2. 变换
     * 3. 交给 SetCollector 收集
     */
    suspend fun run() {
        // 1. 创建 Flow 并变换
        val flow = flow(RecordFlowProducer(source, request, timestamp, null)).map(MappingLambda(null))
        // 2. 执行 collect
        flow.collect(SetCollector(subscribers))
    }
}
