/*
 * Downloads the PDF named by the "url" extra and shows it in a pager. onCreate sets the title,
 * reads the URL and looks up the views, then creates a RemotePDFViewPager with this activity as
 * its DownloadFile.Listener. Progress callbacks scale the bar. On success, a PDFPagerAdapter is
 * built for the downloaded file and the pager is swapped into the root layout; on failure, the bar
 * is hidden and a toast is shown.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class ApplyTeachingPfd extends AppCompatActivity implements DownloadFile.Listener {
    private String mUrl = "";
    private PDFViewPager pdfView;
    private PDFPagerAdapter adapter;
    private RemotePDFViewPager remotePDFViewPager;
    private RelativeLayout pdf_root;
    private ProgressBar pb_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_apply_teaching_pfd);
        Finish();
        mUrl = getIntent().getStringExtra("url");
        System.out.println("报告report=" + mUrl);
        // FindView must run before setDownloadListener, because that method uses pb_bar.
        FindView();
        setDownloadListener();
    }

    /**
     * 下载PDF
     */
    protected void setDownloadListener() {
        // The pager is created here but is not added to the screen until updateLayout runs after a
        // successful download; setId gives it the pdfView id.
        remotePDFViewPager = new RemotePDFViewPager(this, mUrl, this);
        remotePDFViewPager.setId(R.id.pdfView);
        pb_bar.setVisibility(View.VISIBLE);
        System.out.println("进度条最大" + pb_bar.getMax());
    }

    //下载完成回调
    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        //下载完成显示
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    /**
     * 更新视图
     */
    private void updateLayout() {
        System.out.println("更新视图");
        // Clears the root first, so the pager replaces whatever the layout held.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onFailure(Exception e) {
        pb_bar.setVisibility(View.GONE);
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        System.out.println("加载进度条更新...." + progress + "总数：" + total);
        // Scales the progress to the bar's max, computing in long so the product cannot overflow
        // int. For example, max 100, progress 512 and total 2048 give 25; a total of 0 gives 0.
        Integer max = total > 0 ? (int) ((long) pb_bar.getMax() * progress / total) : 0;
        System.out.println("加载进度条更新...." + max);
        pb_bar.setProgress(max);
    }

    /**
     * 组件寻找
     */
    private void FindView() {
        pdfView = (PDFViewPager) findViewById(R.id.pdfView);
        pdf_root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);


    }

    /**
     * 导航栏接口
     * 左侧按钮点击事件
     */
    private void Finish() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty title extra falls back to the apply_report string resource.
        if (getIntent().getStringExtra("title").equals("")) {
            navigationBar.setTitle(getResources().getString(R.string.apply_report));
        } else {
            navigationBar.setTitle(getIntent().getStringExtra("title"));//设置标题
        }

    }
}
