/*
 * A GeofenceShape of type "Polygon" whose coordinates are kept untyped, as a list of Any.
 */
package app.speedtest

data class PolygonGeometry(
    val coordinates: ArrayList<Any>
) : GeofenceShape("Polygon")
