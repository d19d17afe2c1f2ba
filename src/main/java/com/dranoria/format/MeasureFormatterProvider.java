package com.dranoria.format;

/**
 * Contract of entities that can provide access to a {@link com.dranoria.format.MeasureFormatter}
 */
public interface MeasureFormatterProvider {

    /**
     * @return the unit formatter to use
     */
    MeasureFormatter measureFormatter();

}
