package com.evlenix.fulidashi.kotlin.util

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.webkit.WebView
import com.android.dx.stock.ProxyBuilder
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler

/**
 * Prints a WebView's page to a PDF file (as ReadingBookFragment does) and tells the listener the file's path, or
 * the error.
 */
object PrintPdfUtil {
    interface OnPrintListener {
        fun onPrintSuccess(path: String)
        fun onPrintError(link: String)
    }

    private var listener: OnPrintListener? = null

    fun setOnPrintListener(listener: OnPrintListener) {
        this.listener = listener
    }

    /** Writes webView's page to parentPath/fileName; the listener hears how it went. */
    @Throws(IOException::class)
    fun printPDFFile(context: Context, webView: WebView, parentPath: String, fileName: String) {
        val dexCache = context.getDir("dex", 0)
        File(parentPath).mkdirs()
        val file = File(parentPath, fileName)
        if (file.exists()) file.delete()
        file.createNewFile()
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)
        val attributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A6)
            .setResolution(PrintAttributes.Resolution("id", Context.PRINT_SERVICE, 300, 300))
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        val adapter = webView.createPrintDocumentAdapter(fileName)
        adapter.onStart()
        val writeCallback = ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback::class.java).dexCache(dexCache)
            .handler(InvocationHandler { _, method, _ ->
                if (method.name == "onWriteFinished") listener?.onPrintSuccess(file.absolutePath)
                else listener?.onPrintError("导出失败")
                adapter.onFinish()
                null
            }).build()
        val layoutCallback = ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback::class.java).dexCache(dexCache)
            .handler(InvocationHandler { _, method, _ ->
                if (method.name == "onLayoutFinished")
                    adapter.onWrite(arrayOf(PageRange.ALL_PAGES), descriptor, CancellationSignal(), writeCallback)
                else listener?.onPrintError("打印失败")
                null
            }).build()
        adapter.onLayout(attributes, attributes, CancellationSignal(), layoutCallback, Bundle())
    }
}
