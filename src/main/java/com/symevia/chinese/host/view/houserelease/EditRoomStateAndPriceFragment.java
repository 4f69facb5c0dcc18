/*
 * Edits availability and nightly price for a rate plan across the dates passed in the arguments.
 * The presenter loads the supported currencies in the background and delivers each one through
 * refreshRateList. Each one is appended to mSupportRateList and drawn as a row in mCurrencyLayout,
 * so row i always matches entry i. Typing a price multiplies it by every currency's rate and
 * stores the product on that CurrencyBeen. The next control turns the rp id, dates, availability
 * flag, token ids and those products in wei into an updatePrices query and opens it in the wallet
 * web view.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.contract.CurrencyBeen;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.host.ObjectEvent;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.web.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.web3j.utils.Convert;

public class EditRoomStateAndPriceFragment extends BaseFragment implements ReleasePublicContract.ViewEditRoom {
    private ReleasePublicContract.PresenterViewEditRoom mPresenter;
    /**
     * onCreate reads the times, rp id and vendor id under these keys. The query-price button
     * forwards all four keys to HouseReleaseActivity.
     */
    public final static String KEY_EDIT_TIMES = "key_edit_times";
    public final static String KEY_EDIT_SUPPORT_TOKEN = "key_edit_support_token";
    public final static String KEY_EDIT_RP_ID = "key_edit_rp_id";
    public final static String KEY_EDIT_VENDOR_ID = "key_edit_vendor_id";
    /**
     * saveResult posts this event type on the default EventBus after every save attempt, whether
     * it succeeded or failed.
     */
    public final static int TYPE_SAVE_RESULT = 23;
    //参数
    private String[] mEditTimes;
    private BigInteger mRpId;
    private BigInteger mVendorId;
    /**
     * Grows by one on each refreshRateList call. afterTextChanged and the next button pair index i
     * here with child i of mCurrencyLayout.
     */
    private CurrencyBeen[] mSupportRateList;
    private LinearLayout mCurrencyLayout;
    private EditText mEditUsdPrice;
    private ImageView noBookImg;
    private ImageView bookImg;

    public static EditRoomStateAndPriceFragment newInstance() {
        return new EditRoomStateAndPriceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present. The rp id and vendor id must be decimal strings, or the
        // BigInteger constructor throws a NumberFormatException, or a NullPointerException when
        // the string is missing.
        mEditTimes = getArguments().getStringArray(KEY_EDIT_TIMES);
        String _rpid = getArguments().getString(KEY_EDIT_RP_ID);
        mRpId = new BigInteger(_rpid);
        String _vendorId = getArguments().getString(KEY_EDIT_VENDOR_ID);
        mVendorId = new BigInteger(_vendorId);
        // The presenter's constructor calls setPresenter, so mPresenter is set before
        // onActivityCreated uses it.
        new EditRoomStateAndPricePresenter(this);

        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_room_and_price_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns at once. The currencies arrive later, one refreshRateList call per rate found,
        // which is why mSupportRateList can still be null when buttons are pressed.
        mPresenter.getSupportCurrencyList();
        ImageView img = (ImageView) getView().findViewById(R.id.close_img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //查询合约址等价美元
        TextView queryRealPrice = (TextView) getView().findViewById(R.id.query_price);
        queryRealPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_QUERY_ROOM_PRICE);
                intent.putExtra(KEY_EDIT_TIMES, mEditTimes);
                intent.putExtra(KEY_EDIT_SUPPORT_TOKEN, mSupportRateList);
                // The ids travel as strings, in the same form that onCreate parses.
                intent.putExtra(KEY_EDIT_RP_ID, mRpId.toString());
                intent.putExtra(KEY_EDIT_VENDOR_ID, mVendorId.toString());
                startActivity(intent);
            }
        });
        //编辑数量+日期数量
        TextView numberTv = (TextView) getView().findViewById(R.id.title_number);
        // English puts a space between the count and the label, while other languages join them
        // directly. For example, 3 dates give "3 " followed by the label in English.
        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
            numberTv.setText(mEditTimes.length + " " + getResources().getString(R.string.host_eidt_room_date_number));
        } else {
            numberTv.setText(mEditTimes.length + getResources().getString(R.string.host_eidt_room_date_number));
        }
        // The tags hold the selection state. bookImg starts as true, so the rooms count as
        // available until the other option is tapped. The next button reads only bookImg's tag.
        noBookImg = (ImageView) getView().findViewById(R.id.no_available_checbox);
        noBookImg.setTag(false);
        bookImg = (ImageView) getView().findViewById(R.id.available_checbox);
        bookImg.setTag(true);
        noBookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both options are cleared first and then the tapped one is set. After any tap,
                // exactly one tag is true.
                clearSelectTagImg();
                noBookImg.setTag(true);
                noBookImg.setBackgroundResource(R.drawable.sigle_selected);
            }
        });
        bookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelectTagImg();
                bookImg.setTag(true);
                bookImg.setBackgroundResource(R.drawable.sigle_selected);
            }
        });
        mEditUsdPrice = (EditText) getView().findViewById(R.id.per_night_price);
        mEditUsdPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every currency row is recomputed on each edit, pairing child i with
                // mSupportRateList[i].
                int childCount = mCurrencyLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = mCurrencyLayout.getChildAt(i);
                    TextView tv = (TextView) v.findViewById(R.id.eName);
                    // An empty or blank field sets every row and stored total to 0.
                    if (s == null || s.toString() == null || s.toString().trim().length() < 1) {
                        tv.setText("0");
                        mSupportRateList[i].setTotlePrice(new BigDecimal("0"));
                        continue;
                    }
                    String per = s.toString();
                    BigDecimal perBigDecimal = null;
                    if (per != null && per.trim().length() > 0) {
                        perBigDecimal = typedPrice(per);
                    }

                    // The total is the typed price times the currency's rate. For example, 100
                    // with a rate of 0.5 gives 50.0, which is both stored and shown.
                    BigDecimal convert = perBigDecimal.multiply(mSupportRateList[i].getRatePrice());
                    mSupportRateList[i].setTotlePrice(convert);
                    tv.setText(convert.toString());
                }
            }
        });
        mCurrencyLayout = (LinearLayout) getView().findViewById(R.id.currency_list);
        LinearLayout nextTv = (LinearLayout) getView().findViewById(R.id.ll_next);
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prices go to the chain in the supported currencies, so there is nothing to
                // send before their list has loaded.
                if (mSupportRateList == null || mSupportRateList.length < 1) {
                    return;
                }
                // The query carries five args in order: the rp id, the comma-joined dates, the
                // availability flag, the comma-joined token ids, and the comma-joined prices in
                // wei.
                String url = "value=0&contract=roomnight&method=updatePrices&args=" + String.valueOf(mRpId) + "&args=";
                String dateParams = "";
                for (int i = 0; i < mEditTimes.length; i++) {
                    dateParams += mEditTimes[i] + ",";
                }
                // The substring drops the trailing comma. For example, dates a and b build "a,b,"
                // and send "a,b".
                url += dateParams.substring(0, dateParams.length() - 1) + "&args=";
                //房态
                boolean status = (boolean)bookImg.getTag();
                if (status) {
                    url += "1&args=";
                } else {
                    url += "0&args=";
                }
                //tokens
                String tokens = "";
                for (int i = 0; i < mSupportRateList.length; i++) {
                    CurrencyBeen s = mSupportRateList[i];
                    // Both this loop and the price loop walk mSupportRateList in the same order,
                    // so the i-th token id pairs with the i-th price.
                    tokens += s.getId().toString() + ",";
                }
                url += tokens.substring(0, tokens.length() - 1) + "&args=";
                //金额
                String priceStr = "";
                for (int i = 0; i < mSupportRateList.length; i++) {
                    CurrencyBeen s = mSupportRateList[i];
                    // toWei with ETHER scales the total by 10^18, and toBigInteger drops any
                    // fraction that remains. For example, a total of 0.5 becomes
                    // 500000000000000000.
                    String price = Convert.toWei(s.getTotlePrice().toString(), Convert.Unit.ETHER).toBigInteger().toString();
                    priceStr += price + ",";
                }
                url += priceStr.substring(0, priceStr.length() - 1);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The full address is the wallet_url resource, then "transfer?", then the query
                // built above.
                intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, getString(R.string.wallet_url) + "transfer?" + url);
                intent.putExtra(WebViewActivity.KEY_WEB_VIEW_TITLE_SHOW, false);
                startActivity(intent);
            }
        });
    }

    /**
     * Draws only the last entry of mSupportRateList, because refreshRateList calls this right
     * after appending one. The total is computed from whatever price is already typed, so a
     * currency that arrives late still gets a value.
     */
    private void addCurrencyList () {
        if (mSupportRateList == null || mSupportRateList.length < 1) {
            return;
        }
        String per = mEditUsdPrice.getText().toString();
        BigDecimal perBigDecimal = null;
        if (per != null && per.trim().length() > 0) {
            perBigDecimal = typedPrice(per);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.coin_list_item_layout, mCurrencyLayout, false);
        TextView mCname = (TextView) view.findViewById(R.id.cName);
        TextView mEname = (TextView) view.findViewById(R.id.eName);
        mCname.setText(mSupportRateList[mSupportRateList.length - 1].getName());
        // perBigDecimal stays null when the price field is blank, and then the row shows 0.
        if (perBigDecimal == null) {
            mEname.setText("0");
            mSupportRateList[mSupportRateList.length - 1].setTotlePrice(new BigDecimal("0"));
        } else {
            BigDecimal convert = perBigDecimal.multiply(mSupportRateList[mSupportRateList.length - 1].getRatePrice());
            mSupportRateList[mSupportRateList.length - 1].setTotlePrice(convert);
            mEname.setText(convert.toString());
        }
        mCurrencyLayout.addView(view);
    }

    /** The price typed so far; one still being typed, such as "." or "-", counts as 0. */
    private BigDecimal typedPrice(String per) {
        try {
            return new BigDecimal(per);
        } catch (NumberFormatException e) {
            return new BigDecimal("0");
        }
    }

    /**
     * Resets both options to the unselected image and a false tag. The click handlers then mark
     * the tapped one.
     */
    private void clearSelectTagImg() {
        noBookImg.setBackgroundResource(R.drawable.sigle_not_selected);
        bookImg.setBackgroundResource(R.drawable.sigle_not_selected);
        noBookImg.setTag(false);
        bookImg.setTag(false);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean isPermission, String permission) {

    }

    @Override
    public void setPresenter(ReleasePublicContract.PresenterViewEditRoom presenter) {
        mPresenter = presenter;
    }

    @Override
    public void notifyShowProgressDialog() {
        // This may be called from the presenter's worker thread, so the dialog work is posted to
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
    }

    @Override
    public void notifyHideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void showToastMessage(String message) {
        // Null or blank messages are ignored.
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
    public void refreshRateList(BigInteger tokenId, String tokenName, BigDecimal rate) {
        CurrencyBeen currencyBeen = new CurrencyBeen();
        currencyBeen.setId(tokenId);
        currencyBeen.setName(tokenName);
        currencyBeen.setRatePrice(rate);
        if (mSupportRateList == null) {
            mSupportRateList = new CurrencyBeen[1];
        } else {
            CurrencyBeen[] temp = new CurrencyBeen[mSupportRateList.length + 1];
            System.arraycopy(mSupportRateList, 0, temp, 0, mSupportRateList.length);
            mSupportRateList = temp;
        }
        mSupportRateList[mSupportRateList.length - 1] = currencyBeen;
        addCurrencyList();
    }

    @Override
    public void saveResult(boolean result) {
        // The toast, the event post and finish() happen in that order whatever the result is.
        if (result) {
            showToastMessage(getResources().getString(R.string.save_successfule));
        } else {
            showToastMessage(getResources().getString(R.string.save_fail));
        }
        ObjectEvent event = new ObjectEvent();
        event.setType(TYPE_SAVE_RESULT);
        EventBus.getDefault().post(event);
        getActivity().finish();
    }
}
