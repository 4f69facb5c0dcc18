/*
 * Runs the account screen, which shows the user's name and avatar, the current language and the
 * app version, with rows that open login, profile, language settings, the wallet, coins and an
 * external page. The fragment builds an AccountPresenter in onCreate, and that presenter registers
 * itself back through setPresenter. onResume asks the presenter to refresh the user from the
 * server, and the presenter replies with an AccountEvent that update() handles on the main thread.
 * The wallet row asks for read storage permission, and hasPermission then either opens the wallet
 * from a saved "key#address" file or sends the user to wallet sign-in. A save-public-key event
 * stores both parts, asks for write permission so that hasPermission can write the file, and hands
 * them to ContractLoader.
 */
package com.symevia.chinese.view.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrodor.libary.storage.FileManager;
import com.valrodor.libary.storage.MemoryManager;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.ContractLoader;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.host.view.main.HostMainActivity;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.account.AccountActivity;
import com.symevia.chinese.view.coin.CoinActivity;
import com.symevia.chinese.view.login.LoginActivity;
import com.symevia.chinese.view.start.SplashActivity;
import com.symevia.chinese.view.web.WebViewActivity;
import com.symevia.chinese.view.web.WebViewFragment;
import com.symevia.chinese.widget.RoundImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;

import org.web3j.utils.Numeric;

public class AccountFragment extends BaseFragment implements MainContract.ViewAccount {


    /**
     * Set by the AccountPresenter constructor during onCreate through setPresenter, and set back
     * to null in onDestroy.
     */
    private MainContract.PresenterAccount mPresenter;
    private RoundImageView avatarImage;
    private TextView loginName;


    /**
     * These two keys are shared by the read branch, the write branch and the save-public-key
     * event, so the stored key and address can be read back to rebuild the wallet file.
     */
    private final String KEY_PUBLIC_INFO = "key_public_info";
    private final String KEY_WALLET_ADDRESS = "key_wallet_address";
    private final String WALLET_FILE_NAME = "wallet_public_key.txt";


    public static AccountFragment newInstance() {
        return new AccountFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter(this), so nothing needs to keep the
        // returned object; this must run before onResume uses mPresenter.
        new AccountPresenter(this);

        // Registration lets update receive AccountEvents, and it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // 释放资源
        mPresenter.gcResource();
        // The presenter's gcResource has already dropped its loader and its reference to this
        // view, so clearing this side breaks the link both ways.
        mPresenter = null;

        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the two storage permissions this fragment asks for through checkPermission: read,
     * requested when the wallet row is tapped, and write, requested after a public key is saved.
     */
    @Override
    protected void hasPermission(boolean permited, String permission) {
        if("android.permission.READ_EXTERNAL_STORAGE".equals(permission)){
            if (permited) {
                //申请了读取权限，已经授权
                String walletString = FileManager.getInstance(AppApplication.getAppContext()).readSDCardFile(WALLET_FILE_NAME);
                // A missing file, or one holding only whitespace (for example "  ", which trims to
                // length 0), counts as having no wallet.
                if (walletString == null || walletString.trim().length() < 1) {
                    //进入登录界面
                    try {
                        // The redirect target is percent-encoded so that it can sit as one value
                        // inside the sign-in URL's query string.
                        String redirectUrl = URLEncoder.encode(WebViewFragment.WALLET_REDIECT_URL, "UTF-8");
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, getString(R.string.wallet_url) + "sign-in/?redirectUrl=" + redirectUrl);
                        intent.putExtra(WebViewActivity.KEY_WEB_VIEW_TITLE_SHOW, false);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {

                    }
                } else {
                    //主公钥+#+钱包地址
                    String publicKeyString = walletString.split("#")[0];
                    // For example, the content "0x1a#0xabc" splits into the key "0x1a" and the
                    // address "0xabc".
                    String publicAddrString = walletString.split("#")[1];

                    // The parts are stored under the same keys that the write branch reads, so the
                    // file content can be rebuilt later.
                    MemoryManager.getInstance().postString(getActivity(), MemoryManager.EXCUTE_POST, KEY_PUBLIC_INFO, publicKeyString, 0);
                    MemoryManager.getInstance().postString(getActivity(), MemoryManager.EXCUTE_POST, KEY_WALLET_ADDRESS, publicAddrString, 0);

                    // web3j's Numeric parses a hex string, with or without the 0x prefix, into a
                    // number; for example "0x1a" becomes 26.
                    BigInteger publicKey = Numeric.toBigInt(publicKeyString);

                    ContractLoader.getInstance().setPublicKey(publicKey);
                    ContractLoader.getInstance().setmWalletAddress(publicAddrString);

                    //打开钱包
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, getString(R.string.wallet_url));
                    intent.putExtra(WebViewActivity.KEY_WEB_VIEW_TITLE_SHOW, false);
                    startActivity(intent);
                }

            } else {
                //不能访问文件
                //进入登录界面
                try {
                    // A denied read permission leads to the same sign-in page as an empty or
                    // missing wallet file.
                    String redirectUrl = URLEncoder.encode(WebViewFragment.WALLET_REDIECT_URL, "UTF-8");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, getString(R.string.wallet_url) + "sign-in/?redirectUrl=" + redirectUrl);
                    intent.putExtra(WebViewActivity.KEY_WEB_VIEW_TITLE_SHOW, false);
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {

                }
            }
        } else if("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)){
            if (permited) {
                //申请写权限
                String publicKeyString = MemoryManager.getInstance().getString(getActivity(), KEY_PUBLIC_INFO, null);
                String publicAddrString = MemoryManager.getInstance().getString(getActivity(), KEY_WALLET_ADDRESS, null);
                // This rebuilds the content in the key#address format that the read branch splits,
                // and a value that was never stored is concatenated as the text "null".
                String walletString = publicKeyString + "#" + publicAddrString;
                try {
                    // A failed write is caught, so the screen carries on without the file.
                    FileManager.getInstance(AppApplication.getAppContext()).writeSDCardFile(WALLET_FILE_NAME, walletString);
                } catch (Exception e) {
                    Log.e("11111111111", "11111111111111");
                }
            }
        }
    }

