/*
 * Converts the bds model types to and from JSON with json4s on Jackson. Json4sLike gives any class
 * that mixes it in a toJson that uses the shared formats, and Json4sLikable fixes the element type
 * so that a subclass can forward to the object's helpers. The object builds a single Formats from
 * DefaultFormats, serializers for the enums, and hand-written readers and writers for DataSource,
 * DataSourceEx, LodInfo, EsriGeoHash and ServiceDefinition. Every helper in the object picks up
 * that implicit formats, so a type that needs custom handling works only once its serializer is
 * added there. toAny turns a parsed JValue into a plain value.
 */
package com.esri.arcgis.bds.json

import java.time.temporal.ChronoUnit

import com.esri.arcgis.bds._
import org.apache.commons.lang3.StringUtils
import org.json4s.JsonDSL._
import org.json4s.jackson.JsonMethods._
import org.json4s.jackson.Serialization
import org.json4s.{CustomSerializer, DefaultFormats, Extraction, Formats, JBool, JDecimal, JDouble, JInt, JNothing, JNull, JObject, JString, JValue}

import scala.collection.JavaConversions
import scala.reflect.ClassTag

trait Json4sLike extends Serializable {
  /**
   * Writes the runtime object, so a custom serializer applies whenever this is one of the handled
   * types.
   */
  def toJson: String = Serialization.write(this)(Json4sLike.formats)
}

/**
 * The Manifest of T lets the forwarders below extract T without the caller naming the type.
 */
abstract class Json4sLikable[T <: Json4sLike](implicit val formats: Formats = Json4sLike.formats, manifest: Manifest[T]) {

  def arrayToJson(array: Array[T], default: String = null): String = Json4sLike.arrayToJson(array, default)

  /**
   * Gives default when json is null or empty, or when it does not extract as an array.
   */
  def arrayFromJson(json: String, default: Array[T] = null): Array[T] = Json4sLike.arrayFromJson[T](json, default)

  def arrayFromJsonOpt(json: String): Option[Array[T]] = Json4sLike.arrayFromJsonOpt[T](json)

  /**
   * Throws on a parse or extraction failure, where fromJsonOpt would give None.
   */
  def fromJson(json: String): T = Json4sLike.fromJson[T](json)

  def fromJsonOpt(json: String): Option[T] = Json4sLike.fromJsonOpt[T](json)
}

/** JSON conversions
  *
  */
object Json4sLike extends Serializable {

  /**
   * Reads a JSON string with Enum.valueOf on E's runtime class, so the text must match a constant
   * name exactly, or valueOf throws. For example "DAYS" becomes ChronoUnit.DAYS. Writing emits
   * name(), so a round trip keeps the constant.
   */
  class EnumSerializer[E <: Enum[E]](implicit ct: Manifest[E]) extends CustomSerializer[E](format => ( {
    case JString(name) =>
      Enum.valueOf(ct.runtimeClass.asInstanceOf[Class[E]], name)
  }, {
    case ev: E => JString(ev.name())
  })) with Serializable

  /** Serializer for [[com.esri.arcgis.bds.DataSource]]
    */
  class DataSourceSerializer extends CustomSerializer[DataSource](format => ( {
    // Every key except timeStampFieldName is required, and extract throws when one is missing. A
    // missing timeStampFieldName becomes "---timestamp---". Indexes are applied after construction
    // through addIndex, in list order.
    case jsonObj: JObject =>
      val name = (jsonObj \ "name").extract[String]
      val layerName = (jsonObj \ "layerName").extract[String]
      val fields = (jsonObj \ "fields").extract[Array[BDSField]]
      val indexes = (jsonObj \ "indexes").extract[List[String]]
      val properties = (jsonObj \ "properties").extract[Map[String, String]]
      val timeStampFieldName = (jsonObj \ "timeStampFieldName").extractOpt[String].getOrElse("---timestamp---")
      val ds = DataSource(name, layerName, fields, JavaConversions.mapAsJavaMap(properties), timeStampFieldName)
      indexes.foreach(idx => ds.addIndex(idx))
      ds
  }, {
    // Writes indices under the key "indexes" to match the reader. The Java properties map is
    // turned into an immutable Scala map so that decompose emits a JSON object.
    case x: DataSource =>
      ("name" -> x.name) ~
        ("layerName" -> x.layerName) ~
        ("fields" -> Extraction.decompose(x.fields)) ~
        ("indexes" -> Extraction.decompose(x.indices)) ~
        ("properties" -> Extraction.decompose(JavaConversions.mapAsScalaMap(x.properties).toMap)) ~
        ("timeStampFieldName" -> x.timeStampFieldName)
  })) with Serializable

