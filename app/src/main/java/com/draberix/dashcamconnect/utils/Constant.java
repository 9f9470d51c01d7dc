package com.draberix.dashcamconnect.utils;

public class Constant {

    //功能url
    public static final String FUNCTION_URL = "file:///android_asset/html/help_function.html";
    /**
     * Each page has a default file and an _en file.
     */
    public static final String FUNCTION_URL_en = "file:///android_asset/html/help_function_en.html";
    //问题url
    public static final String PROBLEM_UR = "file:///android_asset/html/problem.html";
    public static final String PROBLEM_UR_en = "file:///android_asset/html/problem_en.html";

}
