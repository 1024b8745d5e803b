/*
 * Turns index statistics JSON, with `_shards`, `_all` and per-index `indices` sections, into typed
 * records, and turns tabular per-shard and per-index rows into typed info objects. `Stats.build`
 * parses the text and hands each index's map to `IndexStats.build`, which reads each metric from
 * either the `primaries` or the `total` sub-object. `DataSourceIndexStats` gathers `IndexStats`
 * for one data source and adds them up. The wrapper classes keep every column as a string, and
 * their `toInfo` methods convert those strings to numbers through `SafeCast`.
 */
package com.esri.arcgis.bds

import com.esri.arcgis.bds.json.{Json4sLikable, Json4sLike}
import org.json4s.JsonAST.JObject
import org.json4s.jackson.JsonMethods._
import org.json4s.{DefaultFormats, FieldSerializer, Formats}

import scala.beans.BeanProperty
import scala.collection.JavaConverters._
import scala.collection.mutable

/**
 * Collects the `IndexStats` of several indices under one data source name, in the order they were
 * added.
 */
case class DataSourceIndexStats(dataSourceName: String) {
  private val indicesArray = new mutable.ArrayBuffer[IndexStats]()

  def add(indexStats: IndexStats): Unit = {
    indicesArray.append(indexStats)
  }

  /**
   * `toArray` builds a new array, so callers cannot change the internal buffer through the result.
   */
  def indices = indicesArray.toArray

  /**
   * Adds up each metric across all collected indices and names the total after the data source.
   * Two entries with counts 3 and 4 give a count of 7. With no entries, every metric is 0.
   */
  def sum: IndexStats = {
    val count = indicesArray.map(_.count).sum
    val deleted = indicesArray.map(_.deleted).sum
    val sizeInBytes = indicesArray.map(_.sizeInBytes).sum
    IndexStats(dataSourceName, count, deleted, sizeInBytes)
  }
}

case class Stats(@BeanProperty shards: IndexShardsStats,
                 @BeanProperty all: IndexStats,
                 @BeanProperty indices: Map[String, IndexStats]) {
  def getIndicesAsMap: java.util.Map[String, IndexStats] = indices.asJava

  /**
   * A null or empty exclusion array returns every index. Otherwise any index whose name appears in
   * the array is dropped, for example excluding `["a"]` from keys `a` and `b` leaves only `b`.
   */
  def getIndicesAsMapFilterNot(filterNotIndexNames: Array[String]): java.util.Map[String, IndexStats] =
    if (filterNotIndexNames != null && filterNotIndexNames.nonEmpty) {
      indices.filterNot { case (indexName, _) =>
        filterNotIndexNames.contains(indexName)
      }.asJava
    } else getIndicesAsMap
}

object Stats {
  /**
   * These are the implicit formats that the `extract` and `extractOpt` calls below use to map JSON
   * onto Scala types.
   */
  @transient
  implicit private lazy val formats: Formats = DefaultFormats

  def build(json: String,
            primaryShardsOnlyForCount: Boolean = true,
            primaryShardsOnlyForDeleted: Boolean = true,
            primaryShardsOnlyForSize: Boolean = false): Stats = {
    // A null input gives a null `Stats` instead of a parse.
    if (json == null) null
    else {
      val statsObj = parse(json)
      // A missing `_shards` section leaves `shards` null rather than failing.
      val shards = (statsObj \ "_shards").extractOpt[IndexShardsStats].orNull
      // Build Stats._all
      val allMap = (statsObj \ "_all").extract[Map[String, Any]]
      val all = IndexStats.build("_all", allMap, primaryShardsOnlyForCount, primaryShardsOnlyForDeleted, primaryShardsOnlyForSize)
      // Build Stats.indices Map
      val indicesObj = (statsObj \ "indices").extract[JObject]
      // `JObject.values` turns nested JSON objects into Scala maps, so each index value can be
      // cast to `Map[String, Any]` and passed to `IndexStats.build`.
      val indices = indicesObj.values.map { case (indexName: String, index) =>
        val indexMap = index.asInstanceOf[Map[String, Any]]
        val indexStats = IndexStats.build(indexName, indexMap, primaryShardsOnlyForCount, primaryShardsOnlyForDeleted, primaryShardsOnlyForSize)
        indexName -> indexStats
      }
      Stats(shards, all, indices)
    }
  }

