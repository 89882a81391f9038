/*
 * Runs a one-shot camera scan. onCreate arms the view for a single decode and asks for the camera
 * permission if it is missing. onResume starts the camera only when permission is held, and
 * onPause stops it. The first decoded code ends the screen with its text.
 */
package co.belvirex.app.search.modules.barcodeScanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.belvirex.app.search.R
import co.belvirex.utilities.constants.Parameters
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Scans one code with the camera and finishes with RESULT_OK and the code as "scannedCode".
 */
class BarcodeScannerActivity : AppCompatActivity(), BarcodeCallback {

    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner)
        barcodeView = findViewById(R.id.barcodeView)
        // decodeSingle stops decoding after the first result, so barcodeResult runs at most once
        // for each arming.
        barcodeView.decodeSingle(this)
        // Once granted, the screen resumes and the camera starts.
        if (!hasCameraPermission()) {
            // If the user denies the request, the camera stays off, because onResume starts it
            // only when permission is held.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checking here means the camera is never opened without permission.
        if (hasCameraPermission()) barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }

    override fun barcodeResult(result: BarcodeResult) {
        // The code's text is returned under Parameters.SCANNED_CODE for the caller's activity
        // result.
        setResult(RESULT_OK, Intent().putExtra(Parameters.SCANNED_CODE, result.text))
        finish()
    }

    /**
     * Candidate points found during scanning are ignored; only complete results matter.
     */
    override fun possibleResultPoints(resultPoints: List<ResultPoint>) = Unit

    private fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
