/*
 * Hosts a DoodleView and returns the saved image to the activity that started it. Toolbar buttons
 * toggle pen and eraser, pick a color and set stroke thickness through small dialogs, while the
 * options menu drives undo, redo, image insertion, clearing, saving and exit. DoodleView reports
 * back through the Helper callbacks: onStoreChange refreshes the undo and redo items, and
 * onSavingFinished closes the progress dialog and either returns the image's Uri or shows an
 * error.
 */
package com.telvilor.adnmb.doodle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.BaseActivity;
import com.telvilor.adnmb.tools.FileProviderHelper;
import com.telvilor.adnmb.tools.FileTools;
import com.telvilor.adnmb.tools.MediaStoreHelper;
import com.telvilor.adnmb.utils.DateUtil;

import java.io.File;

public class DoodleActivity extends BaseActivity implements DoodleView.Helper, View.OnClickListener {

    public static final int REQUEST_CODE_SELECT_IMAGE = 0;

    /**
     * Package-private, not private, so DoodleActivity$$ViewBinder in the same package can assign
     * these fields during ButterKnife.bind.
     */
    Toolbar toolbar;
    ImageButton penEraser;
    ImageButton palette;
    ImageButton thickness;

    DoodleView doodleView;

    /**
     * Null until onCreateOptionsMenu runs, which can be after onCreate has already called
     * updateUndoRedo.
     */
    private MenuItem undoMenu;
    private MenuItem redoMenu;
    /**
     * Non-null exactly while a save is running; saveDoodle refuses to start another save while it
     * is set.
     */
    private ProgressDialog savingProgressDialog; // 保存对话框
    private File doodleFile;//保存文件

    /**
     * Callers get the saved image's Uri as the result Intent's data with RESULT_OK; leaving
     * without saving finishes with the default RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DoodleActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_doodle);
        // Must follow setContentView, since the binder looks the views up in the inflated layout,
        // and precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();

        // 检查外部存储是否可用
        if (!FileTools.isExternalStorageAvailable()) {
            // Only a non-cancelable dialog stops the user here; setup below still runs, and the
            // activity finishes when OK is pressed.
            new AlertDialog.Builder(this, R.style.dialog)
                    .setMessage("外部存储不可用，无法使用涂鸦功能")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        doodleView.setHelper(this);
        updateUndoRedo();// 更新撤销重做按钮的使能状态
    }

    private void initView() {
        setSupportActionBar(toolbar);
        penEraser.setOnClickListener(this);
        palette.setOnClickListener(this);
        thickness.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            try {
                // Passes the doodle view's current width and height to the decoder; any failure to
                // open or decode is swallowed and a null bitmap is skipped, so the canvas stays as
                // it was.
                Bitmap bitmap = BitmapUtils.decodeStream(
                        new UriInputStreamPipe(this, uri), doodleView.getWidth(), doodleView.getHeight());
                if (bitmap != null) {
                    doodleView.insertBitmap(bitmap);
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a three-way prompt: save (finishing only after
        // a successful save), cancel (stay) or discard (finish with no result).
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog)
                .setMessage("保存涂鸦？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDoodle();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
        // Button colors can only be set after show(), because AlertDialog creates its buttons
        // then; getButton returns null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4CAF50"));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#FF757575"));
    }

    private void saveDoodle() {
        Uri uri;
        // The name comes from the current time to the second, so two saves within the same second
        // get the same name.
        String fn = "doodle_" + DateUtil.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".png";
        // On Q and later the Uri comes from MediaStoreHelper; earlier versions build a File in the
        // doodle directory and get its Uri from FileProviderHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStoreHelper.generatePictureUri(this, FileTools.FOLDER_NAME_DOODLES, fn, "image/png");
        } else {
            doodleFile = new File(FileTools.getDoodlePath(), fn);
            uri = FileProviderHelper.getUriForFile(this, doodleFile);
        }
        // A non-null dialog means a save is already under way, so a second request is ignored;
        // onSavingFinished clears the field so the next save can start.
        if (savingProgressDialog == null) {
            savingProgressDialog = new ProgressDialog(this);
            savingProgressDialog.setMessage("保存中...");
            savingProgressDialog.setCancelable(false);
            savingProgressDialog.show();

            doodleView.save(uri);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.doodle, menu);

        undoMenu = menu.findItem(R.id.action_undo);
        redoMenu = menu.findItem(R.id.action_redo);

        // Refreshes the newly found items, since the call in onCreate may have run while they were
        // still null.
        if (doodleView != null) {// 更新撤销重做按钮的使能状态
            updateUndoRedo();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_undo:
                doodleView.undo();
                break;
            case R.id.action_redo:
                doodleView.redo();
                break;
            case R.id.action_insert:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Wraps the GET_CONTENT request in a chooser so the user picks which app supplies
                // the image; the result comes back under REQUEST_CODE_SELECT_IMAGE.
                intent = Intent.createChooser(intent, "选择图片");
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
                break;
            case R.id.action_exit:
                onBackPressed();
                break;
            case R.id.action_save:
                new AlertDialog.Builder(this, R.style.dialog)
                        .setMessage("确定保存并退出？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveDoodle();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;
            case R.id.action_clear:
                new AlertDialog.Builder(this, R.style.dialog)
                        .setMessage("确定清空画布？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doodleView.clear();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;
        }
        return true;
    }

    private void updateUndoRedo() {
        // Checks only redoMenu because both items are assigned together in onCreateOptionsMenu, so
        // one being set implies the other.
        if (redoMenu != null) {
            undoMenu.setEnabled(doodleView.canUndo());
            redoMenu.setEnabled(doodleView.canRedo());
        }
    }

    @Override
    public void onStoreChange(DoodleView doodleView) {
        updateUndoRedo();
    }

    @Override
    public void onSavingFinished(boolean success, Uri uri) {
        // Clearing the field ends the in-progress state that saveDoodle checks, so a failed save
        // can be retried.
        if (savingProgressDialog != null) {
            savingProgressDialog.dismiss();
            savingProgressDialog = null;
        }
        if (success) {
            MediaStoreHelper.galleryAddPicIfNeeded(this, doodleFile);

            Intent data = new Intent();
            data.setData(uri);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // On failure the entry behind the Uri is removed and the activity stays open so the
            // user can try again.
            MediaStoreHelper.deleteFileByUri(this, uri);
            new AlertDialog.Builder(this, R.style.dialog)
                    .setMessage("保存涂鸦失败，请检查外部存储后重试")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pen_eraser:
                // Toggles the button's activated state and mirrors it into DoodleView; the
                // palette's enabled state is read back from doodleView rather than from the local
                // flag.
                boolean eraser = !penEraser.isActivated();
                penEraser.setActivated(eraser);
                doodleView.setEraser(eraser);
                palette.setEnabled(!doodleView.isEraser());
                break;
            case R.id.palette:
                showPickColorDialog();
                break;
            case R.id.thickness:
                showThicknessDialog();
                break;
        }
    }

    /**
     * Show panel contains thickness preview view and slider.
     */
    private void showThicknessDialog() {
        ThicknessDialogHelper helper = new ThicknessDialogHelper();
        new AlertDialog.Builder(this, R.style.dialog)
                .setView(helper.getView())
                .setPositiveButton(android.R.string.ok, helper)
                .show();
    }

