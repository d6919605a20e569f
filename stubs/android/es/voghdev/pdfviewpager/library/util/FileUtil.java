// Stand-in for the pdfviewpager library (es.voghdev.pdfviewpager.library.util.FileUtil).
// Only the members this app calls are present.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /**
     * url最后一个"/"之后的部分作为文件名
     */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
