/*
 * Shows a list of image URLs as swipeable PhotoView pages in a dialog, with an "n/total" index
 * label, and can save the selected image to the device. The constructors build the pager, the
 * pages and the label at once; onCreate later attaches that view, sizes the window from Config and
 * wires the save button. Each page loads its URL through Glide, and the page listener keeps the
 * label and selectPosition current. Saving runs DownLoadImageService on a new thread, writes the
 * bitmap to two JPEG files and to the media store, then sends a message to handle, which shows a
 * toast and dismisses the dialog.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Image;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ImageAdapter.ShowImagesAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.save.DownLoadImageService;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.save.ImageDownLoadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Description:加载图片的自定义对话框
 */

//使用了第三方PhotoView
public class ShowImagesDialog extends Dialog {
    private Context mContext;
    private View mView;
    /**
     * Filled by initData with one entry per URL, at the same index as mImgUrls, and handed to the
     * adapter.
     */
    private List<View> mViews;
    private List<String> mImgUrls;
    private List<String> mTitles;
    /**
     * Stays null with the two-argument constructor. It picks the first page and is read by the
     * scroll-state log.
     */
    private Integer position;
    private ShowImagesAdapter mAdapter;
    private ShowImagesViewPager mViewPager;
    private TextView mIndexText;
    /**
     * Static, so every instance shares it; it holds the last file written by saveImageToGallery.
     */
    private static File mPhotoFile;
    /**
     * Zero-based index into mImgUrls that the save button reads; onPageSelected updates it.
     */
    private Integer selectPosition = 0;


    public ShowImagesDialog(Context mContext,
                            List<String> mImgUrls) {
        super(mContext, R.style.transparentBgDialog);
        this.mContext = mContext;
        this.mImgUrls = mImgUrls;
        // initView must run first, because initData fills the lists and the pager that it creates.
        this.initView();
        this.initData();
    }

    public ShowImagesDialog(Context mContext,
                            List<String> mImgUrls, int position) {
        super(mContext, R.style.transparentBgDialog);
        this.mContext = mContext;
        this.mImgUrls = mImgUrls;
        this.position = position;
        this.initView();
        this.initData();
        // This runs after initData has attached the page listener, so a non-zero position goes
        // through onPageSelected: position 2 of 5 URLs sets the label to "3/5" and selectPosition
        // to 2. ViewPager clamps an index that lies outside the list.
        mViewPager.setCurrentItem(position);
    }

    private void initView() {
        // The view is inflated in the constructor with no parent, so the pages exist before the
        // dialog is shown.
        mView = View.inflate(mContext, R.layout.__dialog_images_brower, null);
        // The layout's vp_images view must be a ShowImagesViewPager, or this cast throws.
        mViewPager = (ShowImagesViewPager) mView
                .findViewById(R.id.vp_images);
        mIndexText = (TextView) mView
                .findViewById(R.id.tv_image_index);

        // 定义适配器中用到的数据
        mTitles = new ArrayList<String>();
        mViews = new ArrayList<View>();
    }

    //当界面初始化完成后调用
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局文件
        this.setContentView(mView);

