/*
 * Pairs a file path with a flag for whether to share it.
 */
package com.fennevia.main.model

data class FileDownloadMetaData(val filePath: String, val shouldShare : Boolean)
