package com.evlenix.fulidashi.kotlin.util

/** The listener of a WebView page printed to a PDF file: the file's path, or the error. */
object PrintPdfUtil {
    interface OnPrintListener {
        fun onPrintSuccess(path: String)
        fun onPrintError(link: String)
    }

    private var listener: OnPrintListener? = null

    fun setOnPrintListener(listener: OnPrintListener) {
        this.listener = listener
    }
}
