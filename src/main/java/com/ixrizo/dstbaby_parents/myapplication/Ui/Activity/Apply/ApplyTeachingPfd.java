/*
 * Downloads a PDF from the "url" extra and shows it in a paging viewer. onCreate sets the bar
 * title, reads the URL and starts the download by building a RemotePDFViewPager with this activity
 * as its listener. Progress callbacks move the progress bar. On success, an adapter built from the
 * file name in the URL is attached, and the pager replaces the root layout's children. On failure
 * the bar hides and a toast appears.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class ApplyTeachingPfd extends AppCompatActivity implements DownloadFile.Listener {
    private RelativeLayout pdf_root;
    private ProgressBar pb_bar;
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private PDFViewPager pdfView;
    /**
     * onCreate overwrites this with the intent's "url" extra, which may be null.
     */
    private  String mUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_apply_teaching_pfd);
        // Finish also sets the bar title from the "title" extra, falling back to the apply_report
        // string when that extra is empty.
        Finish();

        mUrl=getIntent().getStringExtra("url");
        System.out.println("报告report="+mUrl);
        FindView();

        setDownloadListener();
    }
    protected void setDownloadListener() {
        //第三个参数设置下载监听
        remotePDFViewPager = new RemotePDFViewPager(this, mUrl, this);
        // The pager takes the id pdfView, the same id that FindView looks up in the layout.
        remotePDFViewPager.setId(R.id.pdfView);
        // The bar stays visible until onSuccess or onFailure hides it.
        pb_bar.setVisibility(View.VISIBLE);
        System.out.println("进度条最大"+pb_bar.getMax());
    }

    //下载成功
    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        // The adapter gets the file name extracted from the URL, not destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }
    //更新视图
    private void updateLayout() {
        System.out.println("更新视图");
        // Clears the root first, so the pager ends up as its only child, matching the root's
        // width.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {
        pb_bar.setVisibility(View.GONE);
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onProgressUpdate(int progress, int total) {
        //下载进度
        System.out.println("加载进度条更新...."+progress+"总数："+total);
        // Scales progress to the bar's maximum. For example, with total 200, progress 50 and max
        // 100, this gives 50 * 100 / 200 = 25. The long cast keeps the product from overflowing
        // int, and a total of zero or less shows 0.
        Integer a=total > 0 ? (int) ((long) progress * pb_bar.getMax() / total) : 0;
        System.out.println("加载进度条更新...."+a);
        pb_bar.setProgress(a);
    }
    private void FindView() {
        pdfView = findViewById(R.id.pdfView);
        pdf_root = findViewById(R.id.remote_pdf_root);
        pb_bar = findViewById(R.id.pb_bar);
    }

    private void Finish() {
        NavigationBar bar = findViewById(R.id.all_NavigationBar);
        bar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty title falls back to the apply_report string. Any other value is shown as given.
        if(getIntent().getStringExtra("title").equals("")){
            bar.setTitle(getResources().getString(R.string.apply_report));
        }else {
            bar.setTitle(getIntent().getStringExtra("title"));
        }
    }
}
