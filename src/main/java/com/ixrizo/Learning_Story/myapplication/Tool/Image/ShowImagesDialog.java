/*
 * Shows a list of image URLs as a swipeable gallery and lets the user save the page on screen.
 * Construction builds one PhotoView per URL, fills each asynchronously with Glide, and hands the
 * views to ShowImagesAdapter. A page listener keeps selectPosition and the "n/total" label in
 * step. The save button hands the URL at selectPosition to DownLoadImageService on a new thread;
 * its callback copies the file into external storage and reports through the handler, which toasts
 * and, on success, closes the dialog. Tapping any photo also closes it.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.Image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.ImageAdapter.ShowImagesAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.photopicker.save.DownLoadImageService;
import com.ixrizo.Learning_Story.myapplication.Tool.photopicker.save.ImageDownLoadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImagesDialog extends Dialog {

    private List<String> mImgUrls;
    private TextView mIndexText;
    private ShowImagesViewPager mViewPager;
    private ShowImagesAdapter mAdapter;
    private View mView;
    private List<View> mViews;
    private Context mContext;
    private List<String> mTitles;
    private Integer position;

    /**
     * Zero-based index of the page on screen. The save button reads it, so it must follow every
     * page change.
     */
    private Integer selectPosition = 0;//当前选中的位置

    /**
     * 自定义handler，用于实现提示功能
     */
    private Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 0) {
                Toast.makeText(mContext,"保存失败",Toast.LENGTH_SHORT).show();
                return;
            }
            handle.removeMessages(0);
            System.out.println("保存照片成功");
            Toast.makeText(mContext,"保存成功,在Camera/cache/LStory文件夹下",Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };

    public ShowImagesDialog(@NonNull Context context, List<String> imgUrls) {
        super(context, R.style.transparentBgDialog);
        mContext = context;
        mImgUrls = imgUrls;
        // initView must run before initData, because initData fills the lists and the pager that
        // initView creates.
        initView();
        initData();
    }

    public ShowImagesDialog(@NonNull Context context, List<String> imgUrls, int position) {
        super(context, R.style.transparentBgDialog);

        mContext = context;
        mImgUrls = imgUrls;
        // Stored as an Integer so that the other constructor leaves it null, and initData then
        // opens on the first image.
        this.position = position;
        initView();
        initData();
    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.__dialog_images_brower,null);
        mViewPager = (ShowImagesViewPager) mView.findViewById(R.id.vp_images);
        mIndexText = (TextView) mView.findViewById(R.id.tv_image_index);
        mTitles = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mView);
//        自定义对话框的大小

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        wl.y = 0;
        // Width and height come from the shared Config values as they stand when onCreate runs.
        wl.height = Config.EXACT_SCREEN_HEIGHT;
        wl.width = Config.EXACT_SCREEN_WIDTH;

        wl.gravity = Gravity.CENTER;

        window.setAttributes(wl);


//        保存照片按钮
        Button saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the page currently on screen, as tracked by selectPosition.
                onDownLoad(mImgUrls.get(selectPosition));
                System.out.println("点击下载 ！照片数量="+mImgUrls.size());
            }
        });


    }

    private void initData() {

        PhotoViewAttacher.OnPhotoTapListener listener = new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {

                // Clears and drops the view and title lists before closing. The same listener is
                // attached to every PhotoView.
                mViews.clear();
                mViews = null;
                mTitles.clear();
                mTitles = null;
                System.out.println("照片被点击,页面即将关闭");
                dismiss();
            }
        };


        for (int i = 0; i < mImgUrls.size(); i++) {
            PhotoView photoView = new PhotoView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(layoutParams);


            // Disk caching is off, so each image is fetched again. The drawable is set only in
            // onResourceReady; a failed load only logs.
            Glide.with(mContext).load(mImgUrls.get(i)).apply(new RequestOptions().placeholder(android.R.mipmap.sym_def_app_icon)
                .diskCacheStrategy(DiskCacheStrategy.NONE)).into(
                    new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            photoView.setImageDrawable(resource);
                            System.out.println("拿到照片资源！");
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            System.out.println("拿不到照片资源");
                        }
                    }
            );

            mViews.add(photoView);
            // Page titles are the zero-based index as text, for example "0" and "1".
            mTitles.add(i+"");

            photoView.setOnPhotoTapListener(listener);
        }

        mAdapter = new ShowImagesAdapter(mViews,mTitles);
        mViewPager.setAdapter(mAdapter);
        // The label is one-based: with 5 URLs and position 2 it reads 3/5, and with no position it
        // stays 1/5.
        mIndexText.setText("1/"+mImgUrls.size());
        if (position != null) {
            // The page listener is attached only after this, so onPageSelected is not fired here
            // and selectPosition is set by hand.
            mViewPager.setCurrentItem(position);
            selectPosition = position;
            mIndexText.setText((position+1)+"/"+mImgUrls.size());
        }
        System.out.println("照片预览");
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                System.out.println("==================保存图片位置1："+i);
            }

            @Override
            public void onPageSelected(int i) {
                // Turns the zero-based page into the one-based label and records it for saving.
                mIndexText.setText((i+1)+"/"+mImgUrls.size());

                System.out.println("==================保存图片位置2："+i);

                selectPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

                System.out.println("==================保存图片位置3："+String.valueOf(position));
            }
        });
    }

    /**
     * 进行下载图片
     * @param url
     */
    private void onDownLoad(String url){
        System.out.println("点击下载执行!");
        DownLoadImageService service = new DownLoadImageService(mContext,url,new ImageDownLoadCallBack() {

            @Override
            public void onDownLoadSuccess(File file) {
                int bytesum = 0;
                int byteread = 0;
                try {

                    // Target folder under the external storage DCIM directory. It is created, with
                    // any missing parents, on first use.
                    String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                            +"/DCIM/Camera/cache/LStory";

                    //创建文件夹
                    File appDir = new File(fileDir);

                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // Names the copy by the current time in milliseconds, so each save creates a
                    // new file.
                    File imgfile = new File(fileDir,System.currentTimeMillis()+".jpg");

                    InputStream inputStream = new FileInputStream(file);
                    OutputStream outputStream = new FileOutputStream(imgfile);
                    byte[] buffer = new byte[1000];

                    // Copies in 1000-byte chunks and writes only the bytes read in each pass;
                    // bytesum keeps the running total.
                    while ((byteread = inputStream.read(buffer))!=-1){
                        bytesum = bytesum+byteread;

                        outputStream.write(buffer, 0, byteread);
                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    // Success is signalled only after both streams are closed. If any step above
                    // throws, the exception is printed and no message is sent, so no toast appears
                    // and the dialog stays open.
                    handle.sendEmptyMessageDelayed(0,0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownLoadFailed() {
                System.out.println("下载照片失败!");

                handle.sendEmptyMessage(1);
            }
        });
        // The download service runs on a new thread, so its results come back through handle
        // rather than touching views directly.
        new Thread(service).start();
    }


}
