/*
 * Runs a full-screen CameraX camera that records GPS-tagged pictures into a picture stream.
 * onCreate sets up the camera controller, overlay, GPS observer and stream, and makes the activity
 * the model for every toolbar button, so button clicks call back into its CameraXController
 * methods. gpsObserver keeps lastLocation current, and onFrame keeps orientation current.
 * takePicture writes a JPEG to a dated file. When the save completes, processPicture may draw the
 * compass overlay onto the image, then stores location, true-north azimuth, pitch and roll and
 * inserts the picture into the stream. Capture needs onCreate to have resolved pictureStream and
 * onFrame to have set orientation.
 */
package com.dranoria.camerax

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.hardware.GeomagneticField
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.TorchState
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.dranoria.OrientationActivity
import com.dranoria.Preferences
import com.dranoria.pictures.CompassDrawable
import com.dranoria.streams.StreamNode
import com.dranoria.util.StoragePath
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StockIconDef
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.withEditor
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Orientation
import app.binding.CameraxBinding
import java.io.File
import java.io.IOException
import java.util.Date

@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
class CameraActivity : OrientationActivity(), CameraXController {

    private val preferences: Preferences by preferencesFromActivity()
    /**
     * Lazy, so the camera system service is fetched only when getSupportedSizes first needs it.
     */
    private val cameraManager by lazy { getSystemService(Context.CAMERA_SERVICE) as CameraManager }

    /**
     * Set in onCreate, so getSupportedSizes, setZoomRatio, takePicture and setFlashMode must not
     * run before it.
     */
    private lateinit var cameraController: CameraController

    private lateinit var binding: CameraxBinding

    /**
     * Starts as an empty location, so a picture taken before the first GPS update still gets a
     * Location object.
     */
    private var lastLocation: Location = LocationUtils.createEmptyLocation()
    private var pictureStream: StreamNode? = null
    /**
     * Latest orientation from onFrame. It is null until the first frame, and the capture callback
     * requires it to be non-null.
     */
    private var orientation: Orientation? = null
    private var overlay: CompassDrawable? = null
    /**
     * While null, takePicture leaves the controller's capture size unchanged.
     */
    private var targetResolution: Size? = null

    /**
     * Mirrors the stored preference and decides whether processPicture burns the compass overlay
     * into saved images.
     */
    private var saveAugmentation = false

    /**
     * Each GPS data change stores the new location and then pushes that same location to the live
     * overlay and to the GPS button.
     */
    private val gpsObserver = ChangeWatcher(DataKeys.gps.toExpression()) { ex ->
        val location = ex().location
        GpsLog.debug("Received location: ${Date(location.time)}")
        lastLocation = location
        overlay?.onLocationChanged(lastLocation)
        binding.gpsButton.setLocation(lastLocation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding = CameraxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each button keeps this activity as its model and passes it to onModelClick, where its
        // dialogs act on the camera.
        with(binding) {
            shutterButton.setModel(this@CameraActivity)
            flashButton.setModel(this@CameraActivity)
            sizeButton.setModel(this@CameraActivity)
            augmentButton.setModel(this@CameraActivity)
            exposureButton.setModel(this@CameraActivity)
        }

        // The same drawable is updated later by onFrame (orientation) and by gpsObserver
        // (location).
        overlay = CompassDrawable(this).also { binding.overlay.setImageDrawable(it) }

        // Binding to the activity lifecycle lets the controller open and close the camera as the
        // activity starts and stops.
        cameraController = LifecycleCameraController(baseContext).apply {
            bindToLifecycle(this@CameraActivity)
        }
        // The exposure button receives the controller itself, because its dialog works on the
        // camera directly rather than through this model.
        binding.exposureButton.setCamera(cameraController)

        binding.cameraView.controller = cameraController


        // The observer is tied to this lifecycle, so location updates reach the views only while
        // the activity is active.
        gpsObserver.bindLifecycle(this)

        // Slide the tools in from the right
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f
        ).apply {
            // Both slide-ins wait 1000 ms and then run for 400 ms, so the tools and the compass
            // arrive together.
            startOffset = 1000
            duration = 400
        }.also { binding.tools.startAnimation(it) }

        // Slide the compass in from below
        TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.ABSOLUTE, 0f
        ).apply {
            startOffset = 1000
            duration = 400
        }.also { binding.compass.startAnimation(it) }

