/*
 * Holds two connection limits and a socket timeout. The companion object supplies sentinel
 * defaults (-1, -1 and null), which isDefault compares against.
 */
package com.esri.arcgis.bds

import java.time.Duration

import scala.beans.BeanProperty

object ClientSettings {

  @BeanProperty
  val defaultMaxConnTotal: Int = -1

  @BeanProperty
  val defaultMaxConnPerRoute: Int = -1

  @BeanProperty
  val defaultSocketTimeOutDuration: Duration = null

  def getDefault(): ClientSettings = {
    default
  }

  def default: ClientSettings = {
    ClientSettings(defaultMaxConnTotal, defaultMaxConnPerRoute, defaultSocketTimeOutDuration)
  }

  def apply(): ClientSettings = {
    ClientSettings(defaultMaxConnTotal, defaultMaxConnPerRoute, defaultSocketTimeOutDuration)
  }
}

case class ClientSettings(
  @BeanProperty var maxConnTotal: Int,
  @BeanProperty var maxConnPerRoute: Int,
  @BeanProperty var socketTimeOutDuration: Duration) {

  /**
   * True when at least one limit is set. For example, (-1, 5, null) passes, but the default fails
   * whatever its timeout, since the timeout is not checked.
   */
  def hasValidSettings: Boolean = maxConnTotal >= 0 || maxConnPerRoute >= 0

  def isDefault: Boolean = {
    // Scala's == is null-safe, so a null timeout matches the null default.
    maxConnTotal == ClientSettings.defaultMaxConnTotal &&
      maxConnPerRoute == ClientSettings.defaultMaxConnPerRoute &&
      socketTimeOutDuration == ClientSettings.defaultSocketTimeOutDuration
  }
}
