/*
 * Builds intents that open CameraActivity by its class.
 */
package com.dranoria.util

import com.dranoria.camera.CameraActivity

object CameraActivityIntentFactory : ActivityIntentFactory.ByClass(CameraActivity::class.java)
