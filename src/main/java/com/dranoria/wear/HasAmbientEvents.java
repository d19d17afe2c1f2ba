/*
 * Ambient-mode callbacks that MainActivity relays to its tracked fragments.
 */
package com.dranoria.wear;

import android.os.Bundle;

public interface HasAmbientEvents {

  void onEnterAmbient(Bundle ambientDetails);

  void onExitAmbient();

}
