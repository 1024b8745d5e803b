/*
 * Holds a data source's metadata: its fields, free-form properties, timestamp field name, and a
 * list of index names that grows after construction. A read-only wrapper adds a record count and
 * forwards each accessor to the wrapped source.
 */
package com.esri.arcgis.bds

import scala.collection.mutable

case class BDSField(name: String, fieldType: BDSFieldType)

case class DataSource(name: String,
                      layerName: String,
                      fields: Array[BDSField],
                      properties: java.util.Map[String, String],
                      timeStampFieldName: String) {
  /**
   * Lies outside the constructor, so case-class equality ignores it, and a copy starts with no
   * indices.
   */
  private val indicesArray = new mutable.ArrayBuffer[String]()

  def addIndex(indexName: String): Unit = {
    indicesArray.append(indexName)
  }

  /**
   * Returns a new array on each call, so later addIndex calls do not change an array already
   * returned.
   */
  def indices: Array[String] = indicesArray.toArray

  /**
   * Matches the name exactly, case-sensitively; an empty field array gives false.
   */
  def fieldExists(fieldName: String): Boolean = fields.exists(_.name == fieldName)
}

/**
 * A data source with its record count.
 */
class DataSourceEx(dataSource: DataSource, val count: Long) {
  def name: String = dataSource.name

  def layerName: String = dataSource.layerName

  def fields: Array[BDSField] = dataSource.fields

  def indices: Array[String] = dataSource.indices

  def properties: java.util.Map[String, String] = dataSource.properties

  def timeStampFieldName: String = dataSource.timeStampFieldName
}

/**
 * An existing document found by a query, with its field values.
 */
case class QueryResponseItem(fields: java.util.Map[String, Any])
