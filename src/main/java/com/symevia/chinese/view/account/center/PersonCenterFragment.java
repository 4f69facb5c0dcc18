/*
 * Shows the signed-in user's profile (phone, email, nickname, biography, avatar, registration
 * time) from the cached User and lets the user edit it, change the avatar or log out. Edits to the
 * text fields open AccountActivity with an event-type string, and refreshData redraws a single
 * field when the same string arrives over EventBus. An avatar change runs as a chain: pick from
 * the gallery or take a photo, crop through onActivityResult, then the presenter fetches an upload
 * token, qiNiuIds uploads the bytes with the Qiniu SDK, and bindImgToUser links the stored image
 * to the account. The presenter is created in onCreate and released in onDestroy, and the network
 * answers come back through the AccountContract.ViewPersonCenter methods.
 */
package com.symevia.chinese.view.account.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrodor.libary.net.NetManager;
import com.valrodor.libary.utils.CalendarUntil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.account.LogoutBean;
import com.symevia.chinese.api.account.QiNiuTokenIdsRsp;
import com.symevia.chinese.api.account.UserInformationBean;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.account.AccountActivity;
import com.symevia.chinese.view.account.AccountContract;
import com.symevia.chinese.widget.EtCustomDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

import org.json.JSONObject;

public class PersonCenterFragment extends BaseFragment implements AccountContract.ViewPersonCenter{
    /**
     * Set through setPresenter when the PersonCenterPresenter constructor runs in onCreate, so it
     * is null only before that call.
     */
    AccountContract.PresenterPersonCenter mPresenter;

    private TextView mTvNickName;
    private TextView mTvBiography;
    private TextView mEmailTxt;
    private TextView mPhoneTxt;
    private ImageView mImageAvatar;


    /**
     * Cropped avatar bitmap from the latest crop result. qiNiuIds encodes it into upload bytes,
     * and onDestroy recycles it.
     */
    private Bitmap mPhoto;
    /**
     * File the camera writes its photo into. It is created on the first camera pick, reused after
     * that, and kept across recreation under key_temp_file.
     */
    private File tempFile;


