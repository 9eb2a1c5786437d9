/*
 * Declares the upload states; inserting or reordering constants would shift every later code.
 */
package it.brinotor.settings

/**
 * The engine's log-upload states, in the order of its codes.
 */
enum class UploadStatus {
    eIDLE, eBUSY, eNOTHING_TO_UPLOAD, eOFFLINE, eFAILURE, eSUCCESS
}
