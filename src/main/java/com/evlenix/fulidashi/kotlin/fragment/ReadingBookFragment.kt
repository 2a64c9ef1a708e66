/*
 * Fetches a book's HTML content from the server and shows it in a WebView. It then exports that
 * rendering to a PDF file through the WebView's print adapter and shows the PDF in a horizontally
 * paged PDFView. Control runs from initView to getContent, then after a 500 ms delay to
 * printPDFFile, through the layout callback to onLayoutSuccess, and through the write callback to
 * onPrintSuccess and initPdfView. The print result callbacks are built as runtime-generated proxy
 * subclasses whose InvocationHandler decides what to do from the name of the called method.
 * printPDFFile sets file, descriptor, printAdapter, ranges and dexCacheFile, and onLayoutSuccess
 * reads them later, so that order must hold.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.android.dx.stock.ProxyBuilder
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.evlenix.fulidashi.InterestGrandApplication
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.LogUtilLi
import com.evlenix.fulidashi.utils.SPUtils
import com.evlenix.fulidashi.utils.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.HashMap
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

class ReadingBookFragment : BasicFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_reading_book
    }

    /**
     * Filled from shared preferences in getContent and sent as UserID; a missing preference gives
     * an empty string.
     */
    private var userId: String = ""
    /**
     * Read from the "bookId" argument; when it is null, the request sends an empty Bookid.
     */
    private var articleId: String? = null
    /**
     * Set to all pages in printPDFFile and handed to onWrite, so the whole rendered document is
     * written.
     */
    private var ranges: Array<PageRange>? = null
    /**
     * Assigned in printPDFFile before any callback runs; the write callback reads its path to open
     * the finished PDF.
     */
    private lateinit var file: File
    /**
     * Read-write handle on the output file; onWrite writes the PDF bytes into it.
     */
    private var descriptor: ParcelFileDescriptor? = null
    private var printAdapter: PrintDocumentAdapter? = null
    private lateinit var progress: LoadingOrErrorView
    private lateinit var pdfView: PDFView
    private lateinit var webView: WebView
    /**
     * Private directory where ProxyBuilder writes the generated callback classes; both proxy
     * factories need it to exist.
     */
    private var dexCacheFile: File? = null
    /**
     * Becomes part of the output file name, for example index 3 gives test3.pdf, so exports with
     * the same index overwrite each other.
     */
    private var index: Int? = 0

    override fun initView(view: View) {
        articleId = arguments?.getString("bookId")
        // With no arguments this is null, and the file name becomes testnull.pdf.
        index = arguments?.getInt("index", 0)
        progress = view.findViewById<LoadingOrErrorView>(R.id.progress)
        pdfView = view.findViewById<PDFView>(R.id.pdf_view)
        webView = view.findViewById<WebView>(R.id.wv)
        // JavaScript and DOM storage are enabled so the fetched HTML can run its scripts; zoom
        // works by gesture with the on-screen controls hidden.
        webView.settings.apply {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            setSupportZoom(true)//打开缩放功能
            builtInZoomControls = true//设置内置的缩放控件
            displayZoomControls = false//隐藏控制条
            domStorageEnabled = true  //设置dom
        }
        // Runs after all views are found, because the network callback uses progress and webView.
        getContent()
    }

    private fun getContent() {
        val sp = SPUtils.getInstance(activity).sp
        userId = sp.getString("userid", "").toString()
        val params = HashMap<String, String>().apply {
            put("Bookid", articleId ?: "")
            put("UserID", userId)
        }
        progress.showLoading()
        // Asynchronous POST; the result arrives in the callback below, and initView returns at
        // once.
        OkHttpUtils.post().url("http://app-api.example/api/GetBookContent").params(params).build()
            .execute(object : StringCallback() { //execute是异步执行
                //请求网络失败
                override fun onError(call: Call, e: Exception, id: Int) {
                    // Only a toast is shown here; the loading view is not changed.
                    ToastUtil.showToastWithNetError(activity)
                }

                //请求网络成功
                override fun onResponse(response: String, id: Int) {
                    LogUtilLi.getInstance().logger("response", response)
                    try {
                        // The response must be JSON with a boolean IsSuccess and a Content string
                        // that is itself JSON holding the HTML in ContentText; when IsSuccess is
                        // false nothing further happens.
                        var jsonObject = JSONObject(response)
                        if (jsonObject.getBoolean("IsSuccess")) {
                            var data = jsonObject.getString("Content")
                            var baseData = JSONObject(data)
                            var getContent = baseData.getString("ContentText")
                            // The base URL lets relative image and link paths in the HTML resolve
                            // against the upload folder.
                            webView.loadDataWithBaseURL(
                                "http://app-files.example/UploadFile",
                                getContent,
                                "text/html",
                                "utf-8",
                                null
                            )
                            // Handler() binds to the looper of the thread running onResponse, so
                            // the delayed export runs on that same thread.
                            val handler = Handler()
                            // 等待WebView渲染内容后再导出为PDF
                            handler.postDelayed({
                                // When external storage is not mounted, export is skipped and the
                                // loading view stays up, even though the target directory is
                                // internal files storage.
                                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                    val mInstance: Context = InterestGrandApplication.mInstance
                                    // The target path is the app files directory plus
                                    // fulidashiBook, for example
                                    // .../files/fulidashiBook//test0.pdf, where File accepts the
                                    // doubled separator.
                                    printPDFFile(
                                        mInstance,
                                        webView, activity?.filesDir.toString() + File.separator + "fulidashiBook/",
                                        "test$index.pdf"
                                    )
                                    // The WebView is hidden as soon as export starts; the PDFView
                                    // takes its place after the write finishes.
                                    webView.visibility = View.GONE
                                }
                            }, 500)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Opens the exported file at page 0, fits each page to the width, and snaps one page per
     * swipe; the page-change and error listeners do nothing.
     */
    private fun initPdfView(filePath: String) {
        pdfView.visibility = View.VISIBLE
        pdfView.setMaxZoom(1.0f)
        pdfView.fromFile(File(filePath))
            .defaultPage(0)
            .onPageChange { page, pageCount ->

            }//设置翻页监听
            .enableAnnotationRendering(false)
            .enableAntialiasing(true)  //提高显示清晰度
            .swipeHorizontal(true)     //设置pdf文档滑动的方向
            .spacing(0)
            .onPageError { page, t ->   //出现错误的监听

            }
            .pageFitPolicy(FitPolicy.WIDTH)
            .pageSnap(true)//是否一整页一整页翻页还是平滑翻页 画面连贯性
            .pageFling(false)//是否只能单页翻页 与上条命令结合为true的时候翻页只能翻一页不能缩放
            .autoSpacing(true)   //调节跳转效果
            .load();
        // load() starts rendering, and the progress view is hidden right away rather than when
        // rendering completes.
        progress.visibility = View.GONE

    }

    private fun onPrintSuccess(filePath: String) {
        initPdfView(filePath)
    }

    /**
     * The message is ignored; the only visible effect is hiding the progress view.
     */
    private fun onPrintError(message: String) {
        progress.visibility = View.GONE
    }


    /**
     * 用WebView的PrintDocumentAdapter把内容导出为pdf文件
     * @param context：上下文
     * @param webView 要导出内容的WebView
     * @param parentPath:PDF文件的存放路径
     * @param fileName:PDF文件名
     */
    fun printPDFFile(
        context: Context,
        webView: WebView,
        parentPath: String,
        fileName: String
    ) {
        // Below KitKat the method does nothing and calls no callback, so the progress view
        // remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Mode 0 makes an app-private directory that ProxyBuilder can write generated classes
            // into.
            dexCacheFile = context.getDir("dex", 0)
            if (!dexCacheFile!!.exists())
                dexCacheFile?.mkdir()

            /**********************创建PDF文档************************/
            try {
                //创建对应的文件夹
                val parentPathFile = File(parentPath)
                if (!parentPathFile.exists())
                    // mkdir creates only the last level, which works because the files directory
                    // already exists.
                    parentPathFile.mkdir()

                //创建PDF文档目录(或新建PDF文档的路径)
                file = File("$parentPath/$fileName")

                //如果PDF文档已存在，就删除它，然后再新建
                if (file.exists())
                    // Deleting first ensures a shorter new export leaves no bytes from an earlier
                    // file with the same name.
                    file.delete()
                file.createNewFile()   //新建一个PDF文件。

                //得到PDF文档句柄
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)

                /***********************创建PrintAttributes************************/
                val printAttributes = PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A6)
                    .setResolution(PrintAttributes.Resolution("id", Context.PRINT_SERVICE, 300, 300))
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()

                /***********************创建PrintDocumentAdapter转换器************************/
                ranges = arrayOf(PageRange.ALL_PAGES)
                printAdapter = webView.createPrintDocumentAdapter("test")

                /***********************开始真正的打印事件************************/
                printAdapter!!.onStart()//通知Adapter开始打印任务

                val layoutCancellationSignal = CancellationSignal()  //用于标记打印活动的取消
                printAdapter!!.onLayout(
                    printAttributes,
                    printAttributes,
                    layoutCancellationSignal,
                    getLayoutResultCallback(object : InvocationHandler {
                        override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
                            // onLayoutFinished leads on to writing; any other method routed to the
                            // proxy, such as a failed or cancelled layout, counts as a print
                            // error.
                            if (method.name == "onLayoutFinished") {
                                onLayoutSuccess(context)
                            } else {
                                onPrintError("打印失败")
                            }
                            // The callback methods return void, so null is the only return value
                            // the proxy needs.
                            return null
                        }
                    }, dexCacheFile!!.absoluteFile),
                    Bundle()
                )
            } catch (e: IOException) {
                // This catches IOException from file creation, opening the descriptor, or building
                // the proxy; the export then stops silently.
                e.printStackTrace()
            }

        }
    }

    /**
     * onLayout成功之后的回调
     * @param context
     */
    @Throws(IOException::class)
    private fun onLayoutSuccess(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val printCancellationSignal = CancellationSignal()  //用于标记打印活动的取消

            val writeCallback = getWriteResultCallback(object : InvocationHandler {
                override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
                    // onWriteFinished means the descriptor now holds the PDF, so it is opened for
                    // display; any other callback is treated as an export failure.
                    if (method.name == "onWriteFinished") {
                        onPrintSuccess(file.absolutePath)
                        Log.e(
                            "onLayoutSuccess",
                            "onLayoutSuccess-dexCacheFile->" + dexCacheFile!!.absolutePath
                        )
                        Log.e("onLayoutSuccess", "onLayoutSuccess-file->" + file.absolutePath)
                    } else {
                        onPrintError("导出失败")
                        Log.e("onLayoutFailure", "onLayoutFailure")
                    }
                    return null
                }
            }, dexCacheFile!!.absoluteFile)

            try {
                // Writes all pages into the descriptor from printPDFFile; only
                // IllegalStateException is caught here.
                printAdapter!!.onWrite(ranges, descriptor, printCancellationSignal, writeCallback)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        } else {
            ToastUtil.showToast(context, "当前系统不支持该功能")
        }
    }

    /**
     * 创建LayoutResultCallback的动态代理对象
     */
    @Throws(IOException::class)
    fun getLayoutResultCallback(
        invocationHandler: InvocationHandler,
        dexCacheDir: File
    ): PrintDocumentAdapter.LayoutResultCallback {
        // ProxyBuilder generates a subclass into dexCacheDir at runtime that sends each
        // overridable call to the handler; build throws IOException if generation fails.
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback::class.java)
            .dexCache(dexCacheDir).handler(invocationHandler).build()
    }

    /**
     * 创建WriteResultCallback的动态代理对象
     */
    @Throws(IOException::class)
    fun getWriteResultCallback(
        invocationHandler: InvocationHandler,
        dexCacheDir: File
    ): PrintDocumentAdapter.WriteResultCallback {
        // Same mechanism as the layout callback, here producing the WriteResultCallback that
        // onWrite reports to.
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback::class.java)
            .dexCache(dexCacheDir).handler(invocationHandler).build()
    }
}
