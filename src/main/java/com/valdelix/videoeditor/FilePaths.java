package com.valdelix.videoeditor;

/**
 * Folders the video picker works on. SelectActivity sets both from its FILE_PATH extra.
 */
public class FilePaths {
    public static String sourceDir;
    public static String currentDir;
}
