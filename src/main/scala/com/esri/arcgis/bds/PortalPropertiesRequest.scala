/*
 * Carries four mutable text properties, with getters and setters generated by BeanProperty.
 */
package com.esri.arcgis.bds

import scala.beans.BeanProperty

case class PortalPropertiesRequest(
  @BeanProperty var description: String,
  @BeanProperty var serviceDescription: String,
  @BeanProperty var capabilities: String,
  @BeanProperty var title: String) {

}
