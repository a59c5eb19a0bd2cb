// Stand-in for the file download library (com.file.downloader), not served here: its log switch.
package com.file.downloader.h;

public class d_2 {

    /**
     * Whether the library logs each task's state changes.
     */
    public static boolean a = true;
}
