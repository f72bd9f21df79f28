/*
 * Edits the signed-in teacher's profile. Values are read from and edited in the shared user info
 * held by AppContext: each row opens another screen that edits one field, and onResume redraws
 * every row from AppContext when the user returns. A new avatar goes from the camera or the
 * gallery to the crop screen, which returns a file path kept in imagePath. submit validates the
 * profile and posts all fields plus images as one multipart request. Leaving compares the edited
 * info with a snapshot parsed from the stored "userInfo" JSON and asks whether to save when
 * anything differs.
 */
package com.talroza.teacher.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.CategoryInfo;
import com.talroza.teacher.bean.UserInfo;
import com.talroza.teacher.choosecity.ChooseCtiyActivity;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.DialogUtil;
import com.talroza.teacher.utils.FileUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.ImageLoaderUtil;
import com.talroza.teacher.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MyInformationActivity extends BaseActivity {

    /**
     * Request code for both the camera and the gallery chooser; either result goes on to the crop
     * screen.
     */
    private static final int requestChooseImage = 101;
    /**
     * Gallery request whose result is decoded straight into the head image without cropping.
     */
    private static final int requestPickAlbum = 102;
    private static final int requestCrop = 105;
    /** 裁剪后的头像图片(文件路径) */
    String imagePath;
    /**
     * Target file for the camera's full-size photo; onActivityResult falls back to it when the
     * camera returns no data URI.
     */
    private Uri imageUri;
    private File imageFile;
    private Dialog imageDialog;
    private ImageView headImage;
    private UserInfo userInfo;
    /**
     * Path of the last camera file, restored in onCreate from AppContext only when the activity is
     * rebuilt from saved state, at which point imageUri is no longer set.
     */
    private String lastPicPath = null;
    /**
     * Only ever set to true in this class, so once a check finds a change it stays flagged for
     * later back presses.
     */
    boolean hasChanges = false;
    /**
     * Static snapshot of the profile as last stored, parsed in initView; checkChangesAndExit
     * compares the live user info against it field by field.
     */
    static UserInfo savedUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        if (savedInstanceState != null) {
            this.lastPicPath = AppContext.get("sp_last_pic_path", null);
        }
        initView();
    }

    /*
     * 初始化View
     */
    @Override
    protected void initView() {
        setActivityTitle(R.string.txt_myInfo);
        setText(R.id.btn_headerRight, R.string.btn_save);
        getViewById(R.id.btn_headerRight, true);
        getViewById(R.id.btn_headImg, true);
        getViewById(R.id.btn_albums, true);
        getViewById(R.id.btn_name, true);
        getViewById(R.id.btn_gender, true);
        getViewById(R.id.btn_constellation, true);
        getViewById(R.id.btn_signature, true);
        getViewById(R.id.btn_category, true);
        getViewById(R.id.btn_college, true);
        getViewById(R.id.btn_education, true);
        getViewById(R.id.btn_city, true);
        getViewById(R.id.btn_org, true);
        getViewById(R.id.btn_selfIntroduction, true);
        headImage = getViewById(R.id.img_head);

        userInfo = AppContext.getUserInfo();
        // The snapshot is parsed from the stored JSON string rather than taken from userInfo, so
        // edits to userInfo do not change it.
        savedUserInfo = JSON.parseObject(AppContext.get("userInfo", null),UserInfo.class);
        ImageLoaderUtil.loadImg(userInfo.getIcon(), headImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on each resume so the rows show the values after returning from an edit
        // screen.
        userInfo = AppContext.getUserInfo();
        setTextOrUnset(R.id.tv_name, userInfo.getAlias());
        // Gender may be stored as "m" or as the Chinese word; any other value, empty included,
        // shows as female.
        if (userInfo.getGender().equals("m") || userInfo.getGender().equals("男")) {
            setTextOrUnset(R.id.tv_gender, "男");
        } else {
            setTextOrUnset(R.id.tv_gender, "女");
        }
        setTextOrUnset(R.id.tv_constellation, userInfo.getHoroscope());
        setTextOrUnset(R.id.tv_signature, userInfo.getSigns());
        List<CategoryInfo> categorys = userInfo.getForTeacher().getTeachingCategorys();
        // Joins category names with "、": [A, B, C] gives "A、B、C"; an empty list gives "" and the
        // row shows the unset text.
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < categorys.size(); index++) {
            if (index == 0)
                sb.append(categorys.get(index).getName());
            else {
                sb.append("、");
                sb.append(categorys.get(index).getName());
            }
        }
        setTextOrUnset(R.id.tv_category, sb.toString());
        setTextOrUnset(R.id.tv_college, userInfo.getCollege());
        setTextOrUnset(R.id.tv_education, userInfo.getEducation());
        setTextOrUnset(R.id.tv_city, userInfo.getCity());
        setOrgTextOrUnset(R.id.tv_org, userInfo.getOrg());
        setTextOrUnset(R.id.tv_selfIntroduction, userInfo.getDescription());

        // With albums, shows the count and the first photo; otherwise the default image and zero.
        if (userInfo.getAlbums() != null && userInfo.getAlbums().size() > 0) {
            setText(R.id.tv_albums, userInfo.getAlbums().size() + "张照片");
            setImage(R.id.img_albums, userInfo.getAlbums().get(0));
        } else {
            setImage(R.id.img_albums, R.drawable.default_image);
            setText(R.id.tv_albums, "0张照片");
        }
        setViewVisiable(R.id.tv_prompt_a, View.GONE);
        // The completion prompt shows only when the profile is under 100 percent, and only once,
        // since the "isShow" flag is set on first show and never cleared here.
        if (userInfo.getPerc() < 100 && !AppContext.get("isShow", false)) {
            setViewVisiable(R.id.tv_prompt_a, View.VISIBLE);
            AppContext.set("isShow", true);
        }
    }

    /**
     * Fills a value row: non-empty text in the normal color, otherwise the "未设置" placeholder in
     * pink so unset fields stand out.
     */
    private void setTextOrUnset(int viewId, String text) {
        TextView textView = getViewById(viewId);
        if (!StringUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setTextColor(this.getResources().getColor(R.color.color3));
        } else {
            textView.setText("未设置");
            textView.setTextColor(this.getResources().getColor(R.color.pink));
        }
    }

    /**
     * Same as setTextOrUnset, but the empty placeholder says that leaving the organisation unset
     * means an independent teacher.
     */
    private void setOrgTextOrUnset(int viewId, String text) {
        TextView textView = getViewById(viewId);
        if (!StringUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setTextColor(this.getResources().getColor(R.color.color3));
        } else {
            textView.setText("不设置代表独立老师");
            textView.setTextColor(this.getResources().getColor(R.color.pink));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fresh bundle per click carries the intent_type that tells the shared edit screens
        // which field to edit.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_headerRight:
                submit();
                break;
            case R.id.btn_headImg:
                // 显示更换头像对话框
                imageDialog = DialogUtil.showSetImageDialog(this, this);
                break;
            case R.id.btn_albums:
                this.openActivity(AlbumsActivity.class, bundle);
                break;
            case R.id.btn_name:
                bundle.putInt("intent_type", EditContentActivity.TYPE_NAME);
                this.openActivity(EditContentActivity.class, bundle);
                break;
            case R.id.btn_gender:
                bundle.putInt("intent_type", SingleChoiceActivity.TYPE_GENDER);
                this.openActivity(SingleChoiceActivity.class, bundle);
                break;
            case R.id.btn_constellation:
                bundle.putInt("intent_type", SingleChoiceActivity.TYPE_CONSTELLATION);
                this.openActivity(SingleChoiceActivity.class, bundle);
                break;
            case R.id.btn_signature:
                bundle.putInt("intent_type", EditContentActivity.TYPE_SIGNATURE);
                this.openActivity(EditContentActivity.class, bundle);
                break;
            case R.id.btn_category:
                this.openActivity(ChooseCategoryActivity.class);
                break;
            case R.id.btn_college:
                this.openActivity(ChooseSchoolActivity.class);
                break;
            case R.id.btn_education:
                bundle.putInt("intent_type", SingleChoiceActivity.TYPE_EDUCATION);
                openActivity(SingleChoiceActivity.class, bundle);
                break;
            case R.id.btn_city:
                openActivity(ChooseCtiyActivity.class);
                break;
            case R.id.btn_org:
                bundle.putInt("intent_type", EditContentActivity.TYPE_ORG);
                openActivity(EditContentActivity.class, bundle);
                break;
            case R.id.btn_selfIntroduction:
                bundle.putInt("intent_type", EditContentActivity.TYPE_SELFINTRODUCTION);
                openActivity(EditContentActivity.class, bundle);
                break;
            case R.id.btn_takePicture:
                // Launches the capture first, then dismisses the avatar dialog opened by
                // btn_headImg.
                takePicture(true);
                dismissImageDialog();
                break;
            case R.id.btn_pickerPicture:
                pickImage(true);
                dismissImageDialog();
                break;
        }
    }

    /**
     * @功能描述:保存修改
     * @参数:
     */
    final void submit() {
        // validate
        if (StringUtils.isEmpty(userInfo.getAlias())) {
            // Checks run in order: name, city, teaching categories. The first one missing shows
            // its toast and returns before any request is built.
            showToast(R.string.toast_empty_name);
            return;
        } else if (StringUtils.isEmpty(userInfo.getCity())) {
            showToast(R.string.toast_empty_city);
            return;
        } else if (userInfo.getForTeacher().getTeachingCategorys().isEmpty()) {
            showToast(R.string.toast_empty_subject);
            return;
        }

        showLoadingDialog(R.string.dialog_loading_submit);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.cacheOnDisc(false);
        BKZRequestParams brp = new BKZRequestParams();
        MultipartEntity entity = new MultipartEntity();
        try {
            // imagePath is set only by a crop result, so the icon part is sent only when the
            // avatar was changed on this screen.
            if (imagePath != null) {
                entity.addPart("icon", new FileBody(new File(imagePath)));
            }
            if (!StringUtils.isEmpty(userInfo.getAlias())) {
                entity.addPart("alias", new StringBody(userInfo.getAlias()));
            }
            // Gender is sent as "m" or "f" whichever form is stored.
            if (userInfo.getGender().equals("m") || userInfo.getGender().equals("男")) {
                entity.addPart("gender", new StringBody("m"));
            } else {
                entity.addPart("gender", new StringBody("f"));
            }
            if (!StringUtils.isEmpty(userInfo.getHoroscope())) {
                entity.addPart("horoscope", new StringBody(userInfo.getHoroscope()));
            }
            if (!StringUtils.isEmpty(userInfo.getSigns())) {
                entity.addPart("signs", new StringBody(userInfo.getSigns()));
            }
            if (!StringUtils.isEmpty(userInfo.getCollege())) {
                entity.addPart("college", new StringBody(userInfo.getCollege()));
            }
            List<CategoryInfo> categorys = userInfo.getForTeacher().getTeachingCategorys();
            // One "categorys" part per category id, repeated under the same name; ids 3 and 7 give
            // two parts.
            for (CategoryInfo category : categorys) {
                entity.addPart("categorys", new StringBody(category.getId()+""));
            }
            if (!StringUtils.isEmpty(userInfo.getEducation())) {
                entity.addPart("education", new StringBody(userInfo.getEducation()));
            }
            if (!StringUtils.isEmpty(userInfo.getCity())) {
                entity.addPart("city", new StringBody(userInfo.getCity()));
            }
            if (!StringUtils.isEmpty(userInfo.getOrg())) {
                entity.addPart("org", new StringBody(userInfo.getOrg()));
            }
            // orgid is always sent, even when the org name is empty.
            entity.addPart("orgid", new StringBody(userInfo.getOrgId()+""));
            if (!StringUtils.isEmpty(userInfo.getDescription())) {
                entity.addPart("description", new StringBody(userInfo.getDescription()));
            }
            List<String> albums = userInfo.getAlbums();
            if (albums != null && albums.size() > 0) {
                for (String album : albums) {
                    if (album.startsWith("http://")) {
                        entity.addPart("albums", new StringBody(album));
                    } else {
                        entity.addPart("albums_upload", new FileBody(new File(album)));
                    }
                }
            }
        } catch (Exception e) {
            // A failure while building parts is printed, and the request is still sent with the
            // parts added so far.
            e.printStackTrace();
        }
        brp.setBodyEntity(entity);
        // The response goes to ModifyInfoLoadListener.
        httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_TEACHER_MODIFY, brp,
                new ModifyInfoLoadListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.clearUserInfo();
    }

    /**
     * 关闭对话框
     */
    private void dismissImageDialog() {
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
    }

    /**
     * 选择图片
     * 
     * @param isChooseImage
     */
    private void pickImage(boolean isChooseImage) {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openAlbumIntent.setType("image/*");
        if (isChooseImage) {
            startActivityForResult(Intent.createChooser(openAlbumIntent, "选择图片"),
                    requestChooseImage);
        } else {
            startActivityForResult(Intent.createChooser(openAlbumIntent, "选择图片"), requestPickAlbum);
        }
    }

    /**
     * 拍照
     */
    private void takePicture(boolean isChooseImage) {
        // 调用系统相机
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Creates the temp image directory on first use so the file below can be created.
        File dir = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The timestamped name gives each capture its own file.
        imageFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP, System.currentTimeMillis() + ".jpg");
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
                // Without a file the camera is not launched at all.
                return;
            }
        }
        imageUri = Uri.fromFile(imageFile);
        // Stored in AppContext so cropImage can still find the photo through lastPicPath if the
        // activity is recreated while the camera is open.
        AppContext.set("sp_last_pic_path", imageFile.getAbsolutePath());
        // 指定存储路径，这样就可以保存原图了
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromCapture, requestChooseImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bitmap bm = null;
        // Cancelled or failed results are ignored, and super is called only for RESULT_OK.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case requestChooseImage: // 拍照或选择图片
                    // Gallery results carry the picked URI in the intent; the camera, given
                    // EXTRA_OUTPUT, may return no data, so the file URI prepared in takePicture is
                    // used instead.
                    if (intent != null && intent.getData() != null) {
                        uri = intent.getData();
                    } else {
                        if (imageUri != null) {
                            uri = imageUri;
                        }
                    }
                    cropImage(uri);
                    break;
                case requestPickAlbum: // 从相册中选择
                    ContentResolver resolver = getContentResolver();
                    try {
                        bm = BitmapFactory.decodeStream(resolver.openInputStream(intent.getData()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    headImage.setImageBitmap(bm);
                    break;
                case requestCrop: // 从图像裁剪页面中返回
                    if (intent != null) {
                        imagePath = intent.getExtras().getString("path");

                        LogUtils.d(imagePath + "====裁减过的图片路径");
                        ImageLoader.getInstance().displayImage("file://" + imagePath, headImage);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * @功能描述:裁剪图片
     * @参数: @param uri
     */
    private void cropImage(Uri uri) {
        // 没有拿到图片uri时，使用上次拍照保存的路径
        if (uri == null && !StringUtils.isEmpty(lastPicPath)) {
            // Covers a camera result after recreation, when imageUri is null but the path was
            // restored in onCreate.
            uri = Uri.fromFile(new File(lastPicPath));
            if (uri == null) {
                return;
            }
        }

        Intent cropIntent = new Intent(this, CropImageActivity.class);
        // The crop screen takes a file path, so the URI is resolved to an absolute path first.
        cropIntent.putExtra("imagePath", FileUtil.getImageAbsolutePath(this, uri));
        startActivityForResult(cropIntent, requestCrop);
    }

    @Override
    public void onBack(View v) {
        // The header back button and the hardware back key both go through the same check.
        checkChangesAndExit();
    }

    @Override
    public void onBackPressed() {
        checkChangesAndExit();
    }

    /**
     * 
     * @功能描述:资料有变动时提示保存，否则直接退出
     * @参数:
     */
    private void checkChangesAndExit() {
        // A cropped avatar on its own counts as a change.
        if (imagePath != null) {
            hasChanges = true;
        }
        // Albums are compared by joining their entries in order, so a reorder counts as a change,
        // while ["a","b"] and ["ab"] both give "ab" and compare equal.
        List<String> albums = userInfo.getAlbums();
        StringBuffer sb = new StringBuffer();
        if (albums != null) {
            for (int j = 0; j < albums.size(); j++) {
                sb.append(albums.get(j));
            }
        }
        StringBuffer sb2 = new StringBuffer();
        List<String> savedAlbums = savedUserInfo.getAlbums();
        if (savedAlbums != null) {
            for (int j = 0; j < savedAlbums.size(); j++) {
                sb2.append(savedAlbums.get(j));
            }
        }
        if (!StringUtils.equals(sb.toString(), sb2.toString())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getAlias(), savedUserInfo.getAlias())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getGender(), savedUserInfo.getGender())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getHoroscope(), savedUserInfo.getHoroscope())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getSigns(), savedUserInfo.getSigns())) {
            hasChanges = true;
        }
        // Categories are compared the same way, by their names joined in order.
        List<CategoryInfo> categorys = userInfo.getForTeacher().getTeachingCategorys();
        StringBuffer sb3 = new StringBuffer();
        if (categorys != null) {
            for (int j = 0; j < categorys.size(); j++) {
                sb3.append(categorys.get(j).getName());
            }
        }
        StringBuffer sb4 = new StringBuffer();
        List<CategoryInfo> savedCategorys = savedUserInfo.getForTeacher().getTeachingCategorys();
        if (savedCategorys != null) {
            for (int j = 0; j < savedCategorys.size(); j++) {
                sb4.append(savedCategorys.get(j).getName());
            }
        }
        if (!StringUtils.equals(sb3.toString(), sb4.toString())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getCollege(), savedUserInfo.getCollege())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getEducation(), savedUserInfo.getEducation())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getCity(), savedUserInfo.getCity())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getOrg(), savedUserInfo.getOrg())) {
            hasChanges = true;
        }
        if (!StringUtils.equals(userInfo.getDescription(), savedUserInfo.getDescription())) {
            hasChanges = true;
        }

        // With no change the screen closes; otherwise a dialog asks whether to save, with the
        // positive button handled by ConfirmDialogListener and the negative one by
        // LogoutDialogListener.
        if (!hasChanges) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您的个人资料有变动，是否需要保存？");
            builder.setPositiveButton("保存", new ConfirmDialogListener(this));
            builder.setNegativeButton("取消", new LogoutDialogListener(this));
            builder.create().show();
        }
    }

}
