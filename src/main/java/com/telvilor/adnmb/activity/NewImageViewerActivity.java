/*
 * Full-screen viewer that shows one image, either from a network URL fetched through a shared
 * ImageFileLoader on an io thread, or from a Uri passed as the Intent data. onCreate reads the
 * type from an intent extra and checks it in initData, then calls loadNetworkImage or
 * loadLocalImg. Both loaders replace rootLayout's children with a GifImageView for GIFs or a
 * SubsamplingScaleImageView for anything else. The flags isLoading, loadFinished, isSaving and
 * isSharing are shared between the loaders and the menu actions, so that saving and sharing wait
 * for a load attempt to end and don't overlap. Tapping the image or the progress layout finishes
 * the activity, and onDestroy cancels both Rx subscriptions.
 */
package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.ImageFileLoader;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NewImageViewerActivity extends BaseActivity {
    private static final String TAG = NewImageViewerActivity.class.getSimpleName();
    /**
     * Values of the img_type extra. initData treats any other value as invalid and finishes,
     * including the default 0 when the extra is missing.
     */
    private static final int TYPE_NET_IMAGE = 1000;
    private static final int TYPE_LOCAL_IMAGE = 1001;
    Toolbar toolbar;
    FrameLayout progressLayout;
    FrameLayout rootLayout;
    private int imgType;
    /**
     * Static, so one loader is shared by all instances and created at most once by
     * initImageFileLoader; the network load, save and share paths all read it.
     */
    private static ImageFileLoader imageFileLoader;
    private static final String INTENT_EXTRA_IMG_TYPE = "img_type";
    private static final String INTENT_EXTRA_IMG_URL = "img_url";
    private static final String INTENT_EXTRA_IMG_FILE_NAME = "img_file_name";
    private String imgUrl;
    private String imgFileName;
    private Uri imgFileUri;
    /**
     * Held so that a reload or onDestroy can unsubscribe the previous request before its result
     * reaches the views.
     */
    private Subscriber<File> showImgSubscriber;
    private Subscriber<Boolean> saveImgFileSubscriber;
    /**
     * isLoading is true only while a network load is in flight. loadFinished turns true after the
     * first attempt ends, on success or failure, and is never set back to false, so after that the
     * save and share guards depend on isLoading alone.
     */
    private boolean isLoading = false;
    private boolean loadFinished = false;
    private boolean isSaving = false;
    private boolean isSharing = false;

    private static final String[] MENU_ITEMS = {"分享给朋友", "保存到手机", "重新加载"};
    /**
     * Holds the zoom attacher of the current GIF view; each GIF load replaces it.
     */
    private PhotoViewAttacher attacher;

    /**
     * Local images travel as the Intent data Uri rather than as an extra; initData reads them back
     * with getIntent().getData().
     */
    public static void startForLocalImage(Activity context, Uri localImgFileUri) {
        Intent intent = new Intent(context, NewImageViewerActivity.class);
        intent.putExtra(INTENT_EXTRA_IMG_TYPE, TYPE_LOCAL_IMAGE);
        intent.setData(localImgFileUri);
        context.startActivity(intent);
    }

    // Network images are shown by NativeWebviewImageBrowserActivity
    public static void startForNetImage(Context context, String imgUrl, String imgFileName) {
        NativeWebviewImageBrowserActivity.startForNetImage(context, imgUrl, imgFileName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer_new);
        ButterKnife.bind(this);
        // When initData returns false it has already called finish(), so the views are not set up
        // and nothing is loaded.
        if (initData()) {
            initView();
            if (imgType == TYPE_NET_IMAGE) {
                loadNetworkImage();
            } else if (imgType == TYPE_LOCAL_IMAGE) {
                loadLocalImg();
            }
        }

    }

    /**
     * Lazily creates the shared loader from App.getInstance() rather than from this activity; any
     * later call does nothing.
     */
    public void initImageFileLoader() {
        if (imageFileLoader == null)
            imageFileLoader = ImageFileLoader.build(App.getInstance());
    }

    /**
     * Returns true only when the extras are usable: a non-empty imgUrl for network images, or a
     * non-null data Uri for local ones. imgFileName may stay null. Every false path shows a toast
     * and calls finish().
     */
    private boolean initData() {
        imgType = getIntent().getIntExtra(INTENT_EXTRA_IMG_TYPE, 0);
        switch (imgType) {
            case TYPE_NET_IMAGE:
                imgUrl = getIntent().getStringExtra(INTENT_EXTRA_IMG_URL);
                imgFileName = getIntent().getStringExtra(INTENT_EXTRA_IMG_FILE_NAME);
                if (TextUtils.isEmpty(imgUrl)) {
                    showLongToast("参数异常");
                    finish();
                    return false;
                }
                return true;
            case TYPE_LOCAL_IMAGE:
                imgFileUri = getIntent().getData();
                if (imgFileUri != null) {
                    return true;
                } else {
                    showLongToast("参数异常");
                    finish();
                    return false;
                }
            default:
                showLongToast("参数异常");
                finish();
                return false;
        }
    }


    private void initView() {
        setSupportActionBar(toolbar);
        setTitle("");
        // A tap on the progress layout closes the viewer.
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadNetworkImage() {
        isLoading = true;
        // Cancels any earlier request so that a stale result can't replace the view of this one.
        unsubscribe(showImgSubscriber);
        showImgSubscriber = new Subscriber<File>() {

            @Override
            public void onCompleted() {
                isLoading = false;
                loadFinished = true;
            }

            @Override
            public void onError(Throwable e) {
                // Clears any partial view and makes a tap on the empty root close the viewer.
                rootLayout.removeAllViews();
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                showLongToast("加载失败");
                isLoading = false;
                loadFinished = true;
            }

            @Override
            public void onNext(File file) {
                rootLayout.removeAllViews();
                // Chooses the GIF view by the URL suffix, ignoring case: a URL ending in .gif
                // becomes ...GIF and matches.
                if (imgUrl.toUpperCase().endsWith("GIF")) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(file);
                        GifImageView gifImageView = new GifImageView(NewImageViewerActivity.this);
                        rootLayout.addView(gifImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        attacher = new PhotoViewAttacher(gifImageView);
                        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finish();
                            }
                        });
                        gifImageView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        // Decode failures go through this subscriber's own onError, so the error
                        // view and the flags are set the same way as for a missing file. The
                        // source's later onCompleted then sets the same flags again.
                        onError(e);
                    }
                } else {
                    SubsamplingScaleImageView subsamplingScaleImageView = new SubsamplingScaleImageView(NewImageViewerActivity.this);
                    // Double-tap zooms to 200 dpi, and pinch zoom stops at 5x.
                    subsamplingScaleImageView.setDoubleTapZoomDpi(200);
                    subsamplingScaleImageView.setMaxScale(5);
                    subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    rootLayout.addView(subsamplingScaleImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    subsamplingScaleImageView.setImage(ImageSource.uri(file.getPath()));
                }
            }
        };
        // The source is subscribed on Schedulers.io() and observed on the main thread. That keeps
        // getImgFile off the UI thread while letting onNext and onError touch the views.
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // A null file is reported as an error. Each emission first checks isUnsubscribed,
                // so nothing is delivered after a reload or onDestroy has cancelled the
                // subscriber.
                File imgFile = imageFileLoader.getImgFile(imgUrl);
                if (imgFile != null) {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onNext(imgFile);
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                } else {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onError(new Exception("emptyFile"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(showImgSubscriber);


    }

    private void loadLocalImg() {
        // An empty MIME type falls back to image/jpg, which sends the Uri to the
        // SubsamplingScaleImageView branch. Only types ending in GIF, such as image/gif, use the
        // GIF view.
        String contentType = FileTools.getMimeType(imgFileUri);
        if (TextUtils.isEmpty(contentType)) {
            contentType = "image/jpg";
        }
        rootLayout.removeAllViews();
        if (contentType.toUpperCase().endsWith("GIF")) {
            try {
                GifDrawable gifDrawable = new GifDrawable(getContentResolver(), imgFileUri);
                GifImageView gifImageView = new GifImageView(this);
                rootLayout.addView(gifImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                attacher = new PhotoViewAttacher(gifImageView);
                attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                rootLayout.removeAllViews();
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                showLongToast("加载失败");
            }
        } else {
            SubsamplingScaleImageView subsamplingScaleImageView = new SubsamplingScaleImageView(NewImageViewerActivity.this);
            subsamplingScaleImageView.setDoubleTapZoomDpi(200);
            subsamplingScaleImageView.setMaxScale(5);
            subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            rootLayout.addView(subsamplingScaleImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            subsamplingScaleImageView.setImage(ImageSource.uri(imgFileUri));
        }
        // Loading here is synchronous, so loadFinished is set at once and isLoading is never
        // touched. It is set even when the GIF decode failed.
        loadFinished = true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_viewer, menu);

        // Local images hide save and search, so saveImgFile, which works from imgUrl, is only
        // reached for network images.
        if (imgType == TYPE_LOCAL_IMAGE) {
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                shareImg();
                return true;
            case R.id.action_save:
                saveImgFile();
                return true;
            case R.id.action_refresh:
                // Refresh is ignored while a network load is running; a local image is rebuilt
                // immediately.
                if (imgType == TYPE_NET_IMAGE) {
                    if (!isLoading)
                        loadNetworkImage();
                } else if (imgType == TYPE_LOCAL_IMAGE) {
                    loadLocalImg();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveImgFile() {
        // Saving needs a finished load attempt. isSaving then blocks a second save until the
        // current one reaches onCompleted or onError.
        if (isLoading || !loadFinished) {
            showShortToast("请等待图片加载完成后再试");
            return;
        }
        if (isSaving) {
            return;
        }
        isSaving = true;
        unsubscribe(saveImgFileSubscriber);
        saveImgFileSubscriber = new Subscriber<Boolean>() {

            @Override
            public void onCompleted() {
                isSaving = false;
            }

            @Override
            public void onError(Throwable e) {
                showLongToast("保存图片失败");
                isSaving = false;
            }

            @Override
            public void onNext(Boolean result) {
                if (result) {
                    showShortToast("图片已保存到：外部存储/adnmb/adnmb_image");
                } else {
                    showLongToast("保存图片失败");
                }
            }
        };
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                File imgFile = imageFileLoader.getImgFile(imgUrl);
                String originFileName;
                // Builds the saved name. Without imgFileName, the last path segment of the URL is
                // kept, so a URL ending in /img/abc.jpg gives abc.jpg. With imgFileName "pic", the
                // text after the URL's last dot is appended, giving pic.jpg. The prefix then turns
                // these into adnmb_abc.jpg or adnmb_pic.jpg.
                if (TextUtils.isEmpty(imgFileName)) {
                    String[] chars = imgUrl.split("/");
                    originFileName = chars[chars.length - 1];
                } else {
                    String[] chars = imgUrl.split("\\.");
                    String fileType = chars[chars.length - 1];
                    originFileName = imgFileName + "." + fileType;
                }
                String reName = "adnmb_" + originFileName;
                if (imgFile != null && imgFile.exists()) {
                    File dir = FileTools.getImageSavePath();
                    File reImgFile = new File(dir, reName);
                    // Removes an earlier save with the same name before moving the file in.
                    if (reImgFile.exists()) {
                        reImgFile.delete();
                    }
                    // renameTo moves the loader's file into the save directory rather than copying
                    // it. A false result is reported through onNext(false), not onError, so
                    // onCompleted still clears isSaving.
                    boolean result = imgFile.renameTo(reImgFile);
                    if (result) {
                        // Only a successful move is announced to the media scanner.
                        galleryAddPic(reImgFile);
                        if (!subscriber.isUnsubscribed())
                            subscriber.onNext(true);
                    } else {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onNext(false);
                    }
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();

                } else {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onError(new Exception("emptyFile"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(saveImgFileSubscriber);
    }

    private void galleryAddPic(File file) {
        // Broadcasts a media-scanner request for the file Uri so that gallery apps index the saved
        // image.
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    private void shareImg() {
        if (isLoading || !loadFinished) {
            showShortToast("请等待图片加载完成后再试");
            return;
        }
        // Sharing is refused while a save runs, because the save moves the same cached file that
        // the network branch would share.
        if (isSaving) {
            return;
        }
        if (isSharing) {
            return;
        }
        // isSharing is cleared again before returning, because the whole share runs synchronously
        // on the main thread.
        isSharing = true;
        Uri shareUri = null;
        if (imgType == TYPE_NET_IMAGE) {
            File imgFile = imageFileLoader.getImgFile(imgUrl);
            if (imgFile == null || !imgFile.exists()) {
                showShortToast("分享失败");
                isSharing = false;
                return;
            }
            shareUri = Uri.fromFile(imgFile);
        } else if (imgType == TYPE_LOCAL_IMAGE) {
            shareUri = imgFileUri;
        }

        String contentType = getContentResolver().getType(shareUri);
        if (TextUtils.isEmpty(contentType)) {
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(shareUri.toString()));
            if (TextUtils.isEmpty(contentType))
                contentType = "image/*";
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
        intent.setType(contentType);
        startActivity(Intent.createChooser(intent, "分享图片"));
        isSharing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both in-flight requests so that their callbacks don't touch views or show toasts
        // after destruction.
        unsubscribe(showImgSubscriber);
        unsubscribe(saveImgFileSubscriber);
    }

}
