package com.telvilor.adnmb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.telvilor.adnmb.BuildConfig;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.databinding.ActivityNativeWebviewBinding;
import com.telvilor.adnmb.tools.BrowserHelper;
import com.telvilor.adnmb.tools.FileProviderHelper;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.ImageFileLoader;
import com.telvilor.adnmb.tools.ImageSearchTool;
import com.telvilor.adnmb.tools.MediaStoreHelper;
import com.telvilor.adnmb.tools.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Viewer for a network image: IMG_SERVER_URL + the relative image path, shown in the system
 * WebView (which also animates GIFs) with the load progress on the wheel. Menu: share, save to
 * FileTools.getImageSavePath() as "adnmb_" + name (storage permission through
 * NativeWebviewImageBrowserActivityPermissionsDispatcher), reload and reverse image search. Image
 * bytes for sharing and saving come through ImageFileLoader (the app's OkHttp client and disk
 * cache).
 */
public class NativeWebviewImageBrowserActivity extends BaseActivity {
    private static final String INTENT_EXTRA_IMG_PATH = "img_path";
    private static final String INTENT_EXTRA_IMG_FILE_NAME = "img_file_name";

    private ActivityNativeWebviewBinding binding;
    private ImageFileLoader imageFileLoader;
    private String imgUrl;
    private String imgFileName;
    private Subscriber<File> saveImgFileSubscriber;
    private Subscriber<File> shareImgSubscriber;
    private boolean isSaving = false;
    private boolean isSharing = false;