        // The stream to record into comes from the intent data. It may be absent or fail to
        // resolve, which leads to the fallback below.
        val streamUri = intent.data
        withDataOrNotifyActivity {
            pictureStream = DatastoreManager.fromUri(streamUri, StreamNode::class.java)
            // Fallback: get or create the stock pictures stream, set its style root type to
            // "sequence", save it, and use its root node as the target.
            if (pictureStream == null) {
                pictureStream = StockStreamDef.PICTURES.getOrCreateStream(DatastoreManager.requireDatastore()).let {
                    it.styleObj.withEditor { editor ->
                        editor.setRootAttribute("type", "sequence")
                    }
                    StreamNode.rootOf(it)
                        .also { _ ->
                            it.save()
                        }
                }
            }
            // The live overlay loads whatever overlay belongs to the chosen stream.
            pictureStream?.let { overlay?.loadOverlay(it.uri) }
        }

        binding.shutterButton.visibility = View.VISIBLE

        loadSettings()
    }

    /**
     * Reads the stored flag into saveAugmentation before updateControls refreshes the augment
     * icon.
     */
    private fun loadSettings() {
        saveAugmentation = preferences.isSaveAugemtation
        updateControls()
    }

    private fun updateControls() {
        binding.sizeButton.visibility = View.VISIBLE
        binding.flashButton.visibility = View.VISIBLE
        binding.augmentButton.setAugmentation(saveAugmentation)
    }

    /**
     * The name is "GPSe-" plus date and time plus '.' plus type. For a capture at 14:05:09 the
     * name ends "-140509.jpg".
     */
    private fun createOutputFile(date: Long, type: String): File {
        val filename =
            DateFormat.format("'GPSe-'yyMMdd-kkmmss'.'", date).toString() + type
        return StoragePath.fromPreferences().fileFor(StoragePath.Type.IMAGES, filename)
    }

    /**
     * Called on the main executor once CameraX has written the file. It receives the location,
     * orientation and stream URI captured when the save completed.
     */
    private fun processPicture(
        file: File,
        location: Location,
        orientation: Orientation,
        streamUri: Uri,
        applyOverlay: Boolean
    ) {
        GpsLog.debug("Processing new picture")
        try {
            val before = SystemClock.currentThreadTimeMillis()

            // The stream is looked up again from its URI. If the data store is unavailable, the
            // DataUnavailableException handler below ends processing.
            val streamNode = DatastoreManager.fromUri(streamUri, StreamNode::class.java)!!

            val picture: DomainModel.Picture = if (applyOverlay) {
                // The bitmap must be mutable for the Canvas to draw onto it.
                val bmOptions = BitmapFactory.Options().apply { inMutable = true }
                val bitmap = BitmapFactory.decodeFile(file.absolutePath, bmOptions)
                val canvas = Canvas(bitmap)
                // The overlay is scaled against a 640-pixel-wide reference. A 3200-pixel-wide
                // photo gives a scale of 5.0.
                val scale = canvas.width.toFloat() / 640
                // A separate CompassDrawable is set up with the same stream overlay, orientation
                // and location as the capture, and its bounds cover the whole bitmap before it
                // draws.
                CompassDrawable(this, scale).apply {
                    loadOverlay(streamUri)
                    updateOrientation(orientation)
                    onLocationChanged(location)
                    setBounds(0, 0, bitmap.width, bitmap.height)
                    draw(canvas)
                }
                PictureSupport.createNew(
                    this,
                    file,
                    bitmap,
                    System.currentTimeMillis(),
                    location
                ).also {
                    // Recycled after createNew returns, since the bitmap is not used again here.
                    bitmap.recycle()
                }
            } else {
                PictureSupport.createNew(
                    this,
                    file,
                    System.currentTimeMillis(),
                    location
                )
            }

            // Magnetic declination at the fix's latitude, longitude, altitude and time. It is
            // added to the compass azimuth so the stored azimuth refers to true north.
            val declination = GeomagneticField(
                location.latitude.toFloat(),
                location.longitude.toFloat(), location.altitude.toFloat(), location.time
            ).declination
            orientation.addAzimuth(declination)
            // For example, a magnetic azimuth of 355 plus a declination of 10 gives 365, which is
            // passed to normalizeAngle360.
            picture.azimuth = CoordinateFormatter.normalizeAngle360(orientation.azimuth)
            picture.pitch = CoordinateFormatter.normalizeSignedDegrees(orientation.pitch)

            val exif = ExifInterface(file)
            // An EXIF rotation of 90, 180 or 270 adds that many degrees to the roll; every other value adds nothing.
            val rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            // For example, a sensor roll of 10 with ROTATE_270 gives 280 before
            // normalizeSignedDegrees.
            picture.roll = CoordinateFormatter.normalizeSignedDegrees(
                orientation.roll + when (rotation) {
                    ExifInterface.ORIENTATION_NORMAL -> 0
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            )

            picture.styleObj.edit()
                .setIcon(StockIconDef.CAMERA)
                .commit()

            // The picture goes into the stream first. Geocoding is requested only for GPS or Wi-Fi
            // fixes.
            streamNode.insert(picture)
            if (LocationUtils.isGpsProvider(location) || LocationUtils.isWifiLocation(location)) {
                picture.geocode()
            }

            // currentThreadTimeMillis counts this thread's CPU time, not wall-clock time.
            GpsLog.debug("Completed processing in ${SystemClock.currentThreadTimeMillis() - before}")
        } catch (e: IOException) {
            // None of these handlers deletes the JPEG that CameraX has already written.
            GpsLog.errorWithTrace("Failed to create image", e)
        } catch (e: OutOfMemoryError) {
            MessageSupport.newBuilder(this@CameraActivity)
                .setNameRes(GpsResources.Strings.pictures_oom_title)
                .setDescriptionRes(GpsResources.Strings.pictures_oom)
                .build()
        } catch (e: DataUnavailableException) {
            // Without the data store the picture cannot be recorded
        }
    }

    /**
     * Maps the CameraX camera to its camera2 id and lists that camera's JPEG output sizes. This
     * needs the controller to have a bound camera.
     */
    override fun getSupportedSizes(): List<Size> {
        val cameraInfo = Camera2CameraInfo.from(cameraController.cameraInfo!!)
        val characteristics = cameraManager.getCameraCharacteristics(cameraInfo.cameraId)
        return characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]!!
            .getOutputSizes(ImageFormat.JPEG).toList()
    }

    /**
     * Stores the orientation for the next capture and forwards it to both the live overlay and the
     * compass view.
     */
    override fun onFrame(orientation: Orientation?) {
        this.orientation = orientation
        overlay?.updateOrientation(orientation)
        binding.compass.setOrientation(orientation)
    }

    override fun setZoomRatio(value: Float) {
        cameraController.setZoomRatio(value)
    }

    @OptIn(ExperimentalCamera2Interop::class)
    override fun takePicture() {
        val outputFile = createOutputFile(System.currentTimeMillis(), "jpg")
        // A resolution chosen through setTargetResolution is applied just before each capture.
        targetResolution?.let {
            cameraController.setImageCaptureTargetSize(CameraController.OutputSize(it))
        }

        val outputOptions = ImageCapture.OutputFileOptions.Builder(outputFile).build()
        // Callbacks run on the main executor, so processPicture runs on the UI thread.
        cameraController.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Uses lastLocation and orientation as they are when the save completes, not
                    // when the shutter was pressed.
                    processPicture(
                        outputFile,
                        lastLocation,
                        orientation!!,
                        pictureStream!!.uri,
                        saveAugmentation
                    )
                }

                override fun onError(exception: ImageCaptureException) {
                    GpsLog.errorWithTrace("photo capture failed", exception)
                }
            }
        )
    }

    /**
     * "torch" toggles the torch, while "auto", "on" and "off" set the capture flash mode. Any
     * other string, such as "fill-in" or "red-eye", changes nothing.
     */
    override fun setFlashMode(mode: String) {
        if (mode == "torch") {
            // Turns the torch on only when it currently reads OFF. If torchState has no value yet,
            // the comparison is false and enableTorch(false) is called.
            val torchOn = cameraController.torchState.value == TorchState.OFF
            cameraController.enableTorch(torchOn)
        } else {
            when (mode) {
                "auto" -> cameraController.setImageCaptureFlashMode(ImageCapture.FLASH_MODE_AUTO)
                "on" -> cameraController.setImageCaptureFlashMode(ImageCapture.FLASH_MODE_ON)
                "off" -> cameraController.setImageCaptureFlashMode(ImageCapture.FLASH_MODE_OFF)
            }
        }
    }

    /**
     * Keeps the field and the stored preference in step, then refreshes the augment icon.
     */
    override fun setSaveAugmentation(save: Boolean) {
        saveAugmentation = save
        preferences.isSaveAugemtation = save
        preferences.apply()
        updateControls()
    }

    /**
     * Only stored here, so the size takes effect at the next takePicture.
     */
    override fun setTargetResolution(rotatedSize: Size) {
        targetResolution = rotatedSize
    }

    override fun getResolution(): Size? {
        return targetResolution
    }

    override fun setRotation(rotation: Int) {
        TODO("Not yet implemented")
    }
}
