/*
 * Loads the supported-language list for the language screen and turns its raw items into
 * LanguageBeen rows. The constructor registers this presenter with its view.
 * getSupportLanguageList shows a progress dialog, subscribes to MetadataLoader and passes the
 * result to refreshUI; the view then calls back into paraserData. Each subscription goes into
 * mSubscriptions, so gcResource can cancel pending answers and drop the view.
 */
package com.symevia.chinese.view.account.language;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.MetadataLoader;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.common.Utils;
import com.symevia.chinese.view.account.AccountContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能描述:
 * 语言列表
 */

public class LanguagePresenter implements AccountContract.PresenterLanguage {
    private AccountContract.ViewLanguage mView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private MetadataLoader mLoadService;

    public LanguagePresenter(AccountContract.ViewLanguage viewLanguage) {
        mView = viewLanguage;
        // Wires the view back to this presenter, so creating the presenter is enough to connect
        // the two.
        mView.setPresenter(this);
        mLoadService = new MetadataLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        // Releases the view so that this presenter no longer holds the fragment.
        mView = null;
    }

    @Override
    public void getSupportLanguageList() {
        // The dialog is hidden on both the success path and the error path.
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoadService.getSupportLanguageList().subscribe(new Action1<MetaDataBeen>() {
            @Override
            public void call(MetaDataBeen metaDataBeen) {
                mView.notifyHideProgressDialog();
                mView.refreshUI(metaDataBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only HTTP errors produce a toast; any other throwable just hides the dialog.
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    try {
                        // The server's error body is read as text and then parsed as a Fault.
                        String errorStr = httpException.response().errorBody().string();
                        if (errorStr == null || errorStr.trim().length() < 1) {
                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                        } else {
                            Fault fault = (new Gson()).fromJson(errorStr, Fault.class);

                            // The server's own message is shown only when the Fault asks to be
                            // shown and its message is not blank; otherwise the generic
                            // loading_fail text is used.
                            if (null != fault && fault.isShow()) {
                                String msg = fault.getMessage();
                                if (msg == null || msg.trim().length() < 1) {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                } else {
                                    mView.showToastMessage(msg);
                                }
                            } else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (IOException | JsonParseException io) {
                        // If the body cannot be read or parsed, no toast appears, but the dialog
                        // is still hidden below.
                        io.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        }));
    }

    @Override
    public List<LanguageBeen> paraserData(List<HashMap<String, Object>> items) {
        // Returns null rather than an empty list for missing or empty input; the adapter treats
        // null as zero rows.
        if (items == null || items.size() < 1) {
            return null;
        }
        List<LanguageBeen> listData = new ArrayList<LanguageBeen>();
        for (int i = 0; i < items.size(); i++) {
            HashMap<String, Object> hashMap = items.get(i);
            LanguageBeen languageBeen = new LanguageBeen();
            // Each map's englishName, headerName and localName values go through
            // Utils.objToString, and the server's item order is kept.
            languageBeen.setEnglishName(Utils.objToString(hashMap.get("englishName")));
            languageBeen.setHeaderName(Utils.objToString(hashMap.get("headerName")));
            languageBeen.setLocalName(Utils.objToString(hashMap.get("localName")));
            listData.add(languageBeen);
        }
        return listData;
    }
}
