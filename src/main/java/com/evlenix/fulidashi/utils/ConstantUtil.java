/*
 * Holds app-wide compile-time constants: a log tag, a file host base, two display colours, two
 * integer values, three agreement page addresses and a set of banner identifiers. All are static
 * final primitives or literal strings, so the compiler inlines them into callers, and a changed
 * value takes effect only after those callers are recompiled.
 */
package com.evlenix.fulidashi.utils;

public class ConstantUtil {

    public static final String TAG = "tag0219";
    public static final String BASE_URL = "http://files.vendor.example/UploadFile";
    /**
     * Colours are packed ARGB ints; the leading ff byte is full alpha, so both colours are opaque.
     */
    public static final int RED_TXT = 0xffff0000;
    public static final int GRAY_TITLE = 0xff888888;
    public static final int STOP_PUSH_SEQUENCE_VALUE = 1000;
    public static final int STOP_PUSH_ALIAS_VALUE = 2000;
    public static final String ADD_STR = "YOUR_ADD_STR";


    /**
     * The three agreement pages share one host and path and differ only in the final page name.
     */
    public static final String PRIVATE_PROTOCOL_URL = "http://wap.vendor.example/CarouselPage/Appxi.html";
    public static final String USER_SERVICE_PROTOCOL_URL = "http://wap.vendor.example/CarouselPage/Appyh.html";
    public static final String Third_PARTY_PROTOCOL_URL = "http://wap.vendor.example/CarouselPage/Appsdk.html";


    /**
     * Price banner IDs are kept apart from the plain banner IDs below, and several topics appear
     * in both groups with different values, so pick the group that matches the request being made.
     */
    public static final String BODUAN_PRICE_BANNER_ID = "B68F2CD5-917F-4537-9A08-F1AD8CFCCF59";
    public static final String FULI_YIHAO_PRICE_BANNER_ID = "57c61861-953b-4e70-9141-f8cca451a833";
    public static final String EVENT_DRIVE_PRICE_BANNER_ID = "f3e4c3a0-9194-42aa-bd26-4f25bd1d6623";
    public static final String AI_TRADE_PRICE_BANNER_ID = "f4930879-6638-4cb7-8e2d-6d6d09d91a5d";
    public static final String COURSE451_PRICE_BANNER_ID = "DA5B0034-FDF1-4743-8552-BE46E146A4DA";

    /**
     * Letter case differs between IDs and no code here normalises it, so copy each value exactly.
     */
    public static final String COURSE451_BANNER_ID = "411f7dee-8070-412f-bf42-1c89ff7d327e";
    public static final String MACRO_PERSPECTIVE_BANNER_ID = "C65BA8D5-F4D2-4279-8389-83AD5AF2A3D7";
    public static final String INDUSTRY_REPORT_BANNER_ID = "45AECF88-A865-4642-8623-C434981022A4";
    public static final String RESEARCH_NOTE_BANNER_ID = "2214E064-1A66-4B5A-AFBB-A7103BF427D1";
    public static final String STOCK_REPORT_BANNER_ID = "8ED2FBF5-2E5A-417F-A9D7-F5E0907CCB5F";
    public static final String AI_BACKGROUND_BANNER_ID = "4abed8da-0949-44ac-a27a-020b36917a48";
    public static final String EVENT_DRIVE_BANNER_ID = "0eb7ca66-626c-4111-a7c9-0148151b9e18";
    public static final String AI_TRADE_BANNER_ID = "1f3f6caa-595d-47e7-b23b-3adf5048ebdf";
    public static final String HOT_STORM_BANNER_ID = "4c85b229-93f0-47b7-80e5-01e03e54cc38";
    public static final String REPORT_BANNER_ID = "b30157a4-a2db-44f7-af8b-39b71a7bdde3";
    public static final String RESERCH_REPORT_BANNER_ID = "0ea6f588-4c5a-44c0-83f7-024f185239e8";
    public static final String BROKER_REPORT_BANNER_ID = "f3bc47fa-ac0f-412a-a12d-07556d3f5581";
    public static final String JIGOU_NEIXIAN_BANNER_ID = "84541fe7-bed5-47ba-a987-01dd3addaba8";
    public static final String QUSHI_YANPAN_BANNER_ID = "cd1e9e9c-e5eb-45e3-af47-014bf11b29d8";
    public static final String FENSHI_YANPAN_BANNER_ID = "87636941-5379-4c3c-8197-014de29c2ff8";
    public static final String FULI_YIHAO_BANNER_ID = "12349a1c-9ef8-41e3-b7bc-9fd3610013f5";
}
