/*
 * Kinds of datum. The shift code in DatumFactory chooses its formula by this value.
 */
package com.fenbeno.coord;

public enum DatumType {
    threeParamDatum,
    sevenParamDatum,
    wgs84Datum,
    wgs72Datum
}
