/*
 * Defines the failure flag and message each response exposes, and a generic response naming a
 * source and a target. It defaults to success with a null message, and BeanProperty adds
 * Java-style getters.
 */
package com.esri.arcgis.bds

import scala.beans.BeanProperty

trait Response {
  def hasFailed: Boolean

  def failureMessage: String
}

case class GenericResponse(@BeanProperty sourceName: String,
                           @BeanProperty targetName: String,
                           @BeanProperty hasFailed: Boolean = false,
                           @BeanProperty failureMessage: String = null) extends Response