  /** Serializer for [[com.esri.arcgis.bds.DataSourceEx]]
    */
  class DataSourceExSerializer extends CustomSerializer[DataSourceEx](format => ( {
    // Builds a DataSource exactly as the DataSource reader does, then wraps it with a required
    // count read as a Long.
    case jsonObj: JObject =>
      val name = (jsonObj \ "name").extract[String]
      val layerName = (jsonObj \ "layerName").extract[String]
      val fields = (jsonObj \ "fields").extract[Array[BDSField]]
      val indexes = (jsonObj \ "indexes").extract[List[String]]
      val properties = (jsonObj \ "properties").extract[Map[String, String]]
      val timeStampFieldName = (jsonObj \ "timeStampFieldName").extractOpt[String].getOrElse("---timestamp---")
      val ds = DataSource(name, layerName, fields, JavaConversions.mapAsJavaMap(properties), timeStampFieldName)
      indexes.foreach(idx => ds.addIndex(idx))
      val count = (jsonObj \ "count").extract[Long]
      new DataSourceEx(ds, count)
  }, {
    case x: DataSourceEx =>
      ("name" -> x.name) ~
        ("layerName" -> x.layerName) ~
        ("fields" -> Extraction.decompose(x.fields)) ~
        ("indexes" -> Extraction.decompose(x.indices)) ~
        ("properties" -> Extraction.decompose(JavaConversions.mapAsScalaMap(x.properties).toMap)) ~
        ("timeStampFieldName" -> x.timeStampFieldName) ~
        ("count" -> x.count)
  })) with Serializable

  /** Serializer for [[LodInfo]]
    */
  class LodInfoSerializer extends CustomSerializer[LodInfo](format => ( {
    // geohashField falls back to "Geohash". lodSR is read as a raw JObject and goes through
    // SpatialReferenceWrapper to become a spatial reference.
    case jsonObj: JObject =>
      val geohashField = (jsonObj \ "geohashField").extractOpt[String].getOrElse("Geohash")
      val supportsDynamicAggregations = (jsonObj \ "supportsDynamicAggregations").extract[Boolean]
      val hasClusterGeometry = (jsonObj \ "hasClusterGeometry").extract[Boolean]
      val lodType = (jsonObj \ "lodType").extract[String]
      val lodSR = (jsonObj \ "lodSR").extract[JObject]
      val levels = (jsonObj \ "levels").extract[Levels]
      val srWrapper = SpatialReferenceWrapper.fromJObject(lodSR)
      new LodInfo(geohashField, supportsDynamicAggregations, hasClusterGeometry,
        LodType.fromString(lodType), srWrapper.toSpatialReference, levels)
  }, {
    // Also writes lodSchema, which the reader above does not take, so that value is not restored
    // when parsing.
    case x: LodInfo =>
      ("geohashField" -> x.geohashField) ~
        ("supportsDynamicAggregations" -> x.supportsDynamicAggregations) ~
        ("hasClusterGeometry" -> x.hasClusterGeometry) ~
        ("lodType" -> x.lodType.toString) ~
        ("lodSR" -> Extraction.decompose(SpatialReferenceWrapper.fromSpatialReference(x.lodSR))) ~
        ("levels" -> Extraction.decompose(x.levels)) ~
        ("lodSchema" -> Extraction.decompose(x.lodSchema))
  })) with Serializable

  /** Serializer for [[com.esri.arcgis.bds.EsriGeoHash]]
    */
  class EsriGeoHashSerializer extends CustomSerializer[EsriGeoHash](format => ( {
    case jsonObj: JObject =>
      val style = (jsonObj \ "style").extract[String]
      // sr may arrive as text or as a number. The String extraction is tried first, and if it
      // fails the Int reading is used with its decimal text, so 4326 becomes "4326".
      val sr = (jsonObj \ "sr").extractOpt[String].getOrElse((jsonObj \ "sr").extract[Int].toString)
      val lods = (jsonObj \ "lods").extract[Int]
      new EsriGeoHash(GeoHashStyle.fromString(style), sr, lods)
  }, {
    case x: EsriGeoHash =>
      ("style" -> x.style.toString) ~
        ("sr" -> x.sr) ~
        ("lods" -> x.lods)
  })) with Serializable

