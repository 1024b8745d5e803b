package com.esri.arcgis.bds.json

import java.time.Instant

import com.esri.core.geometry.{Geometry, MapGeometry, SpatialReference}
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind._
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.scala.DefaultScalaModule

/**
  * Creates Jackson object mappers.
  */
object JacksonLike {

  /**
    * Feature JSON object mapper that does not pass None-valued properties
    */
  lazy val featureMapperOmitNone: ObjectMapper = buildObjectMapperWithBaseSerializers(
    Option(JsonInclude.Include.CUSTOM), geoJson = false)

  /**
    * Feature JSON object mapper that only passes non-null-valued properties
    */
  lazy val featureMapperSkipNull: ObjectMapper = buildObjectMapperWithBaseSerializers(
    Option(JsonInclude.Include.NON_ABSENT), geoJson = false)

  /**
    * Feature JSON object mapper that passes all properties including those with null values
    */
  lazy val featureMapperWithNull: ObjectMapper = buildObjectMapperWithBaseSerializers(
    None, geoJson = false)

  /**
    * GeoJSON object mapper that does not pass None-valued properties
    */
  lazy val geoJsonMapperOmitNone: ObjectMapper = buildObjectMapperWithBaseSerializers(
    Option(JsonInclude.Include.CUSTOM), geoJson = true)

  /**
    * GeoJSON object mapper that only passes non-null-valued properties
    */
  lazy val geoJsonMapperSkipNull: ObjectMapper = buildObjectMapperWithBaseSerializers(
    Option(JsonInclude.Include.NON_ABSENT), geoJson = true)

  /**
    * GeoJSON object mapper that passes all properties including those with null values
    */
  lazy val geoJsonMapperWithNull: ObjectMapper = buildObjectMapperWithBaseSerializers(
    None, geoJson = true)

  /**
   * Plain mapper with no Scala module and no custom serializers, used by the JacksonUtil parse
   * helpers, so integers read into maps stay Integer or Long rather than BigInteger.
   */
  lazy val mapper = new ObjectMapper()

  /**
    * Builds an Esri Geometry and Instant serialization-capable object mapper
    *
    * @param geoJson When true, serializes Esri geometry to GeoJSON as WGS84, otherwise to Esri JSON
    * @return object mapper
    * @note The caller must choose to omit None values or set them to null, as no choice is made here.
    */
  def buildObjectMapperWithBaseSerializers(
                                            serializationInclusion: Option[JsonInclude.Include],
                                            geoJson: Boolean
                                          ): ObjectMapper = {
    val serializers = buildBaseSerializers(geoJson)
    buildObjectMapper(serializers, serializationInclusion)
  }

  /**
    * Builds an object mapper using the supplied custom serializers
    *
    * @param serializers            Custom serializers
    * @param serializationInclusion Choice to omit None values or set them to null, when Some
    * @return object mapper
    */
  def buildObjectMapper(serializers: SimpleModule, serializationInclusion: Option[JsonInclude.Include]): ObjectMapper = {
    val objectMapper: ObjectMapper = buildObjectMapperWithSerializers(serializers)
    serializationInclusion match {
      // Applies only when a choice is given; None leaves Jackson's default of writing every
      // property, and the Scala module writes None as null.
      case Some(include: JsonInclude.Include) =>
        objectMapper.setSerializationInclusion(include)
        // CUSTOM alone names no filter, so the default inclusion is set with JsonIncludeOmitNone
        // as the value filter. Jackson omits a property when the filter's equals returns true for
        // the value, which drops None but still writes null.
        if (include == JsonInclude.Include.CUSTOM) {
          // omit None but include nulls
          objectMapper.setDefaultPropertyInclusion(JsonInclude.Value.construct(
            JsonInclude.Include.CUSTOM,
            JsonInclude.Include.CUSTOM,
            classOf[JsonIncludeOmitNone],
            null
          ))
        }
      // None passes nulls
      case _ => ;
    }
    objectMapper
  }

  /**
   * Unknown input fields are ignored, and integers read into untyped targets become BigInteger.
   */
  def buildObjectMapperWithSerializers(serializers: SimpleModule): ObjectMapper = {
    new ObjectMapper()
      .registerModule(DefaultScalaModule)
      .registerModule(serializers)
      .configure(SerializationFeature.FAIL_ON_SELF_REFERENCES, false)
      .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
      // serialize dates as strings rather than timestamps
      .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
      .configure(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS, true)
  }

  /**
    * Builds serializers for Esri Geometry and Instant
    *
    * @param geoJson when true, writes Esri geometry as GeoJSON, otherwise Esri JSON
    * @return module holding the serializers
    */
  def buildBaseSerializers(geoJson: Boolean): SimpleModule = {
    // Registered by class, so a Geometry subclass resolves to the Geometry serializer through
    // Jackson's superclass lookup.
    val serializers = new SimpleModule("Serializers")
    serializers.addSerializer(classOf[Instant], new InstantSerializer())
    serializers.addSerializer(classOf[SpatialReference], new SpatialReferenceSerializer())
    serializers.addSerializer(classOf[EsriGeometryTypeWrapper], new EsriGeometryTypeWrapperSerializer())
    if (geoJson) {
      // A bare Geometry carries no spatial reference, so GeoJSON output treats it as WGS84, while
      // MapGeometry keeps its own.
      serializers.addSerializer(classOf[Geometry], new GeoJsonWGS84GeometrySerializer())
      serializers.addSerializer(classOf[MapGeometry], new GeoJsonMapGeometrySerializer())
    } else {
      // Esri JSON output writes a bare Geometry with a null spatial reference and a MapGeometry
      // with its own.
      serializers.addSerializer(classOf[Geometry], new FeatureGeometrySerializer())
      serializers.addSerializer(classOf[MapGeometry], new FeatureMapGeometrySerializer())
    }
    serializers
  }

  /**
   * The default mapper writes nulls and writes None as null.
   */
  def toJson(pojo: AnyRef, objectMapper: ObjectMapper = featureMapperWithNull): String =
    objectMapper.writeValueAsString(pojo)

  /**
   * Inclusion settings only affect writing, so the default mapper choice here changes nothing
   * about reading.
   */
  def fromJson[T](json: java.lang.String, valueType: Class[T], objectMapper: ObjectMapper = featureMapperSkipNull): T =
    objectMapper.readValue(json, valueType)

}