    /**
     * @param imgPath  path on the image server, e.g. "image/abc.jpg"
     * @param fileName stem of the saved file's name, e.g. "resto-id"; may be empty
     */
    public static void startForNetImage(Context context, String imgPath, String fileName) {
        Intent intent = new Intent(context, NativeWebviewImageBrowserActivity.class);
        intent.putExtra(INTENT_EXTRA_IMG_PATH, imgPath);
        intent.putExtra(INTENT_EXTRA_IMG_FILE_NAME, fileName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNativeWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String imgPath = getIntent().getStringExtra(INTENT_EXTRA_IMG_PATH);
        if (TextUtils.isEmpty(imgPath)) {
            showLongToast("参数异常");
            finish();
            return;
        }
        String serverUrl = Constants.IMG_SERVER_URL;
        if (serverUrl.endsWith("/") && imgPath.startsWith("/")) {
            imgPath = imgPath.substring(1);
        }
        imgUrl = serverUrl + imgPath;
        imgFileName = getIntent().getStringExtra(INTENT_EXTRA_IMG_FILE_NAME);
        imageFileLoader = ImageFileLoader.build(this);
        initView();
        binding.webview.loadUrl(imgUrl);
    }

    private void initView() {
        setSupportActionBar(binding.toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.tvDebug.setVisibility(BuildConfig.DEBUG ? View.VISIBLE : View.GONE);
        binding.tvDebug.setText(imgUrl);

        WebSettings settings = binding.webview.getSettings();
        // The image starts fitted to the screen and can be pinch-zoomed.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        binding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressWheel.setProgress(newProgress / 100f);
            }
        });
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressWheel.setVisibility(View.VISIBLE);
                binding.progressWheel.spin();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressWheel.stopSpinning();
                binding.progressWheel.setVisibility(View.GONE);
            }

            // On API 23+ the framework calls this for main-frame errors only.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showLongToast("加载失败");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request.isForMainFrame()) {
                    showLongToast("加载失败：" + errorResponse.getStatusCode());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:
                shareImg();
                return true;
            case R.id.action_save:
                NativeWebviewImageBrowserActivityPermissionsDispatcher.saveImgFileWithPermissionCheck(this);
                return true;
            case R.id.action_refresh:
                binding.webview.reload();
                return true;
            case R.id.action_search:
                showImageSearchDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE; reached only through the dispatcher. The name is "adnmb_" plus
     * the given name with the URL's extension ("cat" with ".../abc.png" gives "adnmb_cat.png"), or
     * plus the URL's last segment when no name was given. A file of that name is replaced.
     */
    void saveImgFile() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        String originFileName;
        if (TextUtils.isEmpty(imgFileName)) {
            String[] chars = imgUrl.split("/");
            originFileName = chars[chars.length - 1];
        } else {
            String[] chars = imgUrl.split("\\.");
            originFileName = imgFileName + "." + chars[chars.length - 1];
        }
        final File imgFile = new File(FileTools.getImageSavePath(), "adnmb_" + originFileName);
        unsubscribe(saveImgFileSubscriber);
        saveImgFileSubscriber = new Subscriber<File>() {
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
            public void onNext(File file) {
                MediaStoreHelper.galleryAddPicIfNeeded(NativeWebviewImageBrowserActivity.this, file);
                showShortToast("图片已保存到：外部存储" + FileTools.getPublicImageSavePath());
            }
        };
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                InputStream in = imageFileLoader.getImgIS(imgUrl);
                if (in == null) {
                    throw new IOException("emptyFile");
                }
                try (InputStream input = in; OutputStream out = new FileOutputStream(imgFile)) {
                    byte[] buf = new byte[8 * 1024];
                    int bytesRead;
                    while ((bytesRead = input.read(buf)) != -1) {
                        out.write(buf, 0, bytesRead);
                    }
                } catch (IOException e) {
                    imgFile.delete();
                    throw e;
                }
                return imgFile;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(saveImgFileSubscriber);
    }

    // Storage permission refused this time.
    void onDeniedForWriteExternalStorage() {
        showLongToast("保存图片需要存储权限");
    }

    // Storage permission refused with "don't ask again": only the system settings can grant it.
    void onNeverAskAgainForWriteExternalStorage() {
        PermissionHelper.showOnNeverAskForWriteStorageDialog(this, R.string.native_webview_save_image);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NativeWebviewImageBrowserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shares the image file (fetched or taken from ImageFileLoader's cache) through the app's
     * FileProvider.
     */
    private void shareImg() {
        if (isSharing) {
            return;
        }
        isSharing = true;
        unsubscribe(shareImgSubscriber);
        shareImgSubscriber = new Subscriber<File>() {
            @Override
            public void onCompleted() {
                isSharing = false;
            }

            @Override
            public void onError(Throwable e) {
                showShortToast("分享失败");
                isSharing = false;
            }

            @Override
            public void onNext(File file) {
                Uri shareUri = FileProviderHelper.getUriForFile(NativeWebviewImageBrowserActivity.this, file);
                String contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(imgUrl).toLowerCase());
                if (TextUtils.isEmpty(contentType)) {
                    contentType = "image/*";
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                intent.setType(contentType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "分享图片"));
            }
        };
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                File file = imageFileLoader.getImgFile(imgUrl);
                if (file == null || !file.exists()) {
                    throw new IOException("emptyFile");
                }
                return file;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(shareImgSubscriber);
    }

    private void showImageSearchDialog() {
        final String[] engines = {
                ImageSearchTool.SEARCH_ENGINE_GOOGLE,
                ImageSearchTool.SEARCH_ENGINE_SOGOU,
                ImageSearchTool.SEARCH_ENGINE_BAIDU,
                ImageSearchTool.SEARCH_ENGINE_TINEYE,
                ImageSearchTool.SEARCH_ENGINE_YANDEX,
                ImageSearchTool.SEARCH_ENGINE_WAIT,
                ImageSearchTool.SEARCH_ENGINE_SAUCENAO,
                ImageSearchTool.SEARCH_ENGINE_IQDB,
                ImageSearchTool.SEARCH_ENGINE_IQDB3D
        };
        getAlertDialogBuilder()
                .setTitle(R.string.action_image_search)
                .setItems(engines, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchImage(engines[which]);
                    }
                })
                .show();
    }

    /**
     * An engine's warning is shown before searching. An ignorable one is shown once: continuing
     * marks it read. One that says the search will likely fail is shown every time.
     */
    private void searchImage(String engine) {
        final String searchUrl = ImageSearchTool.getImageSearchUrl(engine, imgUrl);
        final ImageSearchTool.ImageSearchPrompt prompt = ImageSearchTool.getImageSearchPrompt(engine, imgUrl);
        if (prompt == null || TextUtils.isEmpty(prompt.msg)
                || (prompt.ignorable && Preferences.getImageSearchPromptReadFlag(prompt.searchEngineNameInEnglish))) {
            BrowserHelper.openUrl(this, searchUrl);
            return;
        }
        getAlertDialogBuilder()
                .setTitle(engine)
                .setMessage(prompt.msg)
                .setPositiveButton(prompt.ignorable ? "知道了，继续" : "仍然搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (prompt.ignorable) {
                            Preferences.setImageSearchPromptRead(prompt.searchEngineNameInEnglish);
                        }
                        BrowserHelper.openUrl(NativeWebviewImageBrowserActivity.this, searchUrl);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        unsubscribe(saveImgFileSubscriber);
        unsubscribe(shareImgSubscriber);
        if (binding != null) {
            binding.webview.destroy();
        }
        super.onDestroy();
    }
}
