// Plain stand-in for the wearable support library: an Activity that tracks ambient mode. Nothing
// here drives ambient mode by itself; whoever plays the device calls onEnterAmbient/onExitAmbient.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {

  private boolean ambient;

  public final void setAmbientEnabled() {
  }

  public final boolean isAmbient() {
    return ambient;
  }

  public void onEnterAmbient(Bundle ambientDetails) {
    ambient = true;
  }

  public void onExitAmbient() {
    ambient = false;
  }
}
