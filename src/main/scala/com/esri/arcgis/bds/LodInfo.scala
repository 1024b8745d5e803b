package com.esri.arcgis.bds

import com.esri.arcgis.bds.json.Json4sLike
import com.esri.core.geometry.SpatialReference
import org.json4s.JsonAST.JObject

/**
 * The range of levels of detail.
 */
case class Levels(min: Int, max: Int)

case class EsriGeoHash(style: GeoHashStyle, sr: String, lods: Int)

class LodInfo(val geohashField: String,
              val supportsDynamicAggregations: Boolean,
              val hasClusterGeometry: Boolean,
              val lodType: LodType,
              val lodSR: SpatialReference,
              val levels: Levels) {

  /**
   * The geohash this level-of-detail setting stands for, so it is derived and never read back.
   */
  def lodSchema: EsriGeoHash =
    EsriGeoHash(GeoHashStyle.fromString(lodType.name), lodSR.getID.toString, levels.max - levels.min + 1)
}

/**
 * The JSON form of a spatial reference: its wkid.
 */
case class SpatialReferenceWrapper(wkid: Int) {
  def toSpatialReference: SpatialReference = new SpatialReference(wkid)
}

object SpatialReferenceWrapper {
  def fromJObject(obj: JObject): SpatialReferenceWrapper = Json4sLike.fromJObject[SpatialReferenceWrapper](obj)

  def fromSpatialReference(sr: SpatialReference): SpatialReferenceWrapper = SpatialReferenceWrapper(sr.getID)
}
