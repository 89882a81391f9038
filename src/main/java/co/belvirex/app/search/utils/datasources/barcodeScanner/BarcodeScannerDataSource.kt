/*
 * Reads the barcode scanner entry from the loaded settings and reports whether it is switched on.
 */
package co.belvirex.app.search.utils.datasources.barcodeScanner

import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * The barcode scanner feature, on when the settings enable its integration.
 */
object BarcodeScannerDataSource : BarcodeScannerDataSourceInterface {
    /**
     * Missing settings, a missing entry or a null flag all give false, because only an exact true
     * passes.
     */
    override fun isEnabled() = IntegrationsValues.getIntegration(IntegrationsValues.BARCODE_SCANNER)?.enabled == true
}
