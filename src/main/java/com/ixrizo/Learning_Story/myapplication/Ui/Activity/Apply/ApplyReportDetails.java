/*
 * Displays one growth report as a PDF downloaded from a URL. The URL comes from the "url" extra
 * when the screen is opened from the report list. When that extra is absent, the "Report_id" extra
 * is sent to ReportApi.getReporUrl and the returned URL is used instead. setDownloadListener then
 * builds a RemotePDFViewPager with this activity as its DownloadFile.Listener, so download
 * progress drives the progress bar and a finished download places the pager in the remote_pdf_root
 * layout.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ReportApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Report.ReportUrlVO;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class ApplyReportDetails extends AppCompatActivity implements DownloadFile.Listener {
    private PDFPagerAdapter adapter;


    private PDFViewPager pdfView;
    private ProgressBar pb_bar;
    private RelativeLayout pdf_root;
    private RemotePDFViewPager remotePDFViewPager; //远程加载pdf
    private String mUrl = "";//接收的pdf路劲
    private String Report_Id = "";//接收的成长报告Id
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_report_details);
        // Finish only touches the navigation bar, so it can run before FindView. FindView must run
        // before setDownloadListener, which uses pb_bar.
        Finish();

        FindView();
        mUrl = getIntent().getStringExtra("url");
        Report_Id = getIntent().getStringExtra("Report_id");//获取成长报告Id
        // When the "url" extra is missing, the report is looked up by id first, and the download
        // starts from that request's success callback.
        if (mUrl == null) {
            System.out.println("=================================[消息跳转=============================");
            getReporUrl(Report_Id);
        } else {
            System.out.println("=================================[应用跳转=============================");
            setDownloadListener();
        }

    }


    //远程pdf加载


    protected void setDownloadListener() {
        // The pager receives mUrl and this activity as its listener, so onSuccess, onFailure and
        // onProgressUpdate below are called for this download.
        remotePDFViewPager = new RemotePDFViewPager(this, mUrl, this);
        remotePDFViewPager.setId(R.id.pdfView);

        pb_bar.setVisibility(View.VISIBLE);
        System.out.println("进度条最大" + pb_bar.getMax());

    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        pb_bar.setVisibility(View.GONE);
        // The adapter is built from the file name taken from the download URL.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    private void updateLayout() {
        System.out.println("更新视图");
        // Whatever pdf_root holds is cleared before the pager is added, so only the pager remains,
        // at full width and content height.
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

        System.out.println("加载进度条更新...." + progress + "总数：" + total);

        // For example, with max 100, progress 512 and total 2048, the bar is set to 100 × 512 /
        // 2048 = 25. Widening to long keeps max × progress from overflowing an int for large
        // values. A total of 0 or less sets 0 instead of dividing by zero.
        Integer max = pb_bar.getMax();
        // 已下载量占总量的比例换算成进度条刻度
        Integer re = total > 0 ? (int) ((long) max * progress / total) : 0;
        System.out.println("加载进度条更新1...." + re);
        pb_bar.setProgress(re);
    }

    //组件的查找
    private void FindView() {

        pdfView = (PDFViewPager) findViewById(R.id.pdfView);

        //远程pdf加载
        pdf_root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);


    }

    //导航栏的监听
    private void Finish() {
        navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The report list passes the report name as "title". Without it, the default report title
        // string is shown.
        if (getIntent().getStringExtra("title") == null) {
            navigationBar.setTitle(getResources().getString(R.string.apply_report));
        } else {
            navigationBar.setTitle(getIntent().getStringExtra("title"));
        }

    }

    //根据成长报告Id获取pdfURL

    private void getReporUrl(String report_id) {

        RequestParams params = new RequestParams();
        params.put("report_id", report_id);//成长报告Id

        ReportApi.getReporUrl(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is cast to ReportUrlVO, and its URL replaces mUrl before the
                // download is started.
                ReportUrlVO url = (ReportUrlVO) responseObj;
                mUrl = url.getUrl();
                setDownloadListener();
                System.out.println("======================[成功！]-=================" + mUrl + "=======123465789");

            }

            @Override
            public void onFailure(OkHttpException failuer) {

                // Error code -5 opens the login screen and finishes this one. The message toast
                // and the log still follow.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyReportDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyReportDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyReportDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());

            }
        });

    }

}