    /**
     * The header is redrawn each time the fragment becomes visible; a null nickname falls back to
     * the email, and the server refresh is only requested when a user is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        //更新用户信息
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            loginName.setText(user.getNickName() == null ? user.getEmail() : user.getNickName());

            if (user.getAvatarUrl() != null) {
                // The default avatar shows while the image loads and again if the load fails, and
                // RESULT caches the centre-cropped bitmap on disk.
                Glide.with(getContext()).load(user.getAvatarUrl()).asBitmap().centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.mipmap.defult_avatar)
                        .error(R.mipmap.defult_avatar)
                        .into(avatarImage);
            }

            // When it succeeds, the presenter posts EVENT_LOGIN, which makes update() redraw the
            // name and avatar with the merged data.
            mPresenter.getTokenUserInfo();
        } else {
            // With no user, the label turns into the login/register prompt and any old avatar is
            // replaced.
            loginName.setText(getResources().getString(R.string.login_register));
            avatarImage.setImageResource(R.mipmap.defult_avatar);
        }
    }


    /**
     * Runs on the main thread because it changes views, even though events may be posted from a
     * subscriber callback.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(AccountEvent accountEvent) {

        if (accountEvent == null) {
            return;
        }

        switch (accountEvent.getType()) {
            case AccountEvent.EVENT_LOGIN:
            // Login and logout share the same redraw, which depends only on what UserManager holds
            // at that moment.
            case AccountEvent.EVENT_LOGIN_OUT:

                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    loginName.setText(user.getNickName() == null ? user.getEmail() : user.getNickName());

                    if (user.getAvatarUrl() != null) {
                        Glide.with(getContext()).load(user.getAvatarUrl()).asBitmap().centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .placeholder(R.mipmap.defult_avatar)
                                .error(R.mipmap.defult_avatar)
                                .into(avatarImage);
                    }
                } else {
                    loginName.setText(getResources().getString(R.string.login_register));
                    avatarImage.setImageResource(R.mipmap.defult_avatar);
                }
                break;

            case AccountEvent.EVENT_LANGUAGE:

                // The label is updated first, then the host activity is finished and the app
                // restarts from SplashActivity so the whole interface reloads in the chosen
                // language.
                showLanguage();

                getActivity().finish();
                startActivity(new Intent(getActivity(), SplashActivity.class));

                break;
            case AccountEvent.EVENT_SAVE_PUBLIC_KEY:

                // The event's object is expected to be a String in the "publicKey#walletAddress"
                // format.
                String walletPublicKeyStr = (String) accountEvent.getTypeObj();
                //主公钥+#+钱包地址
                String publicKeyString = walletPublicKeyStr.split("#")[0];
                String publicAddrString = walletPublicKeyStr.split("#")[1];

                // Both values are stored before the permission request, so the write branch of
                // hasPermission can read them back.
                MemoryManager.getInstance().synchronizationPostString(getActivity(), KEY_PUBLIC_INFO, publicKeyString);
                MemoryManager.getInstance().synchronizationPostString(getActivity(), KEY_WALLET_ADDRESS, publicAddrString);

                //将公钥存储到sd卡上
                checkPermission(1000, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

                BigInteger publicKey = Numeric.toBigInt(publicKeyString);

                // ContractLoader receives the same parsed key and address as in the read branch of
                // hasPermission.
                ContractLoader.getInstance().setPublicKey(publicKey);
                ContractLoader.getInstance().setmWalletAddress(publicAddrString);

                //重定向到主界面
                Intent mIntent = new Intent(getActivity(), HostMainActivity.class);
                startActivity(mIntent);

                break;

            default:
                break;
        }
    }

    /** The language row shows the language in use. */
    private void showLanguage() {
        // Any language other than "en", compared without regard to case, shows the Chinese label.
        String language = LanguageManager.getInstance().getLanguage();
        TextView languageContent = (TextView) getView().findViewById(R.id.language_content);
        if ("en".equalsIgnoreCase(language)) {
            languageContent.setText("English");
        } else {
            languageContent.setText("中文");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_account_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are looked up here, after onCreateView; loginName and avatarImage must be assigned
        // before onResume and update use them.
        super.onActivityCreated(savedInstanceState);
        RelativeLayout loginLayout = (RelativeLayout) getView().findViewById(R.id.login_layout);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                User user = UserManager.getInstance().getUser();
                // Tapping the header opens login, sliding in from the bottom, when nobody is
                // logged in, and otherwise opens the profile page.
                if (user == null) {
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                } else {

                    Intent mIntent = new Intent(getActivity(), AccountActivity.class);
                    // AccountActivity picks which screen to show from this EVENT_TYPE extra.
                    mIntent.putExtra(AccountActivity.EVENT_TYPE, "event_person");
                    startActivity(mIntent);
                }
            }
        });

        loginName = (TextView) getView().findViewById(R.id.login_register);
        avatarImage = (RoundImageView) getView().findViewById(R.id.head_portrait);

        //更新用户信息
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            loginName.setText(user.getNickName() == null ? user.getEmail() : user.getNickName());

            if (user.getAvatarUrl() != null) {
                Glide.with(getContext()).load(user.getAvatarUrl()).asBitmap().centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.mipmap.defult_avatar)
                        .error(R.mipmap.defult_avatar)
                        .into(avatarImage);
            }
        } else {
            // Unlike onResume, this leaves the label with whatever text the layout gives it.
            avatarImage.setImageResource(R.mipmap.defult_avatar);
        }

        showLanguage();
        RelativeLayout languageLayout = (RelativeLayout) getView().findViewById(R.id.language_layout);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), AccountActivity.class);
                mIntent.putExtra(AccountActivity.EVENT_TYPE, "event_language");
                startActivity(mIntent);
            }
        });

        getView().findViewById(R.id.wallet_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result for request code 1001 arrives in hasPermission under the read
                // permission name.
                checkPermission(1001, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
            }
        });

        getView().findViewById(R.id.coin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CoinActivity.class));
            }
        });


        // Fills in the version row once, when the view is set up.
        String shortVersion = AppUtils.getApplicationVersion();
        TextView versionContent = (TextView) getView().findViewById(R.id.version_content);
        versionContent.setText(shortVersion);


        RelativeLayout aboutLayout = (RelativeLayout) getView().findViewById(R.id.about_us_layout);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An implicit VIEW intent lets whatever app handles the link open it.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://blog.example");
                intent.setData(content_url);
                startActivity(intent);
            }
        });



    }

    @Override
    public void setPresenter(MainContract.PresenterAccount presenter) {
        mPresenter = presenter;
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
    public void showToastMessage(final String message) {

        // Null or blank messages are dropped, and the toast is posted to the UI thread so the
        // presenter may call this from any thread.
        if (message == null || message.trim().length() < 1) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }


}
