/*
 * Five int constants, valued 1 through 5, for code that references or implements this interface.
 */
package com.dranoria;

public interface LevelCodes {

    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;
    int LEVEL_5 = 5;

}