    /**
     * Request codes tell onActivityResult which step returned. Camera and gallery both lead into
     * the crop step, and the crop result starts the upload.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    @Override
    public void setPresenter(AccountContract.PresenterPersonCenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file outlives a recreation of this screen while the camera app is open.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
        // The presenter's constructor calls setPresenter back on this fragment. Registering here
        // lets refreshData receive edit events until onDestroy unregisters.
        new PersonCenterPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves tempFile so onActivityResult can still find the camera output if the fragment is
        // rebuilt while the camera app is in front.
        outState.putSerializable("key_temp_file", tempFile);
    }

    public static PersonCenterFragment newInstance() {
        return new PersonCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_person_center_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The close button finishes the whole hosting activity, not only this fragment.
        ImageView imageView = (ImageView)getView().findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 getActivity().finish();
            }
        });

        mImageAvatar = (ImageView)getView().findViewById(R.id.img_avatar);
        RelativeLayout imageFrame = (RelativeLayout)getView().findViewById(R.id.avatar_layout);
        // Tapping the avatar area opens a bottom dialog whose itemClick receives the id of the
        // chosen button: gallery or camera.
        imageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EtCustomDialog dialog = new EtCustomDialog(getActivity(),
                        R.style.DialogStyleBottomToTop,
                        EtCustomDialog.EVENT_DIALOG_TITLE_CANCEL_SINGLE_LIN,R.layout.avatar_choose_layout);
                dialog.setDialogCallBack(new EtCustomDialog.DialogCallBack() {
                    @Override
                    public void itemClick(int id) {
                        switch (id) {
                            // 从相册选择
                            case R.id.album_bt:
                                // The gallery result comes back as a content Uri in the result
                                // Intent's data, which onActivityResult passes on to the cropper.
                                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                                albumIntent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(albumIntent,
                                        PHOTO_REQUEST_GALLERY);
                                break;

                            // 拍照
                            case R.id.tack_bt:
                                Intent takePhotoIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // Reusing an existing file, including one restored from saved
                                // state, keeps the camera's output path equal to the one
                                // onActivityResult reads.
                                if(tempFile == null){
                                    tempFile = mPresenter.createFile();
                                }
                                // With EXTRA_OUTPUT set, the photo is written to tempFile instead
                                // of coming back in the result Intent.
                                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(tempFile));
                                startActivityForResult(takePhotoIntent,
                                        PHOTO_REQUEST_TAKEPHOTO);
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
            }
        });
        RelativeLayout loginOutLayout = (RelativeLayout)getView().findViewById(R.id.login_out_layout);
        loginOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutBean bean = new LogoutBean();
                // Logout sends the cached user's token. The presenter answers with resultForLogout
                // on success or a toast of the error message.
                bean.setTokenId(UserManager.getInstance().getUser().getTokenId());
                mPresenter.logout(bean);
            }
        });


        LinearLayout phoneLayout = (LinearLayout)getView().findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number can only be added, not changed here: if any non-blank number is
                // shown, the tap does nothing.
                String phone = mPhoneTxt.getText().toString();
                if (phone != null && phone.trim().length() > 0){
                    return;
                }
                Intent intent = new Intent(getActivity(),AccountActivity.class);
                intent.putExtra(AccountActivity.EVENT_TYPE,"event_edit_phone");
                startActivity(intent);
            }
        });

        LinearLayout mailLayout = (LinearLayout)getView().findViewById(R.id.mail_layout);
        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the phone row. A non-blank address blocks editing, so the content
                // extra sent below is always blank or whitespace.
                String mail = mEmailTxt.getText().toString();
                if (mail != null && mail.trim().length() > 0){
                    return;
                }
                Intent intent = new Intent(getActivity(),AccountActivity.class);
                intent.putExtra(AccountActivity.EVENT_TYPE,"event_edit_mail");
                intent.putExtra(AccountActivity.EVENT_CONTENT,mail);
                startActivity(intent);
            }
        });

        RelativeLayout nickNameLayout = (RelativeLayout)getView().findViewById(R.id.nickname_layout);
        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nickname and biography stay editable at all times. The current text goes along
                // as the starting content for the editor.
                String nickName = mTvNickName.getText().toString();
                Intent intent = new Intent(getActivity(),AccountActivity.class);
                intent.putExtra(AccountActivity.EVENT_TYPE,"event_edit_nickname");
                intent.putExtra(AccountActivity.EVENT_CONTENT,nickName);
                startActivity(intent);
            }
        });

        RelativeLayout biographyLayout = (RelativeLayout)getView().findViewById(R.id.biography_layout);
        biographyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sign = mTvBiography.getText().toString();
                Intent intent = new Intent(getActivity(),AccountActivity.class);
                intent.putExtra(AccountActivity.EVENT_TYPE,"event_edit_sign");
                intent.putExtra(AccountActivity.EVENT_CONTENT,sign);
                startActivity(intent);
            }
        });

        // These lookups must come before initData, which writes into the fields. The click
        // listeners above read the fields only later, when tapped.
        mEmailTxt = (TextView)getView().findViewById(R.id.mail_name);
        mPhoneTxt = (TextView)getView().findViewById(R.id.txt_phone);
        mTvNickName  = (TextView)getView().findViewById(R.id.txt_nickname);
        mTvBiography = (TextView)getView().findViewById(R.id.txt_biography);
        initData();
    }

    @Override
    public void notifyShowProgressDialog() {
        showProgressDialog();
    }

    @Override
    public void notifyHideProgressDialog() {
        hideProgressDialog();
    }

    @Override
    protected void hasPermission(boolean isAgree, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    public void showToastMessage(String msg) {
        // Null or blank messages are dropped, and the presenter's logout error path relies on
        // that. Posting through runOnUiThread lets this be called from any thread.
        if (msg == null || msg.trim().length() < 1){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(),msg);
            }
        });

    }



    @Override
    public void resultForLogout() {
        // Logout clears the cached user and the shared network header's token and cookie, so later
        // requests go out without credentials. It then closes the screen and broadcasts
        // EVENT_LOGIN_OUT to other subscribers.
        UserManager.getInstance().cleanUser();
        NetManager.getInstance().getmNetHeader().setToken(null);
        NetManager.getInstance().getmNetHeader().setCookie(null);
        getActivity().finish();
        AccountEvent event = new AccountEvent();
        event.setType(AccountEvent.EVENT_LOGIN_OUT);
        EventBus.getDefault().post(event);
    }

    @Override
    public void qiNiuIds(QiNiuTokenIdsRsp rsp) {
        // The presenter calls this only when the response holds at least one identity. The first
        // identity's token authorises the upload, and its url is used as the storage key.
        String upToken = rsp.getIdentities().get(0).getToken();
        String imgName = rsp.getIdentities().get(0).getUrl();
        // The upload host setting, without its scheme, is the zone's only upload domain.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{getString(R.string.upload_host).replaceFirst("^http://", "")})).build());
        // The cropped bitmap is sent as PNG bytes. The progress dialog shown by upLoadAvatar stays
        // up through the upload and the later bind call.
        uploadManager.put(mPresenter.Bitmap2Bytes(mPhoto), imgName, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A missing key leaves its value null. A non-string value, or a null
                        // response, throws a ClassCastException or NullPointerException, which the
                        // catch turns into the failure toast.
                        String url = null;
                        String imageUploadId = null;
                        try {
                            if (response.has("url")) {
                                url = (String) response.get("url");
                            }
                            if (response.has("imageUploadId")) {
                                imageUploadId = (String) response.get("imageUploadId");
                            }
                        }catch (Exception e){
                            hideProgressDialog();
                            showToastMessage(getResources().getString(R.string.login_avatar_upload_fail));
                            return;
                        }
                        // Each failure path hides the progress dialog itself, because the
                        // presenter's bind step, which would otherwise hide it, is never reached.
                        if (imageUploadId == null || imageUploadId.trim().length() < 1) {
                            hideProgressDialog();
                            showToastMessage(getResources().getString(R.string.login_avatar_upload_fail));
                            return;
                        } else {
                            // A url of zero or one character counts as a failed upload, even when
                            // imageUploadId is present.
                            if (url == null || url.length() <= 1) {
                                hideProgressDialog();
                                showToastMessage(getResources().getString(R.string.login_avatar_upload_fail));
                            } else {
                                // The cached user gets the new avatar url before the server has
                                // confirmed the bind, so the cache is updated even if
                                // bindImgToUser later fails.
                                User user = UserManager.getInstance().getUser();
                                user.setAvatarUrl(url);
                                UserManager.getInstance().setUser(user);
                                UserInformationBean bean = new UserInformationBean();
                                // The request carries the nickname when there is one. Only without
                                // a nickname does it fall back to the email, alongside the upload
                                // id.
                                if (user.getNickName()!=null){
                                    bean.setNickName(user.getNickName());
                                }else  if (user.getEmail() != null){
                                    bean.setEmail(user.getEmail());
                                }
                                bean.setImageUploadId(imageUploadId);
                                mPresenter.bindImgToUser(bean);
                            }

                        }
                    }
                }, null);
    }

    /**
     * Fills every field from the cached User, writing an empty string for any null value. With no
     * cached user it returns and leaves the layout's default content.
     */
    private void initData(){
        User user = UserManager.getInstance().getUser();
        if (user == null){
            return;
        }
        if (user.getMobileNum() != null){
            mPhoneTxt.setText(user.getMobileNum());
        }else {
            mPhoneTxt.setText("");
        }

        if (user.getEmail() != null){
            mEmailTxt.setText(user.getEmail());
        }else {
            mEmailTxt.setText("");
        }

        if (user.getBiography() != null){
            mTvBiography.setText(user.getBiography());
        }else {
            mTvBiography.setText("");
        }

        if (user.getNickName() != null){
            mTvNickName.setText(user.getNickName());
        }else {
            mTvNickName.setText("");
        }
        if (user.getAvatarUrl() != null) {
            // The avatar is loaded only when a url exists. The default avatar image shows while it
            // loads and replaces it if the load fails.
            Glide.with(getContext()).load(user.getAvatarUrl()).asBitmap().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.defult_avatar).error(R.mipmap.defult_avatar).into(mImageAvatar);
        }
        LinearLayout createDateLayout =  (LinearLayout) getView().findViewById(R.id.create_time_layout);
        // A registration time of null or 0 hides the whole row. Any other value is formatted by
        // CalendarUntil and shown.
        if (user.getCreateDate() == null || user.getCreateDate() == 0){
            createDateLayout.setVisibility(View.GONE);
        }else {
            createDateLayout.setVisibility(View.VISIBLE);
            TextView createDateTxt = (TextView) getView().findViewById(R.id.txt_regdate);
            createDateTxt.setText(CalendarUntil.getTimeString(user.getCreateDate()));
        }

    }

    /**
     * Receives plain String events on the main thread. Each of the four edit strings that the
     * click handlers send to AccountActivity re-reads one field from the cached User, and any
     * other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshData(String event) {
        if ("event_edit_phone".equals(event)){
            User user = UserManager.getInstance().getUser();
            if (user == null){
                return;
            }
            if (user.getMobileNum() != null){
                mPhoneTxt.setText(user.getMobileNum());
            }else {
                mPhoneTxt.setText("");
            }
        }else if ("event_edit_nickname".equals(event)){
            User user = UserManager.getInstance().getUser();
            if (user == null){
                return;
            }
            if (user.getNickName() != null){
                mTvNickName.setText(user.getNickName());
            }else {
                mTvNickName.setText("");
            }
        }else if ("event_edit_sign".equals(event)){
            User user = UserManager.getInstance().getUser();
            if (user == null){
                return;
            }
            if (user.getBiography() != null){
                mTvBiography.setText(user.getBiography());
            }else {
                mTvBiography.setText("");
            }
        }else if ("event_edit_mail".equals(event)){
            User user = UserManager.getInstance().getUser();
            if (user == null){
                return;
            }
            if (user.getEmail() != null){
                mEmailTxt.setText(user.getEmail());
            }else {
                mEmailTxt.setText("");
            }
        }

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:

                // The camera returns no data here; the photo is read back from tempFile, which is
                // why tempFile must survive recreation.
                startPhotoZoom(Uri.fromFile(tempFile), 150);
                break;

            case PHOTO_REQUEST_GALLERY:
                // A gallery result without an Intent is ignored, so nothing is cropped or
                // uploaded.
                if (data != null)
                    startPhotoZoom(data.getData(), 150);
                break;

            case PHOTO_REQUEST_CUT:
                // Upload starts only when crop data came back, a bitmap is held and a user is cached.
                if (data != null){
                    // If the crop result has no extras, setPicToView leaves mPhoto unchanged. In
                    // that case an earlier bitmap, if any, is what gets uploaded.
                    setPicToView(data);
                    User user = UserManager.getInstance().getUser();
                    if (user != null && mPhoto != null){
                        mPresenter.upLoadAvatar();
                    }

                }
                break;
        }
    }

    /**
     * Asks the system crop activity for a square crop scaled to size by size pixels (150 by 150
     * from both callers). return-data makes it return the bitmap in the "data" extra, which
     * setPicToView reads.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Shows the returned bitmap right away, before any upload, so the avatar on screen changes
     * even if the upload later fails.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            mPhoto = extras.getParcelable("data");
            mImageAvatar.setImageBitmap(mPhoto);

        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing through the presenter first stops pending requests from calling back into
        // this fragment. The bitmap is recycled, and unregistering ends refreshData delivery.
        if(mPresenter != null){
            mPresenter.gcResource();
        }
        super.onDestroy();
        if(mPhoto != null){
            mPhoto.recycle();
            mPhoto = null;
        }
        EventBus.getDefault().unregister(this);

    }
}
