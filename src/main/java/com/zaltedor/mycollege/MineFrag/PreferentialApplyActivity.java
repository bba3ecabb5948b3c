/*
 * Collects an application form (name, gender, school, class teacher name and phone) and up to four
 * photos, then posts them together as one multipart request. Photos come from the gallery or the
 * camera through startActivityForResult. onActivityResult passes each one to readPict, which
 * inserts it ahead of the "item0" add-button entry in the grid adapter's list. On submit, the
 * fields are validated in order and uploadDataAndPict sends the form on OkHttp's worker thread.
 * Each network outcome goes back as a Message to MyHandler on the main looper, which shows a toast
 * or, on success, closes the screen and posts an EventBus event.
 */
package com.zaltedor.mycollege.MineFrag;

import MyTools.FileUtils;
import MyTools.MyIDUtils;
import MyTools.MyToast;
import MyTools.RealPath;
import MyTools.UserUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.eventbus.message.MyEventBus;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属福利申请
 */
public class PreferentialApplyActivity extends AppCompatActivity {

    /**
     * Created in onCreate for this activity. showChooseDialog uses it to check and request the
     * storage and camera permissions before it opens the gallery or the camera.
     */
    private RxPermissions rxPermissions;      //动态权限处理
    /**
     * Filled in showPict with a single placeholder entry whose id is "item0", then handed to
     * pictAdapter. Picked photos are added later through the adapter's data list.
     */
    private ArrayList<FilePict> pictList;
    /**
     * Its data list is what the upload loop, the four-photo limit and deletion all read.
     * recyclerViewAdapter wraps it, so every change to the list notifies both adapters.
     */
    private PictAdapter pictAdapter;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private LRecyclerView mRecyclerView;

    /**
     * Directory for camera captures. openCamera appends a name from FileUtils.getPhotoFileName,
     * which is why the string ends with a slash.
     */
    private static final String SDPATH = Environment.getExternalStorageDirectory() + "/Pictures/";      //拍照时图片存放目录
    private static final int CHOOSE_PICTURE = 1;        //从相册选择图片的请求码
    private static final int TAKE_PHOTO = 2;            //拍照的请求码
    private static final int CROP_SMALL_PICTURE = 3;     //裁剪图片的请求码
    /**
     * Target file of the latest camera launch. It is set in openCamera, written in
     * onSaveInstanceState and read back in onActivityResult for TAKE_PHOTO.
     */
    private File tempFile;
    /**
     * Bound to the main looper, so results from the OkHttp callbacks, which run off the UI thread,
     * are handled where toasts and navigation can run.
     */
    private MyHandler myHandler;