        // 设置窗口大小
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Sizes come from Config at creation, so Config must be filled before the first show.
        lp.height = Config.EXACT_SCREEN_HEIGHT;
        lp.width = Config.EXACT_SCREEN_WIDTH;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        /*
         * lp.x与lp.y表示相对于原始位置的偏移.
         */
        //设置保存按钮,监听事件
        Button mBtnSave = this.findViewById(R.id.btn_save);
        // The save button is in mView, which setContentView has just attached, so findViewById can
        // reach it.
        mBtnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the image at the last selected page, or the starting image if the user
                // never swiped.
                onDownLoad(mImgUrls.get(selectPosition));
            }
        });
    }

    private void initData() {
        // 监听事件
        final PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // 清空view清空title
                mViews.clear();
                mViews = null;
                mTitles.clear();
                mTitles = null;
                dismiss();
            }
        };
        // One PhotoView per URL, in list order, so page i shows mImgUrls index i and
        // selectPosition can index the URL list directly.
        for (int i = 0; i < mImgUrls.size(); i++) {
            final PhotoView photoView = new PhotoView(mContext);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Closes the dialog without clearing the lists, unlike photoTapListener.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    dismiss();
                }
            });
            //加载图片
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.fragment_my_circleimage)
                    .fallback(R.drawable.fragment_my_circleimage)
                    .error(R.drawable.fragment_my_circleimage);

            //方式1：使用Target类
            Glide.with(mContext).load(mImgUrls.get(i))
                    .placeholder(R.drawable.all_icon_camear)
                    .error(R.drawable.all_icon_camear)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        // photoView is final, so this target sets the loaded drawable on its own
                        // page.
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            photoView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Shows the error drawable set by the options.
                            photoView.setImageDrawable(errorDrawable);
                            System.out.println("拿不到照片资源");
                        }
                    });
            // 往view类中添加视图(使用view包装)
            mViews.add(photoView);
            // Each title is the page index as text: "0", "1", and so on.
            mTitles.add("" + i);

            // mViews grows by one per pass, so get(i) is the view just added.
            System.out.println("图片控件的大小" + ":[" + mViews.size() + "]\t" +
                    "图片控件的路径" + String.valueOf(mViews.get(i)));

            System.out.println("图片的大小" + ":[" + mImgUrls.size() + "]\t" +
                    "图片的路径" + mImgUrls.get(i));

            // 为视图添加事件
            photoView.setOnPhotoTapListener(photoTapListener);
        }


        // 创建适配器
        mAdapter = new ShowImagesAdapter(mViews, mTitles);
        // 添加到ViewPager中
        mViewPager.setAdapter(mAdapter);// 设置适配器
        // 设置索引显示文本效果
        mIndexText.setText("1/" + mImgUrls.size());

        System.out.println("照片预览");
        // viewpager滑动监听事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int index, float arg1, int arg2) {
                System.out.println("==================保存图片位置1：" + index);
            }

            // 切换时触发
            @Override
            public void onPageSelected(int index) {

                // 显示切换的图片的索引
                mIndexText.setText((index + 1) + "/" + mImgUrls.size());
                System.out.println("==================保存图片位置2：" + index);
                selectPosition = index;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                System.out.println("==================保存图片位置3：" + String.valueOf(position));
            }
        });

    }

    /**
     * Runs the download off the calling thread; the result returns through the callback below.
     */
    private void onDownLoad(String wrapPath) {
        DownLoadImageService service = new DownLoadImageService(mContext,
                wrapPath,
                new ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(File file, Context context) {
                        try {
                            InputStream input = new FileInputStream(file);
                            Bitmap bitmap = InputStreamToBitmap(input);
                            // The current time in milliseconds names the file, so a time of 123456
                            // gives 123456.jpg in both folders.
                            String strName = Long.toString(System.currentTimeMillis());
                            // Uses the dialog's own context, not the one passed to the callback.
                            saveBmp2Gallery(
                                    getContext(),
                                    bitmap, strName);
                            input.close();
                            // Code 0 is a saved photo and code 1 a failed download; both close the
                            // dialog.
                            handle.sendEmptyMessageDelayed(0, 0);
                        } catch (Exception e) {
                            // A failure here is only printed and no message is sent, so no toast
                            // appears and the dialog stays open.
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onDownLoadFailed() {
                        // 下载失败
                        System.out.println("下载照片失败!");
                        // Code 1 makes handle show the failure text.
                        handle.sendEmptyMessage(1);
                    }

                });
        //子线程
        new Thread(service).start();
    }

    public static Bitmap InputStreamToBitmap(InputStream is) {
        // BitmapFactory.decodeStream returns null when the stream cannot be decoded.
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Every message shows a toast, the failure text for code 1 and the saved text for any other
     * code, and then dismisses. removeMessages(0) drops any success message still in the queue.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handle.removeMessages(0);
            Toast.makeText(mContext, msg.what == 1 ? "保存失败" : "保存到相册", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };

    /**
     * 对于静态方法不能使用动态对象解决方法：使用静态对象
     */
    //在将文件存储拼接时，文件名是内部的，在调用方法时可能需要还在操作该文件，所以要将该文件转为一个全局变量

    public static void setPhotoFile(File file) {
        mPhotoFile = file;
    }

    public static File getPhotoFile() {
        return mPhotoFile;
    }

    /**
     * Writes the bitmap at full JPEG quality to a LearningStory folder under external storage,
     * named strName plus ".jpg".
     */
    public static void saveImageToGallery(Bitmap bmp, String strName) {
        // 首先保存自己创建的文件夹路径
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "LearningStory");
        // mkdir creates only this last folder; the external storage root above it must already
        // exist.
        if (!appDir.exists()) {
            //进行创建文件夹
            appDir.mkdir();
        }
        String fileName = strName + ".jpg";
        File file = new File(appDir, fileName);
        //将压缩后的照片保存到指定文件中
        try {
            //注意此处是.jpg格式图片
            FileOutputStream fos = new FileOutputStream(file);
            //将JPEG压缩成指定的文件，需要传入一个输出流
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将拍摄的图片的路径保存下来
        setPhotoFile(file);
    }


    //将图片更新到系统图库中
    public static void saveBmp2Gallery(Context context, Bitmap bmp, String picName) {
        //第一步：将图片保存到本地
        saveImageToGallery(bmp, picName);
        //使用android提供的数据库，这样可以被系统自动更新到相册中

        String fileName = null;
        String bmpName = picName + ".jpg";


        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        // 插入图片库
        FileOutputStream out = null;
        File file = null;
        try {
            file = new File(galleryPath, bmpName);
            fileName = file.toString();
            // If DCIM/Camera does not exist the stream cannot open; the exception is caught and
            // the media-store step below still runs.
            out = new FileOutputStream(fileName);
            //压缩照片， jpg 90 表示格式为jpg，JPEG格式压缩到90
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (out != null) {
                try {
                    //输出流必须要进行关闭
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            //将图片插入到系统相册数据库中
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp, fileName, null);
            //调用广播请求系统扫描文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
