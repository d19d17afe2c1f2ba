package com.lanlenex.ninja;

public final class SatelliteInfo {
    private final boolean visible;
    private final boolean used;
    private final float azimuth;
    private final float elevation;
    private final float snr;
    private final int prn;

    /**
     * One satellite of a status report: whether it is visible and used in the fix, its azimuth
     * and elevation in degrees, its signal strength and its number.
     */
    public SatelliteInfo(final boolean visible, final boolean used,
                         final float azimuth, final float elevation,
                         final float snr, final int prn) {
        this.visible = visible;
        this.used = used;
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.snr = snr;
        this.prn = prn;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getElevation() {
        return elevation;
    }

    public int getPrn() {
        return prn;
    }

    public float getSnr() {
        return snr;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isUsed() {
        return used;
    }
}
