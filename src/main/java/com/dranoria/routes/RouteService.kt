/*
 * GpsService subclass whose handler factory wraps the given service in RouteServiceImpl.
 */
package com.dranoria.routes

import com.dranoria.service.GpsService

class RouteService : GpsService(::createHandler)

private fun createHandler(service: GpsService) = RouteServiceImpl(service)
