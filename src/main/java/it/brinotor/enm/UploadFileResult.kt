package it.brinotor.enm

/**
 * The share service's answer to a file upload: the link to the uploaded file.
 */
data class UploadFileResult(val url: String)
