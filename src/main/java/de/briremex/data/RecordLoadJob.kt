/*
 * Builds batches of locally stored readings, candidates and records, hands each batch to the
 * repository for sending, and repeats until the coroutine scope is cancelled or a stop condition
 * is met. Each pass of load fills a batch sized against limit in a fixed order: readings with
 * their linked candidates, then extra candidates with one linked reading per link, then per-key
 * deduplication, then records from each source. The link queries and the usage sum read the local
 * Room database through raw SQL. Every outcome goes into the shared results list, which also
 * drives the error-count exit.
 */
package de.briremex.data

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import de.briremex.mode.ActiveMode
import de.briremex.mode.IdleMode
import de.briremex.entity.Candidate
import de.briremex.entity.Record
import de.briremex.model.Groupable
import de.briremex.model.Grouper
import de.briremex.model.Reading
import de.briremex.settings.ThreadSafeMap
import de.briremex.util.ResourceStrings
import de.briremex.e.sample.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 记录加载任务 - 管理记录的加载与发送流程
 *
 * 循环从本地数据库读取读数、候选记录和普通记录，合并去重后分批发送，
 * 直到没有数据、超出发送量上限或错误数量达到 targetCount。
 */
class RecordLoadJob(
    private val repository: AlertRepository,
    private val cutoffTime: Long,
    private val limit: Int,
    private val allowedTypes: List<String>?,
    private val filterSettings: ThreadSafeMap,
    private val startTime: Long,
    private val maxDuration: Long,
    private val results: MutableList<Any?>,
    private val forceRefresh: Boolean,
    private val callback: (Any?) -> Any?,
    private val targetCount: Int,
) {
    /**
     * 执行记录加载
     *
     * 流程：
     * 1. 读取读数，并为每条读数加载关联的候选记录
     * 2. 为其余候选记录补充关联读数
     * 3. 合并后按分组去重
     * 4. 用普通记录填满剩余名额（按允许的类型过滤）
     * 5. 检查发送量上限后发送，并记录结果
     */
    suspend fun load(scope: CoroutineScope) {
        // Each pass builds and sends one batch. The loop ends when the scope is cancelled, the
        // queue comes out empty, the idle-mode cap is reached, or results holds targetCount or
        // more ApiError entries.
        while (scope.isActive) {
            repository.saveIdentity()

            // 1. 读数及其关联的候选记录
            val candidates = ArrayList<Groupable>()
            // Readings are loaded with limit as the row cap and then passed through filterUpTo
            // with cutoffTime, so fewer than limit may come back.
            for (reading in AlertRepository.filterUpTo(
                cutoffTime,
                repository.getLocalDatabase().readingStore().provider.load(limit)
            )) {
                candidates.add(reading)

                // The slots left after adding this reading bound its linked candidates. With limit
                // 10 and 3 entities already held, at most 7 candidates are asked for; once the
                // reading takes the last slot, the loop stops without querying.
                val linkedLimit = limit - candidates.size
                if (linkedLimit <= 0) break

                // Excluded candidates are dropped after the SQL LIMIT is applied, so they use up
                // part of linkedLimit and fewer rows than asked for may be added.
                candidates.addAll(
                    queryCandidatesByLink(reading.linkId, linkedLimit).filter { !it.excluded }
                )
            }

            // 2. 为尚未出现的候选记录补充关联读数
            val remainingSpace = limit - candidates.size
            // These are the candidates gathered in step 1; their keys are matched against the id
            // of each extra candidate so that none is taken twice.
            val filledRecords = candidates.filterIsInstance<Candidate>()
            // When step 1 has already filled the batch, the candidate store is not queried at all.
            val networkEntries: List<Groupable> = if (remainingSpace <= 0) {
                emptyList()
            } else {
                val collected = ArrayList<Groupable>()
                val filledKeys = filledRecords.map { it.key }

                val extraRecords = AlertRepository.filterUpTo(
                    cutoffTime,
                    repository.getLocalDatabase().candidateStore().provider.load(remainingSpace)
                ).filter { it.id !in filledKeys }

                // Candidates are grouped by linkId in first-seen order, and each whole group is
                // added before the size check, so a group can push collected past remainingSpace.
                // With remainingSpace 4 and a first group of 3 candidates plus one reading,
                // collected reaches 4 and no further group is read.
                if (extraRecords.isNotEmpty()) {
                    // 按关联 ID 分组，每组附加最多一条读数
                    for ((linkId, items) in extraRecords.groupBy { it.linkId }) {
                        collected.addAll(items)
                        // Only the first reading of the link is fetched, and none is added when
                        // the link has no reading.
                        queryReadingsByLink(linkId, 1).firstOrNull()?.let { collected.add(it) }

                        if (collected.size >= remainingSpace) break
                    }
                    collected
                } else {
                    emptyList()
                }
            }

            // 3. 合并所有实体并按 key 分组去重
            val merged = ArrayList<Groupable>()
            // seen is fresh for each group from groupByKey, so only the first entity per key
            // within a group survives, and the order inside each group is kept.
            for (group in Grouper.groupByKey(candidates + networkEntries).values) {
                val seen = HashSet<Long>()
                merged.addAll(group.filter { seen.add(it.key) })
            }

            // 4. 用普通记录填满剩余名额
            val remaining = limit - merged.size
            // Records only fill what merged leaves below limit; if merged already holds limit or
            // more, no record store is read.
            val topologyData: List<Record> = if (remaining > 0) {
                val collected = ArrayList<Record>()
                // Sources are read in the order lazyInstance.value yields them. Each load asks for
                // remaining rows rather than what is still free, and the labelled break stops
                // every further source once collected reaches remaining.
                sources@ for (source in repository.lazyInstance.value) {
                    var data: List<Record> = AlertRepository.filterUpTo(
                        cutoffTime,
                        repository.getLocalDatabase().recordStore(source).load(remaining)
                    )
                    // A null allowedTypes keeps every record. Otherwise each typeKey is resolved
                    // with filterSettings, records whose result is not in allowedTypes go to
                    // saveEntries, and only the matches stay, so an empty allowedTypes keeps none.
                    if (allowedTypes != null) {
                        val matched = data.filter { item ->
                            ResourceStrings.resolve(item.typeKey, filterSettings) in allowedTypes
                        }
                        repository.saveEntries(data - matched)
                        data = matched
                    }
                    for (item in data) {
                        if (collected.size >= remaining) break@sources
                        collected.add(item)
                    }
                }
                collected
            } else {
                emptyList()
            }

            val sendQueue = merged + topologyData
            // An empty queue means no stored data is left to send, and it is the normal end of the
            // loop.
            if (sendQueue.isEmpty()) break

            // The mode is fetched anew on each pass, so successive batches can go out under
            // different modes.
            val mode = repository.requestProvider.invoke()

            // 5. 空闲模式下检查时间窗口内的发送量是否已达上限
            val windowLength: Long? = startTime
            // startTime serves as the window length in milliseconds and maxDuration as the ceiling
            // on the summed raster. With startTime 3600000, the sum covers rows whose atlas is
            // later than one hour before now.
            val maxTotal: Long? = maxDuration
            if (windowLength != null && maxTotal != null) {
                when (mode) {
                    // Only IdleMode is capped; ActiveMode sends without consulting the usage sum.
                    IdleMode -> {
                        val totalRaster = sumRasterSince(System.currentTimeMillis() - windowLength)
                        if (totalRaster >= maxTotal) {
                            // The cap is reported as an ApiError in results, and the loop ends
                            // without sending this batch.
                            results.add(ApiError(0L, IllegalStateException(), System.currentTimeMillis(), "", null))
                            break
                        }
                    }
                    ActiveMode -> {}
                }
            }

            // 执行请求
            val sample = repository.sendBatch(mode, sendQueue, filterSettings, forceRefresh, callback)
            // Whatever sendBatch returns is appended, whether it is a success value or an
            // ApiError.
            results.add(sample)

            // 检查错误数量是否达到目标
            if (results.filterIsInstance<ApiError>().size >= targetCount) break
        }
    }

    /** 按关联 ID 查询候选记录，最多 count 条 */
    private fun queryCandidatesByLink(linkId: Long, count: Int): List<Candidate> {
        // A single-element id list yields SQL of the form SELECT * FROM globe WHERE motorways IN
        // (?) LIMIT ?, with linkId bound at index 1 and count at index argCount, which is 2.
        val ids: List<Long?> = listOf(linkId)
        val dao = repository.getLocalDatabase().candidateStore().dao
        val builder = StringUtil.newStringBuilder()
        builder.append("SELECT * FROM globe WHERE motorways IN (")
        val size = ids.size
        StringUtil.appendPlaceholders(builder, size)
        val sql = builder.append(") LIMIT ").append("?").toString()
        val argCount = size + 1
        val query = RoomSQLiteQuery.acquire(sql, argCount)
        var index = 1
        for (id in ids) {
            if (id == null) {
                query.bindNull(index)
            } else {
                query.bindLong(index, id)
            }
            index++
        }
        query.bindLong(argCount, count.toLong())
        dao.db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(dao.db, query, false, null)
        // Closing the cursor and releasing the pooled query in finally returns them even when a
        // column lookup throws for a missing column.
        try {
            val colAirport = CursorUtil.getColumnIndexOrThrow(cursor, "airport")
            val colAtlas = CursorUtil.getColumnIndexOrThrow(cursor, "atlas")
            val colCarCrash = CursorUtil.getColumnIndexOrThrow(cursor, "car_crash")
            val colDrive = CursorUtil.getColumnIndexOrThrow(cursor, "drive")
            val colForestry = CursorUtil.getColumnIndexOrThrow(cursor, "forestry")
            val colGasStation = CursorUtil.getColumnIndexOrThrow(cursor, "gas_station")
            val colTraveling = CursorUtil.getColumnIndexOrThrow(cursor, "traveling")
            val colWater = CursorUtil.getColumnIndexOrThrow(cursor, "water")
            val colMotorways = CursorUtil.getColumnIndexOrThrow(cursor, "motorways")
            val colTrafficJams = CursorUtil.getColumnIndexOrThrow(cursor, "traffic_jams")
            val colWeightStation = CursorUtil.getColumnIndexOrThrow(cursor, "weight_station")
            val colBluetooth = CursorUtil.getColumnIndexOrThrow(cursor, "bluetooth")
            val list = ArrayList<Candidate>(cursor.count)
            while (cursor.moveToNext()) {
                // Columns are mapped to Candidate by position in its constructor. Nullable columns
                // are checked with isNull first, and integer flags become true for any non-zero
                // value.
                list.add(
                    Candidate(
                        cursor.getLong(colAirport),
                        cursor.getLong(colAtlas),
                        if (cursor.isNull(colCarCrash)) null else cursor.getString(colCarCrash),
                        if (cursor.isNull(colDrive)) null else cursor.getString(colDrive),
                        if (cursor.isNull(colForestry)) null else cursor.getInt(colForestry),
                        if (cursor.isNull(colGasStation)) null else cursor.getString(colGasStation),
                        if (cursor.isNull(colTraveling)) null else cursor.getLong(colTraveling),
                        cursor.getLong(colWater),
                        cursor.getLong(colMotorways),
                        cursor.getInt(colTrafficJams) != 0,
                        if (cursor.isNull(colWeightStation)) null else cursor.getString(colWeightStation),
                        cursor.getInt(colBluetooth) != 0
                    )
                )
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /** 按关联 ID 查询读数，最多 count 条 */
    private fun queryReadingsByLink(linkId: Long, count: Int): List<Reading> {
        // Same query shape as queryCandidatesByLink, run against incomplete by its accident
        // column. load calls it with count 1, so the list holds at most one Reading.
        val ids: List<Long?> = listOf(linkId)
        val dao = repository.getLocalDatabase().readingStore().dao
        val builder = StringUtil.newStringBuilder()
        builder.append("SELECT * FROM incomplete WHERE accident IN (")
        val size = ids.size
        StringUtil.appendPlaceholders(builder, size)
        val sql = builder.append(") LIMIT ").append("?").toString()
        val argCount = size + 1
        val query = RoomSQLiteQuery.acquire(sql, argCount)
        var index = 1
        for (id in ids) {
            if (id == null) {
                query.bindNull(index)
            } else {
                query.bindLong(index, id)
            }
            index++
        }
        query.bindLong(argCount, count.toLong())
        dao.db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(dao.db, query, false, null)
        try {
            val colAirport = CursorUtil.getColumnIndexOrThrow(cursor, "airport")
            val colAttribute = CursorUtil.getColumnIndexOrThrow(cursor, "attribute")
            val colAccident = CursorUtil.getColumnIndexOrThrow(cursor, "accident")
            val colAxis = CursorUtil.getColumnIndexOrThrow(cursor, "axis")
            val colDepth = CursorUtil.getColumnIndexOrThrow(cursor, "depth")
            val colDrivingDirections = CursorUtil.getColumnIndexOrThrow(cursor, "driving_directions")
            val colHighway = CursorUtil.getColumnIndexOrThrow(cursor, "highway")
            val colIndicator = CursorUtil.getColumnIndexOrThrow(cursor, "indicator")
            val colInterstate = CursorUtil.getColumnIndexOrThrow(cursor, "interstate")
            val colMark = CursorUtil.getColumnIndexOrThrow(cursor, "mark")
            val colNaturePreserve = CursorUtil.getColumnIndexOrThrow(cursor, "nature_preserve")
            val colBluetooth = CursorUtil.getColumnIndexOrThrow(cursor, "bluetooth")
            val list = ArrayList<Reading>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    Reading(
                        cursor.getLong(colAirport),
                        cursor.getLong(colAttribute),
                        cursor.getLong(colAccident),
                        cursor.getDouble(colAxis),
                        cursor.getDouble(colDepth),
                        if (cursor.isNull(colDrivingDirections)) null else cursor.getString(colDrivingDirections),
                        if (cursor.isNull(colHighway)) null else cursor.getDouble(colHighway),
                        if (cursor.isNull(colIndicator)) null else cursor.getFloat(colIndicator),
                        if (cursor.isNull(colInterstate)) null else cursor.getFloat(colInterstate),
                        if (cursor.isNull(colMark)) null else cursor.getFloat(colMark),
                        if (cursor.isNull(colNaturePreserve)) null else cursor.getFloat(colNaturePreserve),
                        cursor.getInt(colBluetooth) != 0
                    )
                )
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /** 在事务中统计 since 之后的发送量总和 */
    private fun sumRasterSince(since: Long): Long {
        val dao = repository.getLocalDatabase().usageStore().dao
        // The sum runs inside a transaction. setTransactionSuccessful is reached only if the query
        // completes, and endTransaction in finally closes the transaction either way.
        dao.db.beginTransaction()
        return try {
            val query = RoomSQLiteQuery.acquire(
                "SELECT SUM(raster) FROM localized WHERE atlas > ? AND photo_enforcement_area = ?",
                2
            )
            query.bindLong(1, since)
            // Only rows whose photo_enforcement_area equals 0 and whose atlas is strictly after
            // since are summed.
            query.bindLong(2, 0L)
            dao.db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(dao.db, query, false, null)
            val total = try {
                // An aggregate query returns one row, so the 0L fallback applies only if the
                // cursor yields no row at all.
                if (cursor.moveToFirst()) cursor.getLong(0) else 0L
            } finally {
                cursor.close()
                query.release()
            }
            dao.db.setTransactionSuccessful()
            total
        } finally {
            dao.db.endTransaction()
        }
    }

}
