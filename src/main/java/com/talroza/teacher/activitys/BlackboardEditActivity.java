/*
 * Lets the user write a post with body text, photos from the camera or an album screen, an
 * optional emoji panel, one required tag and a sync-to-square flag, then hands all of it in a
 * Bundle to ChooseTestingCentreActivity. Tags are read from a cached JSON string list and drawn as
 * clickable TextViews in a flow layout. tagSelected and selectedTagIndex hold the single choice.
 * Photos live in imageList, which the grid adapter also shows. Before the camera starts, the photo
 * path and the list are saved in AppContext so that a recreated activity can rebuild both in
 * onCreate and initView. onActivityResult turns a camera shot into an ImageItem with a thumbnail,
 * or appends the list returned by the album screen.
 */
package com.talroza.teacher.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.teacher.R;
import com.talroza.teacher.adapter.MultiPicSelectAdapter;
import com.talroza.teacher.app.AppConfig;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.bean.ImageItem;
import com.talroza.teacher.huanxin.ExpressionAdapter;
import com.talroza.teacher.huanxin.ExpressionPagerAdapter;
import com.talroza.teacher.utils.BitmapUtil;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.MyInputFilter;
import com.talroza.teacher.utils.StringUtils;
import com.talroza.teacher.views.FlowLayout;
import com.talroza.teacher.views.GridViewExtend;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑黑板报ACTIVITY
 */
