/*
 * Runs the GPS service with a presenter built by wrapping the service instance in
 * TrackServiceImpl.
 */
package com.dranoria.tracks

import com.dranoria.service.GpsService

class TrackService : GpsService(::createPresenter) {

    companion object {
        private fun createPresenter(impl: GpsService): com.dranoria.GpsService {
            return TrackServiceImpl(impl)
        }
    }

}
