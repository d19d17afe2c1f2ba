/*
 * Accumulates satellite entries, keeping running counts of visible and used ones as each is added,
 * plus a validity flag fixed at construction.
 */
package com.lanlenex.ninja

class SatelliteSummary(private val valid: Boolean) {

    private var visibleCount = 0
    private var usedCount = 0
    private val satellites = mutableListOf<SatelliteInfo>()

    fun addSatellite(info: SatelliteInfo) {
        if (info.isVisible) {
            visibleCount++
        }
        if (info.isUsed) {
            usedCount++
        }
        satellites.add(info)
    }

    /**
     * Returns the backing list itself, so it reflects later additions.
     */
    fun getSatellites(): List<SatelliteInfo> {
        return satellites
    }

    fun getVisibleCount(): Int {
        return visibleCount
    }

    fun getUsedCount(): Int {
        return usedCount
    }

    fun isValid(): Boolean {
        return valid
    }

    override fun toString(): String {
        return "SatelliteInfo{vis=$visibleCount,used=$usedCount}"
    }
}
