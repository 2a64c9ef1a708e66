/*
 * Gives the shadowed WebView a print adapter that produces a real, minimal PDF. The adapter's text
 * is taken once, when the adapter is created, from the last HTML given to loadDataWithBaseURL.
 * onLayout turns the media size into points, wraps the text into lines and groups the lines into
 * pages, storing them in the adapter's fields. onWrite reads those fields, so the print framework
 * must call onLayout before onWrite. pdf then numbers the objects, emits them, and builds the
 * cross-reference table from the byte offsets it records while writing.
 */
package com.evlenix.fulidashi;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WebView renderer's printing (Robolectric's WebView has none): the print adapter lays the loaded
 * page's text out on pages of the requested media size and writes them as a PDF (text in the standard CJK font
 * STSong-Light, so nothing is embedded). Renders no HTML: only the text, one line after another.
 */
@Implements(WebView.class)
public class ShadowPrintingWebView extends ShadowWebView {
    /**
     * FONT is the text size in points and MARGIN the margin in points on every side; the line
     * height is FONT * 3 / 2, which is 15 points.
     */
    private static final int FONT = 10, MARGIN = 18;

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        // With no loaded data the text is empty, which still yields one blank page.
        LoadDataWithBaseURL page = getLastLoadDataWithBaseURL();
        // Closing paragraph and heading tags and br tags become line breaks before all other tags
        // are stripped; only &nbsp; is turned into a space, and any other entity is left as
        // written.
        String text = page == null ? "" : page.data.replaceAll("(?i)</p>|<br\\s*/?>|</h\\d>", "\n")
                .replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        return new PrintDocumentAdapter() {
            private List<List<String>> pages;
            private int width, height;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes attributes, CancellationSignal signal,
                                 LayoutResultCallback callback, Bundle extras) {
                // Mils are thousandths of an inch and a point is 1/72 inch; a media size 8267 mils
                // wide gives 8267 * 72 / 1000 = 595 points.
                width = attributes.getMediaSize().getWidthMils() * 72 / 1000;
                height = attributes.getMediaSize().getHeightMils() * 72 / 1000;
                // Every char is counted as one full em (FONT points) wide. A 595 x 841 point page
                // gives (595 - 36) / 10 = 55 chars per line and (841 - 36) / 15 = 53 lines per
                // page.
                int perLine = (width - 2 * MARGIN) / FONT, perPage = (height - 2 * MARGIN) / (FONT * 3 / 2);
                List<String> lines = new ArrayList<>();
                // An empty paragraph adds no line, because its inner loop never runs, so blank
                // lines between paragraphs disappear.
                for (String paragraph : text.split("\n")) {
                    for (int i = 0; i < paragraph.length(); i += perLine) {
                        lines.add(paragraph.substring(i, Math.min(paragraph.length(), i + perLine)));
                    }
                }
                pages = new ArrayList<>();
                // The Math.max(1, ...) bound keeps at least one page when there are no lines. For
                // example, 120 lines at 53 per page give the pages 0-53, 53-106 and 106-120.
                for (int i = 0; i < Math.max(1, lines.size()); i += perPage) {
                    pages.add(lines.subList(Math.min(i, lines.size()), Math.min(lines.size(), i + perPage)));
                }
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pages.size()).build(), true);
            }

            @Override
            public void onWrite(PageRange[] ranges, ParcelFileDescriptor destination, CancellationSignal signal,
                                WriteResultCallback callback) {
                // The whole document is written whatever ranges are asked for, which is why
                // ALL_PAGES is reported; closing the stream happens before the callback returns.
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    out.write(pdf(pages, width, height));
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        };
    }

    /**
     * Objects are numbered from 1 in list order: catalog 1, page tree 2, Type0 font 3, CID font 4,
     * descriptor 5, then page i at 6 + 2i with its content at 7 + 2i.
     */
    private static byte[] pdf(List<List<String>> pages, int width, int height) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /FontDescriptor 5 0 R"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> >>");
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        for (List<String> lines : pages) {
            // PDF's origin is bottom-left, so the first baseline sits at height - MARGIN - FONT;
            // TL sets the leading that each T* moves down by.
            StringBuilder stream = new StringBuilder("BT /F1 " + FONT + " Tf " + FONT * 3 / 2 + " TL "
                    + MARGIN + " " + (height - MARGIN - FONT) + " Td");
            for (String line : lines) {
                StringBuilder hex = new StringBuilder();
                for (char c : line.toCharArray()) {
                    // Each UTF-16 char becomes a 2-byte code in four hex digits, matching the UCS2
                    // encoding the font names; 'A' becomes 0041.
                    hex.append(String.format("%04X", (int) c));
                }
                stream.append(" <").append(hex).append("> Tj T*");
            }
            stream.append(" ET");
            // At this point objects.size() is the page's own index, so size + 1 is its number and
            // size + 2 is the content's. For the first page, size 5 gives page 6 and content 7.
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
                    + " /Resources << /Font << /F1 3 0 R >> >> /Contents " + (objects.size() + 2) + " 0 R >>");
            // The stream holds only ASCII (operators, digits and hex), so its char length equals
            // its byte length.
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            // Each offset is taken before its object is written; every entry is exactly 20 bytes,
            // as the xref format requires.
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        // The xref's own offset is what startxref must point to.
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Everything written is ASCII, since page text arrives already hex-encoded.
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }
}