public class BlackboardEditActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    // 选择图片ACTIVITY返回码
    private static final int REQUESTCODE_ALUM = 4354;

    // 拍照返回码
    private static final int REQUESTCODE_CAMERA = 4353;

    /**
     * One TextView per tag, in tagNames order, so tag i, its view and tagSelected[i] always refer
     * to the same tag.
     */
    private List<TextView> tagViews; // 标签列表
    /**
     * After any tag click at most one entry is true; refreshTagStyles reads this array to paint
     * the views.
     */
    private boolean[] tagSelected; // 选中标签集合
    /**
     * -1 means no tag is chosen, and the Next button will not continue while it stays -1.
     */
    private int selectedTagIndex = -1; // 选中的标签

    private EditText titleEdit; // 标题输入框

    EditText contentEdit;// 正文输入框

    private CheckBox syncCheckBox; // 同步至广场选择框

    private String lastImagePath = ""; // 最后一张照片的地址

    /**
     * Read back from AppContext in onCreate only when the activity is recreated; initView also
     * uses it to decide whether to restore the photo list.
     */
    private String savedPicPath = null; // 保存的照片地址

    private FlowLayout tagFlowLayout; // 标签容器

    /**
     * The file the camera writes into; set in openCamera and replaced from savedPicPath after
     * recreation.
     */
    private File tempImageFile; // 临时照片

    /**
     * True from recreation until openCamera runs again; together with savedPicPath it tells the
     * camera result which file to use.
     */
    private boolean restoredFromState = false; // 是否从恢复状态

    private InputMethodManager inputMethodManager; // 输入法管理

    private MultiPicSelectAdapter adapter;

    /**
     * The grid adapter shows this list, and every change is pushed to it with adapter.setData; it
     * is also sent on to the next screen.
     */
    private ArrayList<ImageItem> imageList;

    private GridView gridView;

    private Dialog addPicDialog;// 添加照片弹出对话框

    /**
     * Built again on each image click and set to null when dismissed, because its delete button
     * carries the index of the clicked image.
     */
    private Dialog editPicDialog;// 操作已添加的照片弹出对话框
    
    private ImageButton faceButton; // 表情按钮
    
    private ViewPager viewPager;  //表情切换 container
    
    /**
     * Holds the names ee_1 to ee_35, which are split across two emoji pages.
     */
    private List<String> expressionList;
    
    View faceContainer;
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackboard_edit);

        // A non-null bundle means the system recreated the activity, for example after it was
        // killed while the camera was open.
        if (savedInstanceState != null)
        {
            restoredFromState = true;
            // 取回上次拍照时保存的照片路径
            savedPicPath = AppContext.get("last_load_pic", null);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initView();

        // Sends a GET for the tag list; loadTags, called from initView, draws only the tags
        // already cached.
        loadBlackboardTags();
    }

    @Override
    protected void initView()
    {
        setActivityTitle("发布黑板报");
        hideRightButton();
        getViewById(R.id.btn_next, true);

        syncCheckBox = getViewById(R.id.checkBox);
        getViewById(R.id.btn_isSynchronization, true);

        tagFlowLayout = getViewById(R.id.flowlayout);

        imageList = new ArrayList<ImageItem>();
        // 从恢复状态时，还原之前保存的图片列表
        if (!StringUtils.isEmpty(savedPicPath))
        {
            // Reads back the list that openCamera saved as JSON; this only runs when savedPicPath
            // is set, so onCreate must assign savedPicPath before calling initView.
            List<ImageItem> items = JSON.parseArray(AppContext.get("pic_array", null),
                    ImageItem.class);
            imageList.addAll(items);
        }

        gridView = getViewById(R.id.gridView);
        // A global cap shared through AppConfig; both showAddPicDialog and the camera result read
        // it.
        AppConfig.MAX_IMAGE_SIZE = 6;
        adapter = new MultiPicSelectAdapter(this, imageList, 39, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // 标题输入框，限定字数
        titleEdit = getViewById(R.id.et_post_title);
        titleEdit.setFilters(new InputFilter[]
        { new MyInputFilter(60) });

        contentEdit = getViewById(R.id.et_post_content);

        // 相机按钮
        getViewById(R.id.btn_takePhoto).setOnClickListener(this);
        // 表情按钮
        faceButton = getViewById(R.id.btn_face);
        faceButton.setOnClickListener(this);
        
        // 加载表情列表
        viewPager = (ViewPager) findViewById(R.id.vPager);
        faceContainer = findViewById(R.id.ll_face_container);
        
        // Builds ee_1..ee_35; page 1 takes the first 20 and page 2 the other 15, and each page
        // adds a trailing delete item.
        expressionList = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        views.add(gv1);
        views.add(gv2);
        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        
        // 内容输入框点击监听
        contentEdit.setOnClickListener(
               new BlackboardEditClickListener(this));

        // 标题隐藏不显示
        titleEdit.setVisibility(View.GONE);
        getViewById(R.id.view_line).setVisibility(View.GONE);

        loadTags();
    }

    @Override
    public void onClick(View v)
    {
        // Handles this screen's own buttons, the buttons of both dialogs and every tag view, since
        // all of them register this activity as their listener.
        switch (v.getId())
        {
            case R.id.btn_takePhoto: // 显示添加照片弹出对话框
                showAddPicDialog();
                break;
            case R.id.btn_face:
                // 点击表情时，如果弹出窗已打开，就关闭；否则打开。两种情况都关闭键盘。
                if (faceContainer.getVisibility() == View.VISIBLE)
                {
                    faceContainer.setVisibility(View.GONE);
                    hideKeyboard();
                }
                else
                {
                    faceContainer.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                break;
            // A tap on the whole row flips the check box, so the user can toggle the sync flag
            // from anywhere on it.
            case R.id.btn_isSynchronization: // 同步至广场选择框
                if (syncCheckBox.isChecked())
                {
                    syncCheckBox.setChecked(false);
                }
                else
                {
                    syncCheckBox.setChecked(true);
                }
                break;
            case R.id.btn_next: // 下一步
                hideKeyboard();
                // The body must be non-empty and a tag must be chosen; if either check fails, a
                // toast is shown and the screen stays open.
                String content = contentEdit.getText().toString();
                if (StringUtils.isEmpty(content))
                {
                    showToast("怎么能没内容呢");
                    break;
                }
                if (selectedTagIndex == -1)
                {
                    showToast("请选择一个标签");
                    break;
                }
                Bundle b = new Bundle();
                b.putBoolean("intent_boolean", true);
                // 广场
                if (syncCheckBox.isChecked())
                {
                    // The flag is sent as the string "1" or "0", not as a boolean.
                    b.putString("to_square", "1");
                }
                else
                {
                    b.putString("to_square", "0");
                }
                if (tagNames != null && tagNames.size() > 0)
                {
                    // selectedTagIndex indexes tagNames, because each tag view was created in
                    // tagNames order with its index stored as its tag.
                    b.putString("tags", tagNames.get(selectedTagIndex));
                }
                b.putString("content", content);
                b.putSerializable("picList", imageList);
                openActivity(ChooseTestingCentreActivity.class, b);
                break;
            case R.id.btn_cancel: // 添加照片弹出对话框->取消
                if (addPicDialog != null)
                {
                    addPicDialog.dismiss();
                }
                break;
            case R.id.btn_camera: // 添加照片弹出对话框->相机
                // The camera is launched before the dialog is dismissed; if openCamera returns
                // early because the file could not be created, the dialog still closes.
                openCamera();
                if (addPicDialog != null)
                {
                    addPicDialog.dismiss();
                }
                break;
            case R.id.btn_phone_photo: // 添加照片弹出对话框->从手机选择
                // The album screen's answer comes back through onActivityResult under
                // REQUESTCODE_ALUM.
                startActivityForResult(new Intent(this, AlbumActivity.class), REQUESTCODE_ALUM);
                if (addPicDialog != null)
                {
                    addPicDialog.dismiss();
                }
                break;
            case R.id.btn_cancel_edit:// 编辑照片弹出对话框->取消
                if (editPicDialog != null)
                {
                    editPicDialog.dismiss();
                    editPicDialog = null;
                }
                break;
            case R.id.btn_delete: // 删除指定图片
                // This is the index that showEditPicDialog stored. Because pos is a primitive int,
                // List.remove(int) is called, which removes by position and not by object.
                int pos = (Integer) v.getTag();
                imageList.remove(pos);
                adapter.setData(imageList);
                if (editPicDialog != null)
                {
                    editPicDialog.dismiss();
                    editPicDialog = null;
                }
                break;
            case R.id.tv_tag:
                int index = (Integer) v.getTag();
                // Clicking the selected tag clears the choice; clicking any other tag selects it
                // and clears the rest, so at most one tag stays selected.
                if (tagSelected[index])
                {
                    tagSelected[index] = !tagSelected[index];
                    selectedTagIndex = -1;
                }
                else
                {
                    for (int i = 0; i < tagSelected.length; i++)
                    {
                        if (i == index)
                        {
                            tagSelected[i] = true;
                        }
                        else
                        {
                            tagSelected[i] = false;
                        }
                    }
                }
                // This also sets selectedTagIndex to the newly selected tag; the deselect path
                // sets -1 itself because refreshTagStyles never writes -1.
                refreshTagStyles();
                break;
            default:
                break;
        }
    }

    /**
     * Positions below imageList.size() are images; a position equal to the size is taken as the
     * add tile. For example, with 2 images, positions 0 and 1 edit an image and position 2 adds
     * one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 点击的是添加图标，显示添加照片对话框
        if (position == imageList.size())
        {
            showAddPicDialog();
        }
        // 否则，显示修改对话框
        else
        {
            showEditPicDialog(position);
        }
    }

    /**
     * Tag names parsed from the cached JSON; this stays null until loadTags finds a cache.
     */
    private List<String> tagNames; // 标签

    /**
     * 加载 标签
     */
    final void loadTags()
    {
        // The tag area is made visible first and hidden again below if no cache exists.
        setViewVisiable(R.id.ll_tag, View.VISIBLE);
        String cacheStr = AppContext.get("sp_blackboard_tag", null);
        if (!StringUtils.isEmpty(cacheStr))
        {
            tagNames = JSON.parseArray(cacheStr, String.class);
            tagViews = new ArrayList<TextView>();
            // The array is created once; later calls reuse it and only reset its entries.
            if (tagSelected == null)
            {
                tagSelected = new boolean[tagNames.size()];
            }
            for (int i = 0; i < tagNames.size(); i++)
            {
                tagSelected[i] = false;
            }
            for (int i = 0; i < tagNames.size(); i++)
            {
                TextView tagView = (TextView) View.inflate(this,
                        R.layout.item_flowlayout_tag, null);
                // The index is stored so the shared onClick can find this tag in tagSelected and
                // tagViews.
                tagView.setTag(i);
                tagView.setOnClickListener(this);
                tagView.setText(tagNames.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 10);
                tagView.setLayoutParams(params);
                tagFlowLayout.addView(tagView);
                tagViews.add(tagView);
            }
        }
        else
        {
            setViewVisiable(R.id.ll_tag, View.GONE);
        }
    }

    /**
     * 刷新标签样式
     */
    private void refreshTagStyles()
    {
        // Must run after tagSelected changes; it paints each tag as selected or not and records
        // the selected one in selectedTagIndex.
        for (int i = 0; i < tagSelected.length; i++)
        {
            if (tagSelected[i])
            {
                selectedTagIndex = i;
                tagViews.get(i).setBackgroundResource(R.drawable.shape_pink_stroke_solid);
                tagViews.get(i).setTextColor(getResources().getColor(R.color.white));
            }
            else
            {
                tagViews.get(i).setBackgroundResource(R.drawable.bg_shape_gray_stroke);
                tagViews.get(i).setTextColor(getResources().getColor(R.color.textcolor1));
            }
        }
    }

    /**
     * 打开相机
     */
    private void openCamera()
    {
        // 先检查图片存放临时文件夹是否存在，不存在则创建
        File file = new File(AppConfig.DIR_CACHE_IMAGE_TEMP);
        if (!file.exists())
        {
            file.mkdirs();
        }
        // 创建临时文件
        tempImageFile = new File(AppConfig.DIR_CACHE_IMAGE_TEMP, String.valueOf(System
                .currentTimeMillis())
                + ".jpg");
        // The file name is the current time in milliseconds plus .jpg, so each shot gets its own
        // file.
        if (!tempImageFile.exists())
        {
            try
            {
                tempImageFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
                // Without a file the camera is not started.
                return;
            }
        }

        // 转换成URI路径
        Uri imgUri = Uri.fromFile(tempImageFile);

        // 非恢复状态
        restoredFromState = false;

        // 把临时文件路径保存起来
        AppContext.set("last_load_pic", tempImageFile.getAbsolutePath());
        // The image list is saved as well, so initView can rebuild it if the activity is recreated
        // while the camera is open.
        AppContext.set("pic_array", JSON.toJSONString(imageList));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

        // The shot is handled in onActivityResult under REQUESTCODE_CAMERA.
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    /**
     * 显示添加照片对话框
     */
    private void showAddPicDialog()
    {
        // The number of free slots, for example 6 − 2 images = 4, is stored in a shared static
        // field before the dialog opens.
        AppConfig.IMAGE_NUM_LEFT = AppConfig.MAX_IMAGE_SIZE - imageList.size();
        // This dialog is built once and reused, because its buttons carry no per-click data.
        if (addPicDialog == null)
        {
            addPicDialog = new Dialog(this, R.style.MyDialog);
            // 获取Dialog布局
            View view = View.inflate(this, R.layout.dialog_addpic_view, null);
            // 设置Dialog布局
            addPicDialog.setContentView(view);

            Window dialogWindow = addPicDialog.getWindow();
            // 设置Dialog从窗体底部升起
            dialogWindow.setGravity(Gravity.BOTTOM);
            // 设置Dialog弹入弹出动画
            dialogWindow.setWindowAnimations(R.style.dialg_anim_style);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            Button cameraBtn = (Button) view.findViewById(R.id.btn_camera);
            Button phoneBtn = (Button) view.findViewById(R.id.btn_phone_photo);
            Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

            // 设置Dialog按钮
            cameraBtn.setOnClickListener(this);
            phoneBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
        }
        addPicDialog.show();
    }

    /**
     * 显示操作已添加的照片的对话框
     * 
     * @param itemIndex 点击的图片索引
     */
    private void showEditPicDialog(int itemIndex)
    {
        // A new dialog is built each time so that the delete button's tag holds the index from
        // this click.
        editPicDialog = new Dialog(this, R.style.MyDialog);
        // 获取Dialog布局
        View view = View.inflate(this, R.layout.dialog_editpic_view, null);
        // 设置Dialog布局
        editPicDialog.setContentView(view);
        // 获取Dialog窗口
        Window dialogWindow = editPicDialog.getWindow();
        // 设置Dialog从窗体底部升起
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 设置Dialog弹入弹出动画
        dialogWindow.setWindowAnimations(R.style.dialg_anim_style);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        Button deleteBtn = (Button) view.findViewById(R.id.btn_delete);
        Button setHeadBtn = (Button) view.findViewById(R.id.btn_set_headicon);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel_edit);

        setHeadBtn.setVisibility(View.GONE);

        deleteBtn.setTag(itemIndex);
        // 设置Dialog按钮
        deleteBtn.setOnClickListener(this);

        cancelBtn.setOnClickListener(this);
        editPicDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            // 从相机返回
                case REQUESTCODE_CAMERA:

                    // 这里要判断savedPicPath是否为空和restoredFromState
                    // restoredFromState为true时，说明程序被回收并还原过
                    if (!StringUtils.isEmpty(savedPicPath) && restoredFromState)
                    {
                        // After recreation the tempImageFile field is empty, so it is rebuilt from
                        // the path saved in AppContext.
                        tempImageFile = new File(savedPicPath);
                    }

                    // Nothing is added once MAX_IMAGE_SIZE images are held or when no file is
                    // known.
                    if (imageList.size() < AppConfig.MAX_IMAGE_SIZE && tempImageFile != null)
                    {
                        lastImagePath = tempImageFile.getAbsolutePath();

                        ImageItem item = new ImageItem();
                        item.setSourcePath(lastImagePath);

                        try
                        {
                            // The photo is decoded with a size limit of 200 and written as a JPEG
                            // at quality 80 into the temp folder under a millisecond name; the
                            // full photo stays as the source path.
                            Bitmap bm = BitmapUtil.decodeFileWithSizeLimite(200, lastImagePath);
                            String bmPath = AppConfig.DIR_CACHE_IMAGE_TEMP + "/"
                                    + System.currentTimeMillis();
                            File file = new File(bmPath);
                            OutputStream os = new FileOutputStream(file);
                            bm.compress(Bitmap.CompressFormat.JPEG, 80, os);
                            os.close();

                            item.setThumbnailPath(bmPath);
                        } catch (Exception e)
                        {
                            // Any failure, such as a null bitmap or a write error, falls back to
                            // using the full photo as the thumbnail.
                            item.setThumbnailPath(lastImagePath);
                            e.printStackTrace();
                        }

                        imageList.add(item);
                        adapter.setData(imageList);
                    }
                    break;
                // 从多选界面返回
                case REQUESTCODE_ALUM:
                    if (data != null)
                    {
                        // An unchecked cast of the album screen's "img_list" extra; its items are
                        // appended after the current ones.
                        List<ImageItem> itemList = (List<ImageItem>) data
                                .getSerializableExtra("img_list");
                        imageList.addAll(itemList);
                        adapter.setData(imageList);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 隐藏键盘
     */
    private void hideKeyboard()
    {
        // 软键盘未设为隐藏状态且有焦点时才隐藏
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        {
            // The keyboard is hidden only when some view has focus, because the window token comes
            // from that view; flag 2 is HIDE_NOT_ALWAYS.
            if (getCurrentFocus() != null)
            {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
            }
        }
    }
    
    /**
     * 创建表情View
     * 
     * @param formIndex
     *            表情页码，1 为前 20 个表情，2 为其余表情
     * @return 表情页View
     */
    private View createExpressionPage(int formIndex)
    {
        View gview = View.inflate(this, R.layout.expression_gridview, null);
        GridViewExtend gv = (GridViewExtend) gview.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (formIndex == 1)
        {
            // Page 1 holds ee_1 to ee_20.
            list.addAll(expressionList.subList(0, 20));
        }
        else if (formIndex == 2)
        {
            // Page 2 holds ee_21 to ee_35, which is 15 items.
            list.addAll(expressionList.subList(20, expressionList.size()));

        }
        // Every page ends with a delete entry; an index other than 1 or 2 would give a page that
        // holds only this entry.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1,
                list);
        gv.setAdapter(expressionAdapter);
        // The listener gets both this activity and the page's adapter, so taps on the page map to
        // its own names.
        gv.setOnItemClickListener(new BlackboardEditExpressionListener(this, expressionAdapter));
        return gview;
    }
    
    /**
     * 获取表情label 例如 ee_1
     * 
     * @param size 表情个数
     */
    public List<String> getExpressionRes(int size)
    {
        List<String> reslist = new ArrayList<String>();
        // Names start at 1, so size 3 gives ee_1, ee_2 and ee_3, and a size of 0 or less gives an
        // empty list.
        for (int x = 1; x <= size; x++)
        {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 按下是后退键时
        if (keyCode == KeyEvent.KEYCODE_BACK && faceContainer.getVisibility() == View.VISIBLE)
        {
            // 如果表情框被打开，就关闭
            faceContainer.setVisibility(View.GONE);
            // The back press is consumed, so the first press closes only the emoji panel and the
            // activity stays open.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 加载黑板报标签
     */
    private void loadBlackboardTags()
    {
        HttpUtil hu = new HttpUtil();
        hu.cacheOnDisc(false);
        // The response goes to BlackboardTagLoadListener, which receives this activity.
        hu.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BLACKBOARD_TAGS,
                new BlackboardTagLoadListener(this));
    }
}