    /**
     * Show panel contains ColorPickerView.
     */
    private void showPickColorDialog() {
        PickColorDialogHelper helper = new PickColorDialogHelper();
        new AlertDialog.Builder(this, R.style.dialog)
                .setView(helper.getView())
                .setPositiveButton(android.R.string.ok, helper)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Builds the thickness dialog's content and applies the slider value on OK. The slider works
     * in dp while DoodleView stores thickness in pixels, so values are converted both ways; the
     * preview follows the slider live, but the paint changes only when OK is pressed.
     */
    private class ThicknessDialogHelper implements DialogInterface.OnClickListener, Slider.OnSetProgressListener {

        private View mView;
        private ThicknessPreviewView mTpv;
        private Slider mSlider;

        public ThicknessDialogHelper() {
            mView = getLayoutInflater().inflate(R.layout.dialog_doodle_thickness, null);
            mTpv = mView.findViewById(R.id.thickness_preview_view);
            mSlider = mView.findViewById(R.id.slider);

            mTpv.setThickness(doodleView.getPaintThickness());
            mTpv.setColor(doodleView.getPaintColor());
            // The (int) cast drops any fraction of the converted value before it sets the slider.
            mSlider.setProgress((int) LayoutUtils.pix2dp(DoodleActivity.this, doodleView.getPaintThickness()));
            mSlider.setOnSetProgressListener(this);
        }

        public View getView() {
            return mView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                doodleView.setPaintThickness(LayoutUtils.dp2pix(DoodleActivity.this, mSlider.getProgress()));
            }
        }

        @Override
        public void onSetProgress(Slider slider, int progress, int oldProgress, boolean touchFinished, boolean byUser) {
            // Updates only the preview while the slider moves; DoodleView is left untouched until
            // OK.
            mTpv.setThickness(LayoutUtils.dp2pix(DoodleActivity.this, progress));
        }

        @Override
        public void onFingerDown() {

        }

        @Override
        public void onFingerUp() {

        }
    }

    /**
     * Wraps a ColorPickerView seeded with the current paint color; the chosen color is copied to
     * DoodleView only on OK, so Cancel or dismissing keeps the old color.
     */
    private class PickColorDialogHelper implements DialogInterface.OnClickListener {

        private ColorPickerView mView;

        public PickColorDialogHelper() {
            mView = new ColorPickerView(DoodleActivity.this);
            mView.setColor(doodleView.getPaintColor());
        }

        public View getView() {
            return mView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                doodleView.setPaintColor(mView.getColor());
            }
        }
    }
}