  /**
   * Gives each index's store size from `primaries`, or from `total` when `primaryShardsOnly` is
   * false. A missing index section, stats section or store section throws `NoSuchElementException`
   * from `Map.apply`.
   */
  def parseStatsToIndicesSizeInBytes(statsJson: String,
                                     primaryShardsOnly: Boolean = true): java.util.Map[String, Long] = {
    val indicesObj = (parse(statsJson) \ "indices").extract[JObject]
    val indexSizeInBytesMap = new java.util.HashMap[String, Long]()
    indicesObj.values.foreach { case (indexName: String, index) =>
      val indexMap = index.asInstanceOf[Map[String, Any]]
      val statsFieldName = if (primaryShardsOnly) "primaries" else "total"
      val stats = indexMap(statsFieldName).asInstanceOf[Map[String, Any]]
      val store = stats("store").asInstanceOf[Map[String, Any]]
      val size = store("size_in_bytes")
      // Going through `toString` copes with json4s number types such as `BigInt`. For example,
      // 1024 becomes "1024" and then 1024L.
      val sizeInBytes = size.toString.toLong
      indexSizeInBytesMap.put(indexName, sizeInBytes)
    }
    indexSizeInBytesMap
  }
}

case class IndexStats(@BeanProperty name: String,
                      @BeanProperty count: Long,
                      @BeanProperty deleted: Long,
                      @BeanProperty sizeInBytes: Long)

object IndexStats {
  def build(indexName: String,
            indexMap: Map[String, Any],
            primaryShardsOnlyForCount: Boolean = true,
            primaryShardsOnlyForDeleted: Boolean = true,
            primaryShardsOnlyForSize: Boolean = false): IndexStats = {
    // By default, count and deleted come from `primaries` and size comes from `total`, so replica
    // copies add to the size but not to the document counts.
    val statsFieldNameForCount = if (primaryShardsOnlyForCount) "primaries" else "total"
    val statsFieldNameForDeleted = if (primaryShardsOnlyForDeleted) "primaries" else "total"
    val statsFieldNameForSize = if (primaryShardsOnlyForSize) "primaries" else "total"
    // A missing `primaries` or `total` key throws here, outside the fallback in
    // `getLongChildField`.
    val statsCount = indexMap(statsFieldNameForCount).asInstanceOf[Map[String, Any]]
    val statsDeleted = indexMap(statsFieldNameForDeleted).asInstanceOf[Map[String, Any]]
    val statsSize = indexMap(statsFieldNameForSize).asInstanceOf[Map[String, Any]]

    val count = getLongChildField(statsCount, "docs", "count")
    val deleted = getLongChildField(statsDeleted, "docs", "deleted")
    val sizeInBytes = getLongChildField(statsSize, "store", "size_in_bytes")

    // A metric that cannot be read becomes 0 rather than failing the whole build.
    IndexStats(indexName, count.getOrElse(0L), deleted.getOrElse(0L), sizeInBytes.getOrElse(0L))
  }

  /**
   * Reads objectMap(parentFieldName)(childFieldName) as a Long, None if missing or not numeric.
   * @param objectMap Map
   * @param parentFieldName String
   * @param childFieldName String
   * @return Option[Long]
   */
  private def getLongChildField(objectMap: Map[String, Any],
                                parentFieldName: String,
                                childFieldName: String): Option[Long] = {
    try {
      val parentMap = objectMap(parentFieldName).asInstanceOf[Map[String, Any]]
      // Any failure, such as a missing key, a failed cast or a non-integer text like "5.0", is
      // caught below and gives `None`.
      val value = parentMap(childFieldName).toString.toLong
      Option(value)
    } catch {
      case _: Throwable =>
        None
    }
  }
}

case class IndexShardsStats(@BeanProperty total: Long,
                            @BeanProperty successful: Long,
                            @BeanProperty failed: Long) extends Json4sLike

