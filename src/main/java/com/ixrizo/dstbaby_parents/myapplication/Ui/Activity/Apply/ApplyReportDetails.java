/*
 * Shows one report as a PDF downloaded from a URL. The URL comes either from the url extra, set by
 * the report list, or from getReporUrl using the Report_id extra. In both cases
 * setDownloadListener starts the RemotePDFViewPager download, with this activity as its listener.
 * The download callbacks drive the progress bar, and on success the pager replaces everything
 * inside pdf_root. FindView must run before setDownloadListener, which uses pb_bar.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ReportApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report.ReportUrlVO;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class ApplyReportDetails extends AppCompatActivity implements DownloadFile.Listener {
    private NavigationBar navigationBar;
    /**
     * A pager is built for each download and is added into pdf_root only after onSuccess.
     */
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private RelativeLayout pdf_root;
    private PDFViewPager pdfView;
    private ProgressBar pb_bar;
    private String mUrl = "";
    private String Report_Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_report_details);
        Finish();
        FindView();
        mUrl = getIntent().getStringExtra("url");
        Report_Id = getIntent().getStringExtra("Report_id");
        // Without a url extra, the report is found by its Report_id extra, and the download waits
        // for the server to return the URL.
        if (mUrl == null) {
            System.out.println("=================================[消息跳转=============================");
            getReporUrl(Report_Id);
        } else {
            System.out.println("=================================[应用跳转=============================");
            setDownloadListener();
        }

    }

    /**
     * Building RemotePDFViewPager with this activity as listener starts the download of mUrl.
     * Progress and the result come back through the DownloadFile.Listener methods below. The pager
     * takes the same pdfView id as the layout's pdfView.
     */
    protected void setDownloadListener() {
        remotePDFViewPager =
                new RemotePDFViewPager(ApplyReportDetails.this, mUrl, this);
        remotePDFViewPager.setId(R.id.pdfView);
        pb_bar.setVisibility(View.VISIBLE);
        System.out.println("进度条最大" + pb_bar.getMax());
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        // The adapter gets the file name taken from the URL, not destinationPath.
        adapter = new PDFPagerAdapter(ApplyReportDetails.this,
                FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    private void updateLayout() {
        System.out.println("更新视图");
        // Clearing pdf_root first leaves the pager as its only child. The pager fills the width
        // and wraps its height.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {
        // The pager is never added on this path, so only the toast is shown.
        pb_bar.setVisibility(View.GONE);
        Toast.makeText(ApplyReportDetails.this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        System.out.println("加载进度条更新...." + progress + "总数：" + total);
        // 按已下载量占总量的比例换算到进度条刻度
        Integer i = total > 0 ? (int) ((long) progress * pb_bar.getMax() / total) : 0;
        System.out.println("加载进度条更新1...." + i);
        pb_bar.setProgress(i);
    }

    /**
     * 控件绑定
     */
    private void FindView() {

        pdfView = findViewById(R.id.pdfView);
        pdf_root = findViewById(R.id.remote_pdf_root);
        pb_bar = findViewById(R.id.pb_bar);
    }


    /**
     * 通用标题栏
     */
    private void Finish() {
        navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses the row title passed by the list when there is one, otherwise the generic report
        // string.
        if (getIntent().getStringExtra("title") == null) {
            navigationBar.setTitle(getResources().getString(R.string.apply_report));
        } else {
            String title = getIntent().getStringExtra("title");
            navigationBar.setTitle(title);
        }

    }

    /**
     * 获取报告Url
     */
    private void getReporUrl(String mReport_Id) {
        RequestParams mRequestParams = new RequestParams();
        // On success, mUrl is replaced by the returned URL and the download starts. On failure, no
        // download starts.
        mRequestParams.put("report_id", mReport_Id);
        ReportApi.getReporUrl(mRequestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                ReportUrlVO reportUrlVO = (ReportUrlVO) responseObj;
                mUrl = reportUrlVO.getUrl();
                setDownloadListener();
                System.out.println("======================[成功！]-=================" + mUrl + "=======123465789");
            }

            @Override
            public void onFailure(OkHttpException failuireMsg) {
                // Error code -5 opens the login screen and closes this one. The localized toast is
                // shown in either case.
                if (failuireMsg.getEcode() == -5) {
                    Intent intent = new Intent(ApplyReportDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyReportDetails.this, failuireMsg.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyReportDetails.this, failuireMsg.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuireMsg.getEmsg());
            }
        });

    }
}
