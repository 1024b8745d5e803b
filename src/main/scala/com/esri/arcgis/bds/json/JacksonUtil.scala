package com.esri.arcgis.bds.json

import java.{util => ju}

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.{JsonNode, MappingJsonFactory}

/**
  * Jackson utilities
  *
  * The ObjectMapper is thread-safe provided it's fully constructed before use.
  * The JsonFactory is also thread-safe so long as objectMapper.getFactory doesn't change.
  */
object JacksonUtil {

  /**
    * Creates a Json Parser for the string
    *
    * @param json A json string
    * @return A Json Parser
    * @note It is the responsibility of the caller to close the returned JsonParser
    */
  def createParser(json: String): JsonParser = {
    // MappingJsonFactory supplies an ObjectMapper codec, so the parser can read trees and objects.
    // A new factory is made on each call.
    val factory = new MappingJsonFactory()
    factory.createParser(json)
  }

  def parseAsMap(json: String): ju.Map[String, Any] =
    JacksonLike.mapper.readValue(json, classOf[ju.Map[String, Any]])

  def parseAsMap(node: JsonNode): ju.Map[String, Any] =
    JacksonLike.mapper.convertValue(node, classOf[ju.Map[String, Any]])

  def parseAsNode(json: String): JsonNode = JacksonLike.mapper.readTree(json)

  def asText(parentNode: JsonNode, fieldName: String, default: String): String = {
    val node = parentNode.get(fieldName)
    // Both a missing field, where get returns null, and an explicit JSON null yield the default.
    if (node == null || node.isNull) default
    else node.asText(default)
  }

  def asInt(parentNode: JsonNode, fieldName: String, default: Int): Int = {
    val node = parentNode.get(fieldName)
    if (node == null || node.isNull) default
    else node.asInt(default)
  }

  def asLong(parentNode: JsonNode, fieldName: String, default: Long): Long = {
    val node = parentNode.get(fieldName)
    if (node == null || node.isNull) default
    else node.asLong(default)
  }

  def asDouble(parentNode: JsonNode, fieldName: String, default: Double): Double = {
    val node = parentNode.get(fieldName)
    if (node == null || node.isNull) default
    else node.asDouble(default)
  }

  def asBoolean(parentNode: JsonNode, fieldName: String, default: Boolean): Boolean = {
    val node = parentNode.get(fieldName)
    if (node == null || node.isNull) default
    else node.asBoolean(default)
  }

  def elementsAsArray(node: JsonNode): Array[JsonNode] = {
    // Non-container nodes have size 0, so they yield an empty array.
    val array = Array.ofDim[JsonNode](node.size())
    for (index <- array.indices) {
      array(index) = node.get(index)
    }
    array
  }

}
