/*
 * Shows the signed-in user's orders in a pull-to-refresh, load-more list and hands every network
 * action to the presenter from OrderListContract. After onActivityCreated wires the views, a
 * signed-in user's first page is requested once the title layout is ready, and refreshUI merges
 * each reply into mListData, which ResultListAdapter draws. Row buttons ask the presenter to
 * cancel or delete, or open the cashier, and the presenter answers through cancelConditions,
 * cancelOk, deleteReult and netError. EventBus login, logout and cancel events switch layouts or
 * patch rows, while mRefresh tells each reply whether it replaces or extends the list.
 */
package com.symevia.chinese.view.order.pay.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.order.OrderListBaseRsp;
import com.symevia.chinese.api.order.OrderListItemInfo;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.OrderStateManager;
import com.symevia.chinese.manager.UITraManager;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.OrderStateBeen;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.login.LoginActivity;
import com.symevia.chinese.view.order.pay.cashier.CashierActivity;
import com.symevia.chinese.view.order.pay.detail.OrderPayDetailActivity;
import com.symevia.chinese.widget.EtCustomDialog;
import com.symevia.chinese.widget.LoadMoreCustomFooterView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements OrderListContract.ViewOrderList {

    private RelativeLayout layoutTitle;

    private LinearLayout mNoLoginLayout;

    private LinearLayout mNoDataLayout;

    private ListView mListView;

    private OrderListContract.PresenterOrderList mPresenter;

    private ResultListAdapter mAdapter;

    private PtrFrameLayout mPtrFrameLayout;

    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    //列表条数
    private final int ORDER_LIST_LIMIT = 10;

    //当前位置
    private int mCurrentOffset = 0;

    /**
     * True makes the next refreshUI reply replace mListData, false makes it append; it starts
     * true, is set true by pull-down refresh and login, and false by load more.
     */
    private Boolean mRefresh = true;


    /**
     * Single backing list read by ResultListAdapter; refreshUI fills it, cancelOk and
     * cancelOrderOk change a row's status in place, and deleteReult removes a row.
     */
    private List<OrderListItemInfo> mListData = new ArrayList<>();

    public static OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The presenter is built with this view, but mPresenter is only assigned through
        // setPresenter, and every request below depends on that assignment having happened.
        new OrderListPresenter(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_booking_list_fragment_layout,container,false);
    }

    /**
     * Views are looked up here because getView() is only available once onCreateView has returned
     * the inflated layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutTitle = (RelativeLayout)getView().findViewById(R.id.layout_title);
        mNoLoginLayout = (LinearLayout)getView().findViewById(R.id.no_login_layout);
        mNoDataLayout = (LinearLayout)getView().findViewById(R.id.no_data_layout);
        mPtrFrameLayout = (PtrFrameLayout)getView().findViewById(R.id.load_view_ptr_frame);
        Button signIn = (Button)mNoLoginLayout.findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.null_anim);
            }
        });
        mLoadMoreListViewContainer = (LoadMoreListViewContainer)getView().findViewById(R.id.load_view_container);
        mListView = (ListView)getView().findViewById(R.id.result_list);
        // Keeps the refresh header visible for at least 1000 ms even when the reply comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down only starts when mListView cannot scroll further up, so dragging in
                // the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,mListView,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //更新下拉刷新标记
                mRefresh = true;
                // A refresh always starts from the first record, regardless of how many pages were
                // loaded.
                mCurrentOffset = 0;
                mPresenter.getOrderList(mCurrentOffset, ORDER_LIST_LIMIT);
                mPtrFrameLayout.refreshComplete();
            }
        });

        View mPtrHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.frame_ptr_header_view_layout,null);
        UITraManager.getInstance().addHeaderView(mPtrFrameLayout, mPtrHeaderView);
        UITraManager.getInstance().addPtrHandler(mPtrFrameLayout, mPtrHeaderView);
        //加载更多View
        LoadMoreCustomFooterView footerView = new LoadMoreCustomFooterView(getContext());
        // The footer starts hidden; the load-more container controls it through the UI handler set
        // on the next lines.
        footerView.setVisibility(View.GONE);
        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                mRefresh = false;
                // More starts after the rows the list holds now, so a deleted row moves it back by one.
                mPresenter.getOrderList(mListData.size(), ORDER_LIST_LIMIT);
            }
        });

        mAdapter = new ResultListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mListData directly, since the adapter adds no header rows.
                OrderListItemInfo infoOrder = (OrderListItemInfo)mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), OrderPayDetailActivity.class);
                intent.putExtra("key_order_id",infoOrder.getOrderId());
                startActivity(intent);
            }
        });
        UserManager userManage = UserManager.getInstance();
        // Without a user, no request is made and the sign-in layout is shown; a later EVENT_LOGIN
        // starts the first load.
        if(userManage.getUser() == null){
            mNoLoginLayout.setVisibility(View.VISIBLE);
        }
        else {
            //等待标题布局加载完成后再请求订单列表
            chechLoadOver(layoutTitle,R.id.layout_title,mBaseFrameHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 登录接收器
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(AccountEvent event){
        // Other event types fall through the switch and change nothing.
        if(event == null){
            return;
        }
        switch (event.getType()){
            //登录成功
            case AccountEvent.EVENT_LOGIN:
                // Marks the coming reply as a full replace, so orders left from an earlier account
                // are cleared rather than appended to.
                mRefresh = true;
                mNoLoginLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                chechLoadOver(layoutTitle,R.id.layout_title,mBaseFrameHandler);
                break;
            //退出登录
            case AccountEvent.EVENT_LOGIN_OUT:
                // Hides the list without clearing mListData; the next login reply replaces it
                // because mRefresh is set to true there.
                mNoLoginLayout.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mPtrFrameLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**订单取消完成
     *
     * @param orderId
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void cancelOrderOk(String orderId){
        // EventBus delivers by parameter type, so any String posted on the default bus reaches
        // this method and is treated as an order id; ids are compared ignoring case.
        if(mListData == null || orderId == null ||orderId.trim().length()<1){
            return;
        }
        int index = 0;
        boolean found = false;
        for(index = 0; index <mListData.size(); index++){
            OrderListItemInfo item = mListData.get(index);
            if(item.getOrderId().equalsIgnoreCase(orderId)){
               found = true;
                break;
            }
        }
        if(!found){
            return;
        }
        // index still holds the match because the loop broke out early.
        mListData.get(index).setOrderStatus(7);
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }



    @Override
    public void onDestroy() {
        // Presenter resources are released before the field is cleared, so any callback arriving
        // later sees a null mPresenter.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void hasPermission(boolean isHasPermission, String permission) {
    }

    @Override
    protected void onCanvasOK(Integer viewId) {
        // Asks for ORDER_LIST_LIMIT records from mCurrentOffset, which nothing here moves above
        // zero, so this always fetches the first page.
        mPresenter.getOrderList(mCurrentOffset, ORDER_LIST_LIMIT);
    }

    @Override
    public void setPresenter(OrderListContract.PresenterOrderList presenter) {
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
    public void showToastMessage(final String content) {
        // Null or blank messages show nothing, which lets refreshUI call netError(null) without a
        // toast.
        if(content == null || content.trim().length()<1){
            return;
        }
        // Posted to the UI thread so presenter callbacks may call this from a background thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(),content);
            }
        });

    }

    /**
     * 刷新UI列表
     */
    @Override
    public void refreshUI(OrderListBaseRsp orderListBaseRsp) {
        // Calls netError(null) first to end the pull-down refresh animation for every reply
        // without showing a toast.
        netError(null);
       if(orderListBaseRsp == null){
           showToastMessage(getResources().getString(R.string.order_list_fail));
           return;
       }
        else if("200".equalsIgnoreCase(orderListBaseRsp.getCode())){
            // An empty body on a refresh means the account has no orders, so the empty layout
            // replaces the list.
            if(orderListBaseRsp.getBody() == null && mRefresh){
                mNoDataLayout.setVisibility(View.VISIBLE);
                mNoLoginLayout.setVisibility(View.GONE);
                mPtrFrameLayout.setVisibility(View.GONE);
                return;
            }
            // On a load more, a 200 reply with no body means there is nothing more.
            if(orderListBaseRsp.getBody() == null){
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                return;
            }
            List<OrderListItemInfo> listOrderData = orderListBaseRsp.getBody().getOrders();
            // Refresh clears then adds so the page replaces stale rows; load more only appends
            // after the rows already shown.
            if(mRefresh){
                mListData.clear();
                mListData.addAll(listOrderData);
            }
            else {
                mListData.addAll(listOrderData);
            }
            int loadedCount = mListData.size();
            // Count is the server's total, compared with the rows held now, not with this page's
            // size.
            int totalCount = orderListBaseRsp.getBody().getCount();

            if(loadedCount<1){
                mNoDataLayout.setVisibility(View.VISIBLE);
                mNoLoginLayout.setVisibility(View.GONE);
                mPtrFrameLayout.setVisibility(View.GONE);
            }
            else {
                mNoLoginLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                // Example: 20 rows loaded of 23 total keeps load more enabled; 23 of 23 tells the
                // container nothing more remains.
                if(loadedCount<totalCount) {
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                }
                else {
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        }
        else {
            // Any code other than "200" shows the server message, or the generic failure text when
            // it is blank, and leaves the list unchanged.
            String serverMsg = orderListBaseRsp.getMessage();
            if(serverMsg == null || serverMsg.trim().length() <1){
                serverMsg = getResources().getString(R.string.order_list_fail);
            }
            showToastMessage(serverMsg);
            return;
        }
        // Reached only after a "200" reply with a body; the early returns above skip the redraw.
        if(mAdapter !=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void netError(String msg) {
        if(msg !=null && msg.trim().length()>0) {
            showToastMessage(msg);
        }
        // Ends the pull-down animation on every call, with or without a message.
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void cancelConditions(final String orderId,final BigDecimal fine,String rate,String currency) {
        // Only a null fine or one whose text is exactly "0" cancels at once; a zero with scale,
        // such as 0.00, prints as "0.00" and goes through the confirmation dialog.
        if(fine == null || fine.toString().equalsIgnoreCase("0")) {
            mPresenter.cancelOrder(orderId,fine);
            return;
        }
        // The progress dialog is closed before the confirmation dialog opens; cancelOrder runs
        // only if the user presses ok.
        notifyHideProgressDialog();
        EtCustomDialog mCustomDialog = new EtCustomDialog(getActivity(), R.style.customDialogThemes, EtCustomDialog.EVENT_DIALOG_CONFIRM_CANCEL,-1);
        mCustomDialog.setDialogCallBack(new EtCustomDialog.DialogCallBack() {
            @Override
            public void ok() {
                mPresenter.cancelOrder(orderId,fine);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void itemClick(int pos) {

            }
        });

        // rate is parsed as a decimal string, so null throws NullPointerException and non-numeric
        // text throws NumberFormatException before the dialog is shown.
        BigDecimal value = fine.multiply(new BigDecimal(rate));
        String message ;
        // ROUND_UP rounds away from zero: fine 10 at rate "6.5" in cny gives "65.00 CNY", and
        // 0.1234567 in any other currency gives "0.123457" at six places.
        if("cny".equalsIgnoreCase(currency) || "trio".equalsIgnoreCase(currency)) {
            message = value.setScale(2, BigDecimal.ROUND_UP) + " " + currency.toUpperCase();
        }
        else {
            message = value.setScale(6, BigDecimal.ROUND_UP) + " " + currency.toUpperCase();
        }
        // Message reads the first reminder text, the converted amount with its upper-cased
        // currency, a comma, then the second reminder text.
        String title =getResources().getString(R.string.cancel_reminder_des)+" " +message+" ,"+getResources().getString(R.string.cancel_reminder_des1);
        mCustomDialog.setDialogData(getResources().getString(R.string.cancel_reminder),title);
        mCustomDialog.show();
    }

    @Override
    public void cancelOk(String orderId) {
        // Uses the same lookup as cancelOrderOk and sets the matching row to status 7, so on
        // redraw its state text and buttons come from OrderStateManager for that status.
        if(mListData == null || orderId == null ||orderId.trim().length()<1){
            return;
        }
        int index = 0;
        boolean found = false;
        for(index = 0; index <mListData.size(); index++){
            OrderListItemInfo item = mListData.get(index);
            if(item.getOrderId().equalsIgnoreCase(orderId)){
                found = true;
                break;
            }
        }
        if(!found){
            return;
        }
        mListData.get(index).setOrderStatus(7);
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteReult(String orderId) {
        if(mListData == null || orderId == null ||orderId.trim().length()<1){
            return;
        }
        int index = 0;
        boolean found = false;
        for(index = 0; index <mListData.size(); index++){
            OrderListItemInfo item = mListData.get(index);
            if(item.getOrderId().equalsIgnoreCase(orderId)){
                found = true;
                break;
            }
        }
        if(!found){
            return;
        }
        // Removing shrinks mListData, so every later row's position moves down by one on the next
        // redraw.
        mListData.remove(index);
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    class ResultListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty rows rather than throwing.
            return mListData == null?0:mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData == null?null:mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when rows are removed or the list is
            // replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHold mViewHold = null;
            // A recycled row without a viewHold tag is inflated again, so the cast in the else
            // branch always finds a holder.
            if (convertView == null ||convertView.getTag() == null) {
                mViewHold = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.booking_list_item_layout,null);
                mViewHold.orderId = (TextView) convertView.findViewById(R.id.order_id);
                mViewHold.orderState = (TextView) convertView.findViewById(R.id.order_state);
                mViewHold.hotelName = (TextView) convertView.findViewById(R.id.hotel_name);
                mViewHold.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
                mViewHold.roomName = (TextView) convertView.findViewById(R.id.room_name);
                mViewHold.localTime = (TextView) convertView.findViewById(R.id.local_time_des);
                mViewHold.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn);
                mViewHold.cancelBtn = (Button) convertView.findViewById(R.id.cancel_btn);
                mViewHold.payBtn = (Button) convertView.findViewById(R.id.pay_btn);
                convertView.setTag(mViewHold);
            }
            else {
                mViewHold =(viewHold) convertView.getTag();
            }
            // Rows are filled from the data on every call because views are recycled between
            // orders.
            final OrderListItemInfo infoOrder = (OrderListItemInfo)getItem(position);
            mViewHold.orderId.setText(infoOrder.getOrderId());
            // Only the language code "en" selects the English hotel name; every other language
            // shows the default name.
            if("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())){
                mViewHold.hotelName.setText(infoOrder.getHotelInfo().getHotelNameEN());
            }
            else {
                mViewHold.hotelName.setText(infoOrder.getHotelInfo().getHotelName());
            }

            int pOrderState = infoOrder.getOrderStatus();
            mViewHold.orderState.setText(OrderStateManager.getInstance().getOrderStateDesc(pOrderState));
            //根据订单状态获取操作按钮列表
            List<OrderStateBeen> list = OrderStateManager.getInstance().getOrderBtnList(pOrderState);
            // All three buttons are hidden first so a recycled row never keeps buttons from the
            // order it last showed.
            mViewHold.payBtn.setVisibility(View.GONE);
            mViewHold.deleteBtn.setVisibility(View.GONE);
            mViewHold.cancelBtn.setVisibility(View.GONE);
            String pOrderType = null;
            // Each button entry from OrderStateManager shows one button with its label; unknown
            // types are ignored, and a repeated type overwrites that button's label and listener.
            for (int i =0; list!=null &&i <list.size() && list.size() > 0; i++){
                pOrderType = list.get(i).getOrderType();
                //取消订单
                if ("order_cancel".equalsIgnoreCase(pOrderType)) {
                    mViewHold.cancelBtn.setVisibility(View.VISIBLE);
                    mViewHold.cancelBtn.setText(list.get(i).getOrderBtnContent());
                    mViewHold.cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only asks the presenter whether the order can be cancelled; the
                            // answer comes back through cancelConditions.
                            mPresenter.cancelOrderTrip(infoOrder.getOrderId());
                        }
                    });
                }
                //删除订单
                else if ("order_delete".equalsIgnoreCase(pOrderType)) {
                    mViewHold.deleteBtn.setVisibility(View.VISIBLE);
                    mViewHold.deleteBtn.setText(list.get(i).getOrderBtnContent());
                    mViewHold.deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion needs a confirmation dialog first; the presenter reports
                            // success through deleteReult.
                            EtCustomDialog mCustomDialog = new EtCustomDialog(getActivity(), R.style.customDialogThemes, EtCustomDialog.EVENT_DIALOG_CONFIRM_CANCEL,-1);
                            mCustomDialog.setDialogData(getResources().getString(R.string.delete_title),getResources().getString(R.string.delete_content));
                            mCustomDialog.setDialogCallBack(new EtCustomDialog.DialogCallBack() {
                                @Override
                                public void ok() {
                                    // infoOrder is captured as final, so the order deleted is the
                                    // one shown when the button was bound, even if the row is
                                    // reused later.
                                    mPresenter.deleteOrder(infoOrder.getOrderId());
                                }

                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void itemClick(int pos) {

                                }
                            });
                            mCustomDialog.show();

                        }
                    });
                }
                //支付订单
                else if ("order_pay".equalsIgnoreCase(pOrderType)) {
                    mViewHold.payBtn.setVisibility(View.VISIBLE);
                    mViewHold.payBtn.setText(list.get(i).getOrderBtnContent());
                    mViewHold.payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the cashier with the order id under
                            // CashierActivity.KEY_ORDER_ID for payment.
                            String orderId =infoOrder.getOrderId();
                            final Intent intent = new Intent(getActivity(), CashierActivity.class);
                            intent.putExtra(CashierActivity.KEY_ORDER_ID,orderId);
                            startActivity(intent);
                        }
                    });
                }

            }

            BigDecimal fPrice = infoOrder.getTotalPrice();
            // The price is shown with the yuan sign and the BigDecimal's full plain scale, without
            // rounding.
            mViewHold.orderPrice.setText("¥ "+fPrice.toString());
            // Check-in and check-out dates are turned into milliseconds by CalendarUntil, and the
            // presenter builds the time text from them.
            String timeDes = mPresenter.createTimeDes(CalendarUntil.getTimeMillis(infoOrder.getCheckInDate()),CalendarUntil.getTimeMillis(infoOrder.getCheckOutDate()));
            mViewHold.localTime.setText(timeDes);
            return  convertView;
        }
        class viewHold {
            TextView orderId;

            TextView orderState;

            TextView hotelName;

            TextView orderPrice;

            TextView roomName;

            TextView localTime;

            Button deleteBtn;

            Button cancelBtn;

            Button payBtn;

        }
    }


}
