package com.fenbeno.geo

/**
 * A point on the map plane, the same value as [Point3D].
 */
typealias Point = Point3D
