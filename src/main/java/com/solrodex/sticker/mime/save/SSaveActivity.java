/*
 * Shows two images passed in by intent extras and lets the user save them after a confirmation
 * dialog and a storage permission prompt. The first option puts only the path1 image into the
 * media store and deletes the path2 file. The second puts both images in the media store and then
 * builds a two-page document off the main thread. After either save, a popup anchored on the first
 * preview offers to finish with a result or to share the saved file. The paths are read in
 * initView, so the save methods depend on it having run first.
 */
package com.solrodex.sticker.mime.save;

import BelmeVia.ILil.BelmeVia.Page;
import BelmeVia.ILil.BelmeVia.Document;
import BelmeVia.ILil.BelmeVia.Image;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.utils.VtbFileUtil;
import com.brarefen.common.utils.VtbLogUtil;
import com.brarefen.common.utils.VtbShareUtils;
import com.brarefen.common.utils.XXPermissionManager;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;
import com.brarefen.common.widget.pop.PopupWindowBase;
import com.solrodex.sticker.widget.pop.SavePopup;
import com.solrodex.sticker.R;
import com.solrodex.sticker.databinding.SActivitySaveBinding;
import com.solrodex.sticker.utils.DocumentPageSizeUtils;
import com.solrodex.sticker.utils.SStringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.List;

public class SSaveActivity extends WrapperBaseActivity<SActivitySaveBinding, BasePresenter> {
    /**
     * Set in initView from the intent extras path1, path2 and name; each stays null if its extra
     * is absent.
     */
    private String path1, path2, name;
    /**
     * Created once in initView and reused by showPop for every save result.
     */
    private SavePopup pop;

    // Returns the process name of the foreground process whose hidden processState is 2 (top).
    public static String getCurrentPkgName(Context context) {
        // The hidden processState field is looked up by reflection; if the lookup throws, the
        // exception is printed and field stays null.
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> applicationInfoList = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        for (int i = 0; i < applicationInfoList.size(); i++) {
            ActivityManager.RunningAppProcessInfo app = applicationInfoList.get(i);
            // Only entries with foreground importance are checked, and the first whose state reads
            // as 2 wins; a failed read leaves state null, so that entry is skipped.
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    state = field.getInt(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (state != null && state == 2) {
                    currentInfo = app;
                    break;
                }
            }
        }
        // Null when no entry matched, for example when every foreground entry reports a state
        // other than 2.
        return currentInfo != null ? currentInfo.processName : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_save);
    }

    private void insertRecord(String path) {
    }

    /**
     * After permission is granted, removes the path2 file and inserts the path1 image into the
     * media store under its own file name, then shows the popup for path1. An exception during the
     * insert is printed and gives the failure toast, and the popup is then not shown.
     */
    private void save01() {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true, SStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean allGranted) {
                if (allGranted) {
                    // Deleted before the insert, so the second image is gone even if the insert
                    // that follows throws.
                    FileUtils.delete(path2);
                    try {
                        File file = new File(path1);
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                        insertRecord("");
                        showPop(path1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort(getString(R.string.sl_01_toast_03));
                    }

                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After permission is granted, inserts both images into the media store and then calls
     * savePdf; an exception on either insert is printed, gives the failure toast and stops the flow
     * before the document is built.
     */
    private void save02() {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true, SStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean allGranted) {
                if (allGranted) {
                    try {
                        File file = new File(path1);
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);

                        File file1 = new File(path2);
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file1.getAbsolutePath(), file1.getName(), null);
                        savePdf();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort(getString(R.string.sl_01_toast_03));
                    }
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shows the loading dialog and runs mergePdf on the scheduler from Schedulers.io(), then
     * switches to the main thread to hide the dialog. An empty result string or an error gives the
     * failure toast; any other path gives the success toast and the popup for that file.
     */
    private void savePdf() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                File file = mergePdf(path1, path2);
                if (file != null) {
                    emitter.onNext(file.getPath());
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                hideLoadingDialog();
                if (StringUtils.isEmpty(s)) {
                    ToastUtils.showShort(getString(R.string.sl_01_toast_03));
                } else {
                    ToastUtils.showShort(getString(R.string.sl_01_toast_02));
                    insertRecord(s);
                    showPop(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                hideLoadingDialog();
                ToastUtils.showShort(getString(R.string.sl_01_toast_03));
            }
        });
    }

    /**
     * The popup reports a click as an object whose string form selects the action; any other value
     * does nothing.
     */
    private void showPop(String path) {
        pop.showAt(binding.iv01, new PopupWindowBase.OnClickListener() {
            @Override
            public void onClick(Object o) {
                // "cancle" returns RESULT_OK with the extra key set to finish to the caller and
                // closes this screen.
                if ("cancle".equals(o.toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("key", "finish");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if ("share".equals(o.toString())) {
                    // The share authority is the package name followed by .fileProvider, the
                    // authority the app declares for its FileProvider.
                    VtbShareUtils.shareFile(mContext, mContext.getPackageName() + ".fileProvider", path);
                }
            }
        });
    }

    /**
     * Adds one page per image, path1 first and then path2, and passes the document a path under
     * the app's base folder. The file name is the current millisecond time, then the sl_01_hint_06
     * text, then .pdf; a time of 12345 gives 12345, that text and .pdf.
     */
    private File mergePdf(String imagePath1, String imagePath2) {
        Document document = new Document();

        addBMPtoPDF(document, imagePath1);

        addBMPtoPDF(document, imagePath2);

        File file = new File(VtbFileUtil.getBaseFilePath(mContext, getString(R.string.s_file_name)), System.currentTimeMillis() + getString(R.string.sl_01_hint_06) + ".pdf");
        document.save(file.getPath());
        return file;
    }

    /**
     * A page is taken from the document before the image file is opened. So if the file is
     * missing, the method returns early after that call without giving the page a size or an
     * image. Otherwise the page gets the width and height from
     * DocumentPageSizeUtils.getPageSize(1), and the image object reads the open stream.
     */
    public void addBMPtoPDF(Document document, String imagePath) {
        Page pdfPage = document.getPages().add();
        Double[] screen = DocumentPageSizeUtils.getPageSize(1);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imagePath);
        } catch (FileNotFoundException e) {
            return;
        }

        pdfPage.setPageSize(screen[0], screen[1]);

        Image image = new Image();
        image.setImageStream(inputStream);
        pdfPage.getParagraphs().add(image);
    }

    @Override
    public void initView() {
        // Created here because showPop needs it as soon as any save finishes.
        pop = new SavePopup(mContext);
        initToolBar(getString(R.string.sl_01_title_01));
        getImageViewLeft().setImageResource(R.mipmap.s_ic_back_01);
        getToolBar().setBackground(null);

        Intent intent = getIntent();
        path1 = intent.getStringExtra("path1");
        path2 = intent.getStringExtra("path2");
        name = intent.getStringExtra("name");

        VtbLogUtil.e("---------------", path1);
        VtbLogUtil.e("---------------", path2);

        // Three previews show path1 and one shows path2, each through a Glide bitmap transform
        // built with 30.
        Glide.with(mContext).load(path1).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv01);
        Glide.with(mContext).load(path1).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv02);
        Glide.with(mContext).load(path1).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv04);
        Glide.with(mContext).load(path2).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(binding.iv03);

    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        // Each save button first asks for confirmation; only confirm starts the save, and cancel
        // does nothing.
        int id = view.getId();
        if (id == R.id.tv_save_01) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.sl_01_hint_02), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    save01();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.tv_save_02) {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.sl_01_hint_05), new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    save02();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
}
