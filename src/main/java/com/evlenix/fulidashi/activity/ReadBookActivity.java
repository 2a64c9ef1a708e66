/*
 * Fetches a book's HTML content for the id passed in the launching Intent and hands a tag-stripped
 * copy to ReadingActivity, closing itself once that screen starts. initview reads the extras,
 * configures the WebView and calls getContent. On a successful response, getContent parses a JSON
 * string nested inside the outer JSON, then renders and forwards the text. A PDF path also exists:
 * initPdfView swipes horizontally between pages and, at the first or last page, moves the shared
 * index field to a neighbouring test<index>.pdf under the app's files directory. The activity
 * registers with PrintPdfUtil so print errors hide the loading view.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.kotlin.util.PrintPdfUtil;
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView;
import com.evlenix.fulidashi.readbook.ReadingActivity;
import com.evlenix.fulidashi.readbook.model.Book;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//阅读书籍
public class ReadBookActivity extends Activity implements PrintPdfUtil.OnPrintListener {
    /**
     * Intent extra keys under which callers put the book id, the header title and the starting
     * article index.
     */
    public final static String ARTICLE_ID = "article_id";
    public final static String TITLE = "title";
    public final static String ARTICLE_INDEX = "article_index";
    private final Context MY_CONTEXT = this;
    private PDFView pdfView;

    private String userId;
    private String articleId;
    private String title;

    private WebView wv;
    String regFormat = "\\s*|\t|\r|\n";
    /**
     * Matches any run from '<' to the next '>', so replacing matches with an empty string drops
     * every HTML tag and keeps the text between tags.
     */
    private String regTag = "<[^>]*>";

    private final String BASE_URL = "http://192.168.1.205:8090/UploadFile";
    /**
     * 当前文章的index
     */
    private int index;

    /**
     * Loading overlay, shown by getContent and hidden on a successful response, on a
     * server-reported failure, after a PDF load is queued, or on a print error.
     */
    private LoadingOrErrorView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_book);
        initview();

    }

    private void initview() {
        findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadBookActivity.this.finish();
            }
        });
        TextView tvCenterTitle = findViewById(R.id.tv_center_title);
        pdfView = findViewById(R.id.pdf_view);
        progress = findViewById(R.id.progress);

        // Without an Intent or an article id the method returns early, so the WebView is not
        // configured and no request is sent.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra(TITLE);
        tvCenterTitle.setText("" + title);
        articleId = intent.getStringExtra(ARTICLE_ID);
        if (TextUtils.isEmpty(articleId)) return;
        wv = findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        getContent();
        // When the extra is absent, index starts at 0.
        index = getIntent().getIntExtra(ARTICLE_INDEX, 0);

        // The listener is registered only on the path where an article id was supplied, so print
        // callbacks reach this activity only then.
        PrintPdfUtil.INSTANCE.setOnPrintListener(this);

    }

    /**
     * Opens the file from page 0 with one page per horizontal snap, fitted to width with zoom
     * capped at 1. It hides the loading view right after queueing the load.
     */
    private void initPdfView(String path) {
        pdfView.setVisibility(View.VISIBLE);
        pdfView.setMaxZoom(1);
        pdfView.fromFile(new File(path))
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        LogUtilLi.getInstance().logger("offset->", positionOffset + "");
                        // 滑到首页或末页时切换到上一篇或下一篇
                        if (page == pdfView.getPageCount() - 1 || page == 0) {
                            if (Math.abs(positionOffset) >= 0.5) {
                                if (page == 0) {
                                    // Going back stops at 0. Going forward, index 2 on the last
                                    // page becomes 3, and fulidashiBook/test3.pdf under the files
                                    // directory is loaded if that file exists; otherwise the
                                    // current document stays.
                                    if (index > 0) {
                                        index--;
                                    }
                                } else {
                                    index++;
                                }
                                String path2 = getFilesDir() + File.separator + "fulidashiBook" + File.separator + "test" + index + ".pdf";
                                File file = new File(path2);
                                if (file.exists()) {
                                    pdfView.fromFile(file).load();
                                }

                            }
                        }
                    }
                })
                .enableAnnotationRendering(false)//true 注解呈现
                .enableAntialiasing(true)
                .swipeHorizontal(true)
                .spacing(0)
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {
                    }
                })
                .pageFitPolicy(FitPolicy.WIDTH)
                .pageSnap(true)
                .pageFling(false)
                .autoSpacing(true)
                .load();
        progress.setVisibility(View.GONE);
    }


    private void getContent() {
        // The user id comes from shared preferences and defaults to an empty string when none is
        // stored.
        userId = SPUtils.getInstance(MY_CONTEXT).getSP().getString("userid", "");
        HashMap<String, String> param = new HashMap<>();
        param.put("Bookid", articleId);
        param.put("UserID", userId);
        progress.showLoading();
        OkHttpUtils.post().url("http://api.example/service/GetBookContent")
                .params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastWithNetError(MY_CONTEXT);
            }

            @Override
            public void onResponse(String response, int i) {
                LogUtilLi.getInstance().logger("response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing IsSuccess, Content or ContentText key throws JSONException. That
                    // exception is only printed, and the loading view is left as it was.
                    if (object.getBoolean("IsSuccess")) {
                        progress.setVisibility(View.GONE);
                        String contentString = object.getString("Content");

                        // Content holds a JSON document encoded as a string, so it is parsed a
                        // second time to reach ContentText.
                        JSONObject jsonobject = new JSONObject(contentString);
                        String contentText = jsonobject.getString("ContentText");
                        // The base URL lets relative image paths in the HTML resolve against the
                        // upload folder.
                        wv.loadDataWithBaseURL("http://files.example/UploadFile", contentText, "text/html", "utf-8", null);
                        //使用单独的读书界面(去掉html标签和 &nbsp;)
                        String html = contentText.replaceAll(regTag, "");
                        html = html.replace("&nbsp;", "");
                        LogUtilLi.getInstance().logger("html", html);
                        // The book gets a fixed name as its first argument and the Intent title as
                        // its last.
                        Book book = new Book("笑傲股市", null, html, title);
                        Intent intent = ReadingActivity.newIntent(ReadBookActivity.this, book);
                        startActivity(intent);
                        // finish() removes this screen from the back stack, so leaving the reader
                        // does not return here.
                        finish();
                    } else {
                        // A false IsSuccess shows the same network-error toast as a transport
                        // failure.
                        progress.setVisibility(View.GONE);
                        ToastUtil.showToastWithNetError(MY_CONTEXT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Successful prints need no action here; errors only hide the loading overlay.
     */
    @Override
    public void onPrintSuccess(String path) {
    }

    @Override
    public void onPrintError(String link) {
        progress.setVisibility(View.GONE);
    }
}