  /** Serializer for [[ServiceDefinition]]
    */
  class ServiceDefinitionSerializer extends CustomSerializer[ServiceDefinition](format => ( {
    case jsonObj: JObject =>
      val serviceName = (jsonObj \ "serviceName").extract[String]
      val serviceType = (jsonObj \ "serviceType").extract[String]
      val dataSourceName = (jsonObj \ "dataSourceName").extract[String]
      val definitionJson = (jsonObj \ "definitionJson").extract[String]
      // portalItemId and id become null when absent, and isView becomes false.
      val portalItemId = (jsonObj \ "portalItemId").extractOpt[String].orNull
      val isView = (jsonObj \ "isView").extractOpt[Boolean].getOrElse(false)
      val id = (jsonObj \ "id").extractOpt[String].orNull
      new ServiceDefinition(serviceName, ServiceType.fromString(serviceType), dataSourceName, definitionJson,
        portalItemId, isView, id)
  }, {
    case x: ServiceDefinition =>
      // A null id is written as an explicit JSON null so that the key is always present. Otherwise
      // the id string is written.
      if (x.id == null) {
        ("serviceName" -> x.serviceName) ~
          ("serviceType" -> x.serviceType.toString) ~
          ("dataSourceName" -> x.dataSourceName) ~
          ("definitionJson" -> x.definitionJson) ~
          ("portalItemId" -> x.portalItemId) ~
          ("isView" -> x.isView) ~
          ("id" -> org.json4s.JNull)
      } else {
        ("serviceName" -> x.serviceName) ~
          ("serviceType" -> x.serviceType.toString) ~
          ("dataSourceName" -> x.dataSourceName) ~
          ("definitionJson" -> x.definitionJson) ~
          ("portalItemId" -> x.portalItemId) ~
          ("isView" -> x.isView) ~
          ("id" -> x.id)
      }
  })) with Serializable

  /**
   * Custom serializers added here are what make toJson and every helper below handle these types
   * and enums.
   */
  implicit val formats: Formats = DefaultFormats + new EnumSerializer[EsriGeometryType] +
    new EnumSerializer[ObjectIdStrategy] + new EnumSerializer[RollingIndexStrategy] +
    new EnumSerializer[BDSFieldType] + new EnumSerializer[TriangleOrientation] +
    new EnumSerializer[GeoHashStyle] + new EnumSerializer[ChronoUnit] +
    new EnumSerializer[ServiceType] + new DataSourceSerializer + new DataSourceExSerializer +
    new LodInfoSerializer + new EsriGeoHashSerializer + new ServiceDefinitionSerializer

  /**
   * Null input gives default, which is null unless supplied.
   */
  def ListToJson[T](list: List[T], default: String = null): String = {
    if (list == null) default
    else
      Serialization.write(list)
  }

  /**
   * Null input gives default, which is null unless supplied.
   */
  def SeqToJson[T](seq: Seq[T], default: String = null): String = {
    if (seq == null) default
    else
      Serialization.write(seq)
  }

  /**
   * Null input gives default, which is null unless supplied.
   */
  def arrayToJson[T](array: Array[T], default: String = null): String = {
    if (array == null) default
    else
      Serialization.write(array)
  }

  /**
   * Throws when the text is malformed or does not fit T.
   */
  def fromJson[T](json: String)(implicit manifest: Manifest[T]): T = {
    parse(json).extract[T]
  }

  def fromJsonOpt[T](json: String)(implicit manifest: Manifest[T]): Option[T] = {
    // Null or empty text gives None. Non-empty malformed text still makes parse throw, and only
    // extraction failures become None.
    if (StringUtils.isEmpty(json)) None
    else parse(json).extractOpt[T]
  }

  def arrayFromJsonOpt[T <: Json4sLike](json: String)(implicit manifest: Manifest[Array[T]]): Option[Array[T]] = {
    if (StringUtils.isEmpty(json)) None
    else parse(json).extractOpt[Array[T]]
  }

  /**
   * Falls back to default in every case where arrayFromJsonOpt gives None.
   */
  def arrayFromJson[T <: Json4sLike](json: String, default: Array[T])(implicit manifest: Manifest[Array[T]], classTag: ClassTag[T]): Array[T] = {
    val opt = arrayFromJsonOpt[T](json)
    opt getOrElse default
  }

  /**
   * Uses the object's formats, so the custom serializers apply to obj.
   */
  def fromJObject[T](obj: JObject)(implicit manifest: Manifest[T]): T = {
    Extraction.extract(obj)
  }

  def fromJObjectOpt[T](obj: JObject)(implicit manifest: Manifest[T]): Option[T] = {
    Extraction.extractOpt(obj)
  }

  /**
   * Maps a JValue to a plain value. Null and missing give null, booleans and strings stay as they
   * are, and numbers are narrowed as shown below.
   */
  def toAny(json: JValue): Any = {
    try {
      json match {
        case JNull | JNothing => null
        case JBool(value) => value
        case JDouble(num) => num
        // Integers come back as Int, or as Long or BigInt when outside the Int range.
        case JInt(num) => if (num.isValidInt) num.toInt else if (num.isValidLong) num.toLong else num
        case JDecimal(num) =>
          // A whole decimal within Long range becomes a Long, so 12.0 gives 12L. Otherwise a value
          // exact as a Float becomes a Float, so 0.5 gives 0.5f. Anything else stays a BigDecimal.
          if (num.isValidLong) num.toLong
          else if (num.isDecimalFloat) num.toFloat
          else num
        case JString(str) => str
        case _ =>
          // Objects and arrays give the text of their Scala collection values, such as Map(a ->
          // 1), not JSON.
          json.values.toString
      }
    } catch {
      // Any failure during conversion yields null instead of an exception.
      case _: Throwable => null
    }
  }
}