case class ShardInfoWrapper(index: String,
                            shard: String,
                            prirep: String,
                            state: String,
                            docs: String,
                            store: String,
                            ip: String,
                            node: String) extends Json4sLike {
  def toInfo: ShardInfo =
    // A shard counts as primary only when `prirep` is exactly "p". The values -1 and 0 are the
    // fallbacks passed to `SafeCast` for shard number, docs and store.
    ShardInfo(index, SafeCast.anyAsInt(shard, -1), prirep == "p", state, SafeCast.anyAsLong(docs, 0L), SafeCast.anyAsLong(store, 0L), node)
}

object ShardInfoWrapper extends Json4sLikable[ShardInfoWrapper]

case class ShardInfo(@BeanProperty indexName: String,
                     @BeanProperty shard: Int,
                     @BeanProperty primary: Boolean,
                     @BeanProperty state: String,
                     @BeanProperty docs: Long,
                     @BeanProperty store: Long,
                     @BeanProperty node: String)

case class IndexInfoWrapper(health: String,
                            status: String,
                            index: String,
                            uuid: String,
                            pri: String,
                            rep: String,
                            docsCount: String,
                            docsDeleted: String,
                            storeSize: String,
                            priStoreSize: String) extends Json4sLike {
  def toInfo: IndexInfo =
    // Maps `index` to `name`, `pri` to `primary` and `rep` to `replica`, with -1 as the fallback
    // for the two shard counts and 0 for the four numeric sizes.
    IndexInfo(health, status, index, uuid, SafeCast.anyAsInt(pri, -1), SafeCast.anyAsInt(rep, -1),
      SafeCast.anyAsLong(docsCount, 0), SafeCast.anyAsLong(docsDeleted, 0),
      SafeCast.anyAsLong(storeSize, 0L), SafeCast.anyAsLong(priStoreSize, 0L))
}

object IndexInfoWrapper extends Json4sLikable[IndexInfoWrapper] {
  import org.json4s.FieldSerializer._

  /**
   * Rewrites dotted column keys into the camel-case field names of `IndexInfoWrapper`, so the JSON
   * can be extracted into it.
   */
  def normalizeJson(json: String, pretty: Boolean = false): String = {
    if (pretty)
      // `pri.store.size` must be replaced before `store.size`. Otherwise its tail would be
      // rewritten first, leaving `pri.storeSize`. Pretty mode replaces the text anywhere,
      // including inside values.
      json.replace("docs.count", "docsCount").replace("docs.deleted", "docsDeleted")
      .replace("pri.store.size", "priStoreSize").replace("store.size", "storeSize")
    else
      // Compact mode renames a key only when it is preceded by a comma and followed by a colon. A
      // key that is the first field of an object is left unchanged.
      json.replace(",\"docs.count\":", ",\"docsCount\":").replace(",\"docs.deleted\":", ",\"docsDeleted\":")
        .replace(",\"pri.store.size\":",",\"priStoreSize\":").replace(",\"store.size\":",",\"storeSize\":")
  }

  /**
   * Describes the same renaming in both directions as a json4s field serializer. `renameTo` writes
   * dotted keys on output, and `renameFrom` maps dotted keys back to camel-case fields on input.
   */
  private val rename = FieldSerializer[IndexInfoWrapper](
    renameTo("docsCount", "docs.count") orElse renameTo("docsDeleted", "docs.deleted")
      orElse renameTo("priStoreSize", "pri.store.size") orElse renameTo("storeSize", "store.size"),
    renameFrom("docs.count", "docsCount") orElse renameFrom("docs.deleted", "docsDeleted")
      orElse renameFrom("pri.store.size", "priStoreSize") orElse renameFrom("store.size", "storeSize")
  )
}

case class IndexInfo(@BeanProperty health: String,
                     @BeanProperty status: String,
                     @BeanProperty name: String,
                     @BeanProperty uuid: String,
                     @BeanProperty primary: Int,
                     @BeanProperty replica: Int,
                     @BeanProperty docsCount: Long,
                     @BeanProperty docsDeleted: Long,
                     @BeanProperty storeSize: Long,
                     @BeanProperty priStoreSize: Long)
