// Stand-in for the pdfviewpager library (es.voghdev.pdfviewpager.library.PDFViewPager).
// Only the members this app calls are present: the two constructors (code and layout XML).
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
