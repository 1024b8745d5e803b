/*
 * Checks parsing of index statistics JSON, where each index has a primaries section and a total
 * section, each with doc count, deleted count and store size. Three flags choose, per measure,
 * whether primaries or totals are used; by default count and deleted come from primaries and size
 * from total. The tests also cover per-index size maps, filtering, summing per data source, and
 * the shard and index listing wrappers.
 */
package com.esri.arcgis.bds

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import scala.collection.JavaConverters._

class StatsTest {

  private def section(count: Long, deleted: Long, size: Long) =
    s"""{"docs":{"count":$count,"deleted":$deleted},"store":{"size_in_bytes":$size}}"""

  private def index(count: Long, deleted: Long, size: Long) =
    // Total is exactly twice primaries, so every assertion shows its source: index a has primaries
    // 10/1/400 and total 20/2/800.
    s"""{"primaries":${section(count, deleted, size)},"total":${section(2 * count, 2 * deleted, 2 * size)}}"""

  private val statsJson =
    s"""{"_shards":{"total":4,"successful":4,"failed":0},"_all":${index(30, 3, 1000)},
       |"indices":{"a":${index(10, 1, 400)},"b":${index(20, 2, 600)}}}""".stripMargin

  @Test def statsByDefaultAndWithFlags(): Unit = {
    val stats = Stats.build(statsJson)
    assertEquals(IndexShardsStats(4, 4, 0), stats.shards)
    // Defaults take count 30 and deleted 3 from primaries but size 2000 from total.
    assertEquals(IndexStats("_all", 30, 3, 2000), stats.all)
    assertEquals(IndexStats("a", 10, 1, 800), stats.getIndicesAsMap.get("a"))
    // These flags reverse that: count 60 and deleted 6 from total, and size 1000 from primaries.
    val flagged = Stats.build(statsJson, primaryShardsOnlyForCount = false, primaryShardsOnlyForDeleted = false,
      primaryShardsOnlyForSize = true)
    assertEquals(IndexStats("_all", 60, 6, 1000), flagged.all)
    assertEquals(IndexStats("b", 40, 4, 600), flagged.indices("b"))
    // Null input gives null rather than an exception.
    assertNull(Stats.build(null))
    // Missing docs sections and a non-object store value all read as zero.
    assertEquals(IndexStats("c", 0, 0, 0), IndexStats.build("c", Map("primaries" -> Map(), "total" -> Map("store" -> "x"))))
  }

  @Test def sizesFiltersAndSums(): Unit = {
    // The size map defaults to primaries, giving a 400 and b 600; with primaryShardsOnly false, b
    // reads its total of 1200.
    assertEquals(Map("a" -> 400L, "b" -> 600L), Stats.parseStatsToIndicesSizeInBytes(statsJson).asScala.toMap)
    assertEquals(1200L, Stats.parseStatsToIndicesSizeInBytes(statsJson, primaryShardsOnly = false).get("b"))
    val stats = Stats.build(statsJson)
    assertEquals(Set("b"), stats.getIndicesAsMapFilterNot(Array("a")).keySet.asScala.toSet)
    // A null exclusion list keeps both indices.
    assertEquals(2, stats.getIndicesAsMapFilterNot(null).size)
    val dataSourceStats = DataSourceIndexStats("parcels")
    stats.indices.values.foreach(dataSourceStats.add)
    // Summing a and b with default selection gives 30/3/2000, the same as _all; an empty sum is
    // all zeros.
    assertEquals(IndexStats("parcels", 30, 3, 2000), dataSourceStats.sum)
    assertEquals(IndexStats("empty", 0, 0, 0), DataSourceIndexStats("empty").sum)
  }

  @Test def shardAndIndexListings(): Unit = {
    val shards = ShardInfoWrapper.arrayFromJson(
      """[{"index":"a","shard":"0","prirep":"p","state":"STARTED","docs":"10","store":"400","ip":"127.0.0.1","node":"n1"},
        |{"index":"a","shard":"0","prirep":"r","state":"UNASSIGNED","docs":null,"store":null,"ip":null,"node":null}]""".stripMargin)
    // Numeric text becomes numbers, prirep p marks a primary, and null columns become 0 or null.
    assertEquals(Seq(ShardInfo("a", 0, true, "STARTED", 10, 400, "n1"), ShardInfo("a", 0, false, "UNASSIGNED", 0, 0, null)),
      shards.map(_.toInfo).toSeq)
    val listing = """[{"health":"green","status":"open","index":"a","uuid":"u1","pri":"1","rep":"x","docs.count":"10","docs.deleted":"1","store.size":"800","pri.store.size":"400"}]"""
    // The unparsable rep x reads as -1.
    assertEquals(Seq(IndexInfo("green", "open", "a", "u1", 1, -1, 10, 1, 800, 400)),
      IndexInfoWrapper.arrayFromJson(IndexInfoWrapper.normalizeJson(listing)).map(_.toInfo).toSeq)
    // normalizeJson renames dotted keys to camelCase, such as pri.store.size to priStoreSize, and
    // keeps the spacing.
    assertEquals("{\"priStoreSize\" : 1, \"storeSize\" : 2}",
      IndexInfoWrapper.normalizeJson("{\"pri.store.size\" : 1, \"store.size\" : 2}", pretty = true))
    // A non-array JSON value yields null.
    assertNull(ShardInfoWrapper.arrayFromJson("{}"))
    assertEquals("""{"total":1,"successful":1,"failed":0}""", IndexShardsStats(1, 1, 0).toJson)
    // Options left unspecified default to ascending, unique and an empty description.
    assertEquals("""{"name":"idx","fields":"a,b","isAscending":true,"isUnique":true,"description":""}""",
      LayerDefinitionIndex("idx", "a,b").toJson)
  }
}