    /**
     * Full-screen wait dialog. waitDialog creates it when an upload starts, and either OkHttp
     * callback dismisses it.
     */
    private Dialog myWaitDialog;
    /**
     * Appended to MyData.getUrlStr() to form the upload URL.
     */
    private static final String API_UPLOAD_USER_APPLY = "upload_user_apply.php";
    /**
     * Message.what used for a server reply body. It is also a case label in
     * MyHandler.handleMessage, so it has to differ from the other labels there.
     */
    private static final int WHAT_UPLOAD_USER_APPLY = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential_apply);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a theme without an action bar fail here with a NullPointerException
        // instead of failing later.
        Objects.requireNonNull(actionBar).hide();

        rxPermissions = new RxPermissions(this);

        // The handler must exist before any upload starts, because both network callbacks send to
        // it.
        myHandler = new MyHandler(this.getMainLooper(), this);
        // 相机打开期间本页可能被系统重建，拍照文件从保存的状态取回
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }

        ImageView iv_goBack = findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferentialApplyActivity.this.finish();
            }
        });

        EditText et_gender = findViewById(R.id.gender);
        // Turns the gender field into a picker-only field. It still needs to be checked as
        // non-empty on submit.
        processGender(et_gender);


        //图片展示
        pictList = new ArrayList<>();
        // pictList must be created first, because showPict appends the "item0" placeholder to it
        // and builds pictAdapter. The submit handler and readPict both rely on pictAdapter.
        showPict();

        Button button = findViewById(R.id.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each key becomes a form-data part name in uploadDataAndPict. A fresh random id
                // is generated on every tap, so two submissions carry different ids.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", MyIDUtils.randomBaseID(10));
                hashMap.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
                EditText et_name = findViewById(R.id.tv_name);
                // Fields are checked in screen order. The first empty one shows a toast, takes
                // focus and stops the submission, so later fields are not checked.
                // StringUtils.isEmpty does not trim, so a field holding only spaces passes.
                if (StringUtils.isEmpty(et_name.getText().toString())) {
                    MyToast.showCenterShort(getApplicationContext(), "姓名不能为空！");
                    et_name.setFocusable(true);
                    et_name.requestFocus();
                    return;
                } else {
                    hashMap.put("studentName", et_name.getText().toString());
                }
                EditText et_gender = findViewById(R.id.gender);
                if (StringUtils.isEmpty(et_gender.getText().toString())) {
                    MyToast.showCenterShort(getApplicationContext(), "性别不能为空！");
                    et_gender.setFocusable(true);
                    et_gender.requestFocus();
                    return;
                } else {
                    hashMap.put("gender", et_gender.getText().toString());
                }

                EditText et_school = findViewById(R.id.school);
                if (StringUtils.isEmpty(et_school.getText().toString())) {
                    MyToast.showCenterShort(getApplicationContext(), "学校不能为空！");
                    et_school.setFocusable(true);
                    et_school.requestFocus();
                    return;
                } else {
                    hashMap.put("schoolName", et_school.getText().toString());
                }
                EditText et_teacherName = findViewById(R.id.teacherName);
                if (StringUtils.isEmpty(et_teacherName.getText().toString())) {
                    MyToast.showCenterShort(getApplicationContext(), "班主任姓名不能为空！");
                    et_teacherName.setFocusable(true);
                    et_teacherName.requestFocus();
                    return;
                } else {
                    hashMap.put("teacherName", et_teacherName.getText().toString());
                }
                EditText et_teacherPhone = findViewById(R.id.teacherPhone);
                if (StringUtils.isEmpty(et_teacherPhone.getText().toString())) {
                    MyToast.showCenterShort(getApplicationContext(), "班主任联系电话不能为空！");
                    et_teacherPhone.setFocusable(true);
                    et_teacherPhone.requestFocus();
                    return;
                } else {
                    hashMap.put("teacherPhone", et_teacherPhone.getText().toString());
                }
                // applyTime and token are added only after every text field has passed.
                hashMap.put("applyTime", FileUtils.getCurrentTime());
                hashMap.put("token", MyData.getTokenCode());

                // The adapter list includes the "item0" add button, so a size of 1 means no photo
                // has been picked. For example, one photo gives a size of 2 and the upload
                // proceeds.
                if (pictAdapter.getDataList().size() <= 1) {
                    MyToast.showCenterShort(getApplicationContext(), "资料照片不能为空！");
                    return;
                } else {
                    uploadDataAndPict(hashMap);
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a capture that finishes after the activity is
        // recreated still finds its file.
        outState.putSerializable("tempFile", tempFile);
    }

    /**
     * 等待对话框
     */
    private void waitDialog() {
        // Each call builds a new dialog and stores it in myWaitDialog. setCancelable(false) stops
        // the back key from closing it. MATCH_PARENT makes it cover the form, so nothing can be
        // tapped until an upload callback dismisses it.
        final View dialog_view = LayoutInflater.from(PreferentialApplyActivity.this).inflate(R.layout.dialog_wait, null);
        myWaitDialog = new Dialog(PreferentialApplyActivity.this, R.style.Style_MyDialog);
        myWaitDialog.setCancelable(false);
        Window window = myWaitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        myWaitDialog.setContentView(dialog_view);
        myWaitDialog.show();
    }

    /**
     * 上传资料和照片
     *
     * @param paraMap 参数集合
     */
    private void uploadDataAndPict(HashMap<String, String> paraMap) {
        // The dialog is shown before the request is built, which blocks a second tap on submit
        // during the upload.
        waitDialog();
        final String url = MyData.getUrlStr() + API_UPLOAD_USER_APPLY;
        Log.e("showChefInfo: url", url);
        // A new client is built for each upload. A stall of more than three seconds while
        // connecting, reading or writing ends in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .build();

        //创建 multipart 表单请求体
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM sends multipart/form-data, so the text fields and the image files travel in one
        // body.
        builder.setType(MultipartBody.FORM);
        //表单字段
        for (String key : paraMap.keySet()) {
            builder.addFormDataPart(key, paraMap.get(key));
        }

        //添加照片文件，跳过"item0"上传按钮项
        for (int i = 0; i < pictAdapter.getDataList().size(); i++) {
            Log.e(" i", Integer.toString(i));
            String uriStr = pictAdapter.getDataList().get(i).getUriStr();
            if (StringUtils.isNotEmpty(uriStr) && !"item0".equals(pictAdapter.getDataList().get(i).getId())) {
                String path = RealPath.getRealPathFromUri(getApplicationContext(), Uri.parse(uriStr));
                Log.e("图片路径", "submitPartyDataToServer:path:" + path);
                File file = new File(path);
                Log.e("File name ", file.getName());
                // The file is sent as raw bytes with a generic binary type, and its own name is
                // used as the part's filename.
                RequestBody imageBody = RequestBody.create(file, MediaType.parse("application/octet-stream"));
                builder.addFormDataPart("file[]", file.getName(), imageBody);
            }
        }
        RequestBody body = builder.build();

        //创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(body)     //传递请求体
                .build();

        //异步发送请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (myWaitDialog.isShowing()) {
                    myWaitDialog.dismiss();
                }
                Log.e(url, "response is onFailure!");
                // Covers timeouts and connection errors. The handler shows the network error toast
                // for this code.
                myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_FAULT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (myWaitDialog.isShowing()) {
                    myWaitDialog.dismiss();
                }
                // The body is read once into a string before the status check. On success, that
                // string becomes msg.obj for parseUploadUserApply.
                String s = response.body().string();
                Log.e(url, s);
                if (response.isSuccessful()) {
                    Log.e(url, "response is successful!");
                    Message message = myHandler.obtainMessage();
                    message.what = WHAT_UPLOAD_USER_APPLY;
                    message.obj = s;
                    myHandler.sendMessage(message);
                } else {
                    // Reached for a non-2xx status. The body text read above is logged but not
                    // parsed.
                    myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL);
                }
            }
        });
    }

    /**
     * 图片展示
     */
    private void showPict() {
        // Sets up a three-column grid whose list starts with one placeholder entry. Both click
        // listeners wired below act on that list.
        mRecyclerView = findViewById(R.id.lrv_pict);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        //设置数据
        for (int i = 0; i < 1; i++) {
            FilePict picture = new FilePict();
            picture.setId("item" + i);
            pictList.add(picture);
        }

        pictAdapter = new PictAdapter(this);
        pictAdapter.setDataList(pictList);
        recyclerViewAdapter = new LRecyclerViewAdapter(pictAdapter);
        mRecyclerView.setAdapter(recyclerViewAdapter);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        // Both are turned off, because the grid only shows photos picked on this device and loads
        // nothing from the network.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        //添加图片上传按钮事件监听
        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                FilePict picture = pictAdapter.getDataList().get(position);
                String id = picture.getId();
                if ("item0".equals(id)) {        //"item0"代表该处为图片上传按钮
                    // The size includes the button. With three photos the size is 4, so the dialog
                    // opens and a fourth photo raises the size to 5. At size 5 the toast appears
                    // instead, which caps the photos at four.
                    if (pictAdapter.getDataList().size() <= 4) {        //上传的照片最多不能超过4张
                        showChooseDialog();
                    } else {
                        MyToast.showCenterShort(getApplicationContext(), "上传的照片数量不能超过4张！");
                    }

                } else {        //照片展示
                    // Any other entry is a picked photo, and tapping it opens a full-screen
                    // preview.
                    String uri_str = picture.getUriStr();
                    showPictInScreen(uri_str);
                }
            }
        });

        // Handles the delete icon inside a cell. The entry is removed from the adapter list by
        // position, then both adapters are refreshed so the wrapper recounts its rows.
        pictAdapter.setOnSubItemClickListener(new PictAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    pictAdapter.getDataList().remove(position);
                    pictAdapter.notifyDataSetChanged();
                    recyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 放大图片在屏幕上显示
     *
     * @param uri_str URI的字符串值
     */
    private void showPictInScreen(String uri_str) {
        // Builds a full-screen dialog for one photo. PhotoView allows pinch zoom, and Glide loads
        // the uri into it after the dialog is shown.
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.pict_dialog, null);
        Dialog dialog = new Dialog(this, R.style.Style_MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.setContentView(dialog_view);
        dialog.show();


        PhotoView photoView = dialog_view.findViewById(R.id.pict);
        Glide.with(this)
                .load(Uri.parse(uri_str))
                .into(photoView);

    }

    private void showChooseDialog() {
        //采用列表展示
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The order of these items matters, because their index selects the branch below.
        final String[] items = {"选择本地照片", "拍照"};

        //设置列表显示，注意设置了列表显示就不要再设置builder.setMessage()了，否则列表不起作用。
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shifts the tapped index onto the case labels. For example, tapping "拍照" gives
                // which 1, so i is 2 and the camera branch runs.
                int i = which + 1;
                switch (i) {
                    case 1:
                        // The gallery needs both storage permissions. If either is missing, both
                        // are requested, and RxPermissions emits true only when all of them are
                        // granted. A refusal leads to the error dialog, which closes this screen.
                        if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            choosePict();
                        } else {
                            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                choosePict();
                                            } else {
                                                showPermissionErrorDialog();
                                            }
                                        }
                                    });
                        }
                        break;

                    case 2:
                        // The camera path needs CAMERA as well as storage access, because the
                        // capture is written to a file under SDPATH.
                        if (rxPermissions.isGranted(Manifest.permission.CAMERA)
                                && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            openCamera();
                        } else {
                            rxPermissions.request(Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                openCamera();
                                            } else {
                                                showPermissionErrorDialog();
                                            }
                                        }
                                    });
                        }
                        break;
                }
            }
        });

        //显示出该对话框
        builder.create().show();
    }


    /**
     * 权限申请有误展示的对话框
     */
    private void showPermissionErrorDialog() {
        // The dialog cannot be cancelled, so its only button closes this activity and the user
        // leaves the form.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("权限警告");
        normalDialog.setMessage("未授予有关权限，请在系统设置中授予后重启系统！");
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferentialApplyActivity.this.finish();
                    }
                });
        normalDialog.create();
        normalDialog.show();
    }


    private void choosePict() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PICTURE);
    }


    private void openCamera() {
        //用于保存调用相机拍照后所生成的文件
        tempFile = new File(SDPATH + FileUtils.getPhotoFileName());

        Log.e("Photo name :", tempFile.toString());
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to this file uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        //重置虚拟机策略，以便传递 file:// 形式的 Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        startActivityForResult(intent, TAKE_PHOTO);
    }


    /**
     * 相册选择和拍照图像读取
     *
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //-1 即 RESULT_OK
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:        //选择本地照片
                    // For the gallery, the chosen image uri comes from the returned intent.
                    readPict(data.getData());
                    break;
                case TAKE_PHOTO:                    //选择在线拍摄
                    // tempFile is set by openCamera just before the camera starts, and kept in the
                    // saved state if this screen is recreated meanwhile. This branch relies on that
                    // file, not on the returned intent, because the camera writes to EXTRA_OUTPUT.
                    readPict(Uri.fromFile(tempFile));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null uri is only logged. Otherwise the photo gets id "001", so it never matches "item0"
     * and is treated as a photo for preview and upload. It is inserted at index 0 so the add
     * button stays last: [item0] becomes [photo, item0], then [photo2, photo, item0].
     */
    private void readPict(Uri uri) {
        if (uri != null) {
            FilePict picture = new FilePict();
            picture.setId("001");        //"001"代表该项是相册或摄影图片
            picture.setUriStr(uri.toString());
            Log.e("itemadd:", picture.getUriStr());
            Log.e("data size:", Integer.toString(pictList.size()));
            pictAdapter.getDataList().add(0, picture);
            pictAdapter.notifyItemInserted(0);
            pictAdapter.notifyDataSetChanged();
            recyclerViewAdapter.notifyDataSetChanged();
        } else {
            Log.i("tag", "The uri is not exist.");
        }
    }


    private void processGender(final EditText et_gender) {
        // Hiding the keyboard and setting TYPE_NULL stop typing in the field, so the dialog is the
        // only way to give it a value.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_gender.getWindowToken(), 0); //强制隐藏键盘
        et_gender.setInputType(InputType.TYPE_NULL);

        // Both a click and gaining focus open the dialog, so tapping a field that already has
        // focus still reopens the choice.
        et_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et_gender = findViewById(R.id.gender);
                showGenderChooseDialog(et_gender);
            }
        });

        et_gender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText et_gender = findViewById(R.id.gender);
                    showGenderChooseDialog(et_gender);
                }
            }
        });
    }

    /**
     * 选择性别对话框
     *
     * @param editText 编辑框
     */
    private void showGenderChooseDialog(final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PreferentialApplyActivity.this);
        final String[] items = {"男", "女"};

        //设置列表显示，注意设置了列表显示就不要再设置builder.setMessage()了，否则列表不起作用。
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the items array: 0 writes "男" and 1 writes "女". That text is what
                // submit sends as gender.
                switch (which) {
                    case 0:
                        editText.setText("男");

                        break;
                    case 1:
                        editText.setText("女");

                        break;
                }
            }
        });
        //显示出该对话框
        builder.create().show();
    }

    /**
     * Handle处理
     */
    private class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so a reply that arrives after the activity is gone is dropped
         * by the null check in handleMessage.
         */
        private final WeakReference<PreferentialApplyActivity> mActivity;

        public MyHandler(Looper myLooper, PreferentialApplyActivity activity) {
            super(myLooper);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper. The what values are network outcome codes, the JSON error
            // code and WHAT_UPLOAD_USER_APPLY.
            super.handleMessage(msg);
            //通过弱引用取得Activity，防止内存泄漏
            PreferentialApplyActivity preferentialApplyActivity = mActivity.get();
            if (preferentialApplyActivity == null) {     //弱引用是否存在
                return;
            }
            // Some codes fall through to share one toast. Codes not listed here are ignored.
            switch (msg.what) {
                case MyCode.IS_RESPONSE_FAULT: //请求失败（超时或无网络）
                case -1001:
                    MyToast.showCenterShort(preferentialApplyActivity.getApplicationContext(), "建立网络响应出现错误！");
                    break;
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL: //服务器返回非成功状态
                case -1000:
                    MyToast.showCenterShort(preferentialApplyActivity.getApplicationContext(), "网络响应失败！");
                    break;
                case -2001:              //签名失败
                    MyToast.showCenterShort(preferentialApplyActivity.getApplicationContext(), "签名失败！");
                    break;
                case -2002:              //服务器端签名失败
                    MyToast.showCenterShort(preferentialApplyActivity.getApplicationContext(), "服务器端签名失败！");
                    break;
                // parseUploadUserApply also sends this code when the reply cannot be parsed as
                // JSON.
                case -2003:         //解析Json对象失败
                    MyToast.showCenterShort(preferentialApplyActivity.getApplicationContext(), "建立Json对象失败！");
                    break;
                case WHAT_UPLOAD_USER_APPLY:
                    parseUploadUserApply(msg);
                    break;
                default:
                    break;
            }

        }

        /**
         * 解析申请处理信息
         *
         * @param msg 传过来的信息
         */
        private void parseUploadUserApply(Message msg) {
            // msg.obj is the raw response body. Its "flag" field selects the outcome. A body with
            // no "flag" also throws JSONException, because getString requires the key. A flag
            // value not listed here does nothing and leaves the form open.
            String data = msg.obj.toString();
            try {
                JSONObject jsonObject = new JSONObject(data);
                String flag = jsonObject.getString("flag");
                switch (flag) {
                    case "1":
                        // On success the screen closes, and an event carrying "100" and "apply" is
                        // posted for any EventBus subscriber.
                        MyToast.showCenterShort(getApplicationContext(), "申请上传成功！");
                        finish();
                        EventBus.getDefault().post(new MyEventBus("100", "apply"));
                        break;
                    case "-1":          //服务器错误
                        MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                        break;
                    case "-99":         //服务器执行异常
                        MyToast.showCenterShort(getApplicationContext(), "服务器执行异常失败！");
                        break;
                    case "-100":         //服务器签名验证失败
                        MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                        break;
                    case "-198":         //跳转到免密登录页面
                        // The login screen is started with NEW_TASK and CLEAR_TASK, which clears
                        // the current task, so back does not return to this form.
                        finish();
                        Intent intent = new Intent();
                        //设置flag
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setClass(PreferentialApplyActivity.this.getApplicationContext(), LoginNoPasswordActivity.class);
                        startActivity(intent);
                        break;
                    case "-200":         //服务器端时间戳验证失败
                        MyToast.showCenterShort(getApplicationContext(), "服务器端时间戳验证失败！");
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The error goes back through the handler as -2003, which shows the JSON error
                // toast on a later pass of the message loop.
                myHandler.sendEmptyMessage(-2003);
            }
        }

    }

}
