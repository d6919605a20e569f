// Stand-in for the pdfviewpager library (es.voghdev.pdfviewpager.library.remote.DownloadFile).
// Only the members this app calls are present: the nested Listener.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
