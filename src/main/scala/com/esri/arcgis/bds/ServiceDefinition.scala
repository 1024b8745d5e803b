/*
 * Records one published service: its name and type, its data source, its definition JSON text, its
 * portal item id, its view flag and its id.
 */
package com.esri.arcgis.bds

case class ServiceDefinition(serviceName: String,
                             serviceType: ServiceType,
                             dataSourceName: String,
                             definitionJson: String,
                             portalItemId: String,
                             isView: Boolean,
                             id: String)
