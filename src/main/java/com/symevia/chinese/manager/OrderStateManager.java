/*
 * Turns a numeric order state into what the order screens show, through a singleton.
 * getOrderBtnList gives the action buttons, getOrderDetailDesc a title, description, icon and text
 * colour, and getOrderStateDesc a short status label. The three methods are separate switches over
 * the same constants and group the states differently, so changing how a state is shown means
 * editing each one. Texts are read from the application's resources at call time, so they follow
 * whatever locale is currently set on them. A state that a switch doesn't list gives an empty
 * result.
 */
package com.symevia.chinese.manager;

import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.mode.OrderStateBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理订单的状态：按钮、详情与状态描述
 */
public class OrderStateManager {
    private static OrderStateManager mManager;

    public static OrderStateManager getInstance(){
        if(mManager==null){
            mManager=new OrderStateManager();
        }
        return mManager;
    }

    /**
     * Each constant's name only repeats its value; what a state means comes from how the three
     * methods below treat it, and the codes used are -7, -2, -1, 0 to 8, and 20 to 32.
     */
    private static final int orderstateMinus7=-7;
    private static final int orderstateMinus2=-2;
    private static final int orderstateMinus1=-1;
    private static final int orderstate0=0;
    private static final int orderstate1=1;
    private static final int orderstate2=2;
    private static final int orderstate3=3;
    private static final int orderstate4=4;
    private static final int orderstate5=5;
    private static final int orderstate6=6;
    private static final int orderstate7=7;
    private static final int orderstate8=8;

    private static final int orderstate20=20;
    private static final int orderstate21=21; // 付款中
    private static final int orderstate22=22; // 部分支付
    private static final int orderstate23=23; // 已支付待登记
    private static final int orderstate24=24; // 同上
    private static final int orderstate25=25;
    private static final int orderstate26=26;
    private static final int orderstate27=27;
    private static final int orderstate28=28;
    private static final int orderstate29=29;
    private static final int orderstate30=30;
    private static final int orderstate31=31;
    private static final int orderstate32=32;

    /**
     * Builds a new list on each call; callers can tell the actions apart by the type string
     * "order_cancel", "order_delete" or "order_pay", while the label is localized text.
     */
    public List<OrderStateBeen> getOrderBtnList(int orderState) {
        List<OrderStateBeen> list=new ArrayList<>();
        switch (orderState) {
            // These states return an empty list, as do 22, 24, 31 and any code not listed, because
            // the switch has no default.
            case orderstate0:
            case orderstate1: // 等待确认，不能操作
            case orderstate3: // 入住完成
            case orderstate4: // 取消待退款，不能操作
            case orderstate6: // 已付款，等待平台确认
            case orderstate7:
            case orderstateMinus7:
            case orderstate23:
                break;
            case orderstate2:{// 可以取消
                OrderStateBeen orderBtns=new OrderStateBeen();
                orderBtns.setOrderType("order_cancel");
                orderBtns.setOrderBtnContent(AppApplication.getAppContext().getResources().getString(R.string.cancel_order));
                list.add(orderBtns);
                break;
            }
            // Failed, refunded, cancelled and invoiced states all get a single delete button.
            case orderstateMinus2:
            case orderstateMinus1: // 确认失败，只能删除
            case orderstate25:
            case orderstate26:
            case orderstate27:
            case orderstate28:
            case orderstate29:
            case orderstate30:
            case orderstate32: // 取消已退款，可以删除
            case orderstate8: {// 已开发票
                OrderStateBeen orderBtns=new OrderStateBeen();
                orderBtns.setOrderType("order_delete");
                orderBtns.setOrderBtnContent(AppApplication.getAppContext().getResources().getString(R.string.delete));
                list.add(orderBtns);
                break;
            }
            // The list holds cancel first, then pay.
            case orderstate20: // 等待付款，可以取消或付款
                OrderStateBeen orderBtnsCancel=new OrderStateBeen();
                orderBtnsCancel.setOrderType("order_cancel");
                orderBtnsCancel.setOrderBtnContent(AppApplication.getAppContext().getResources().getString(R.string.cancel_order));
                list.add(orderBtnsCancel);

                OrderStateBeen orderBtnPay = new OrderStateBeen();
                orderBtnPay.setOrderType("order_pay");
                orderBtnPay.setOrderBtnContent(AppApplication.getAppContext().getResources().getString(R.string.pay_now));
                list.add(orderBtnPay);
                break;
            // Unlike state 20, no cancel button is added here.
            case orderstate21:{// 付款中，只能付款
                OrderStateBeen orderBtns=new OrderStateBeen();
                orderBtns.setOrderType("order_pay");
                orderBtns.setOrderBtnContent(AppApplication.getAppContext().getResources().getString(R.string.pay_now));
                list.add(orderBtns);
                break;
            }
        }
        return list;
    }


    /**
     * Returns a new bean on each call; for 22, 24 or any unlisted state no case matches and the
     * bean comes back with none of these four fields set.
     */
    public OrderStateBeen getOrderDetailDesc(int orderState) {
        OrderStateBeen orderInfo=new OrderStateBeen();

        switch (orderState) {
            // Waiting for confirmation uses the clock icon and accent colour; state 6 below sets
            // exactly the same four values.
            case orderstate0:
            case orderstate1:
            case orderstate23: {
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.wait_confirm));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.wait_confirm_desc));
                orderInfo.setOrderImgId(R.mipmap.time);
                orderInfo.setTextColorDesc(R.color.colorAccent);
                break;
            }
            // Confirm-failed look with the ellipsis icon and the color_ffb15a colour, also used
            // for 25 and 30 further down.
            case orderstateMinus1: // 确认失败 2
            case orderstateMinus2: {// 确认失败 2
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.confirm_fail));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.confirm_fail_desc));
                orderInfo.setOrderImgId(R.mipmap.ellipsis);
                orderInfo.setTextColorDesc(R.color.color_ffb15a);
                break;
            }
            // States 2, 3 and 8 share the success icon and the color_0097a7 colour, but each has
            // its own title and description.
            case orderstate2:{// 确认成功 2
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.confirm_ok));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.confirm_ok_desc));
                orderInfo.setOrderImgId(R.mipmap.success);
                orderInfo.setTextColorDesc(R.color.color_0097a7);
                break;
            }
            case orderstate3:{// 入住完成 3
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.check_in_over));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.check_in_over_desc));
                orderInfo.setOrderImgId(R.mipmap.success);
                orderInfo.setTextColorDesc(R.color.color_0097a7);
                break;
            }
            // States 4 and 7 both show the cancelling texts here, while getOrderStateDesc labels 7
            // as cancel completed.
            case orderstate4: // 取消等待确认
            case orderstate7: {
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.canceling));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.canceling_desc));
                orderInfo.setOrderImgId(R.mipmap.ellipsis);
                orderInfo.setTextColorDesc(R.color.color_ffb15a);
                break;
            }
            // Keeps the ellipsis icon and orange-named colour of the other in-between or failed
            // states, with its own cancel-failed texts.
            case orderstateMinus7:{// 取消失败
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.cancel_fail));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.cancel_fail_desc));
                orderInfo.setOrderImgId(R.mipmap.ellipsis);
                orderInfo.setTextColorDesc(R.color.color_ffb15a);
                break;
            }

            case orderstate6:{
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.wait_confirm));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.wait_confirm_desc));
                orderInfo.setOrderImgId(R.mipmap.time);
                orderInfo.setTextColorDesc(R.color.colorAccent);
                break;
            }
            case orderstate8:{// 已开发票 3
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.check_out_over));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.check_out_over_desc));
                orderInfo.setOrderImgId(R.mipmap.success);
                orderInfo.setTextColorDesc(R.color.color_0097a7);
                break;
            }
            // States 20 and 21 use the clock icon and accent colour, like the states waiting for
            // confirmation.
            case orderstate20:{ // 等待付款 0
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.wait_pay));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.wait_pay_desc));
                orderInfo.setOrderImgId(R.mipmap.time);
                orderInfo.setTextColorDesc(R.color.colorAccent);
                break;
            }
            case orderstate21:{ // 支付中 0
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.paying));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.paying_des));
                orderInfo.setOrderImgId(R.mipmap.time);
                orderInfo.setTextColorDesc(R.color.colorAccent);
                break;
            }
            // Finished cancellations share the cancel icon and the grey color_a5a5a5 colour.
            case orderstate26:
            case orderstate27:
            case orderstate28:
            case orderstate29:
            case orderstate32:
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.cancel_over));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.cancel_over_des));
                orderInfo.setOrderImgId(R.mipmap.cancel);
                orderInfo.setTextColorDesc(R.color.color_a5a5a5);
                break;
            // 25 and 30 reuse the confirm-failed texts and colour of -1/-2.
            case orderstate30: //0-1
            case orderstate25:{// 0-1 自动退款
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.confirm_fail));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.confirm_fail_desc));
                orderInfo.setOrderImgId(R.mipmap.ellipsis);
                orderInfo.setTextColorDesc(R.color.color_ffb15a);
                break;
            }
            // A failed refund gets the ellipsis look here, but getOrderBtnList offers it no action
            // at all.
            case orderstate31:{ // 退款失败
                orderInfo.setOrderTitle(AppApplication.getAppContext().getResources().getString(R.string.refund_failed));
                orderInfo.setOrderDesc(AppApplication.getAppContext().getResources().getString(R.string.refund_failed_des));
                orderInfo.setOrderImgId(R.mipmap.ellipsis);
                orderInfo.setTextColorDesc(R.color.color_ffb15a);
                break;
            }

        }
        return orderInfo;
    }

    /**
     * Returns a localized label, or an empty string for any state not listed; several states share
     * one label, e.g. 0, 1, 6, 23 and 24 all read as paid and waiting for confirmation.
     */
    public String getOrderStateDesc(int orderState) {

        switch (orderState) {
            case orderstateMinus2:
            case orderstateMinus1:{ // 确认失败 2
                return AppApplication.getAppContext().getResources().getString(R.string.confirm_fail_wait_refund);
            }
            case orderstate0:
            case orderstate1: { // 已付款待确认
                return AppApplication.getAppContext().getResources().getString(R.string.payed_wait_confirm);
            }
            case orderstate2:{// 待入住 2
                return AppApplication.getAppContext().getResources().getString(R.string.confirmed_wait_check_in);
            }
            case orderstate3:{ // 已入住 3
                return AppApplication.getAppContext().getResources().getString(R.string.check_in_over);
            }
            case orderstate4:{ // 取消订单 1
                return AppApplication.getAppContext().getResources().getString(R.string.canceling);
            }
            // Like -1/-2, automatic refund states read as confirm-failed, waiting for refund.
            case orderstate30:
            case orderstate25: {// 自动退款 0-1
                return AppApplication.getAppContext().getResources().getString(R.string.confirm_fail_wait_refund);
            }
            case orderstateMinus7: {// 取消失败
                return AppApplication.getAppContext().getResources().getString(R.string.cancel_fail);
            }
            case orderstate6:{ // 已付款待确认 3
                return AppApplication.getAppContext().getResources().getString(R.string.payed_wait_confirm);
            }
            case orderstate8:{ // 已开票 3
                return AppApplication.getAppContext().getResources().getString(R.string.has_invoicing);
            }
            case orderstate20: { // 等待付款
                return AppApplication.getAppContext().getResources().getString(R.string.wait_pay);
            }
            case orderstate21: { // 支付中
                return AppApplication.getAppContext().getResources().getString(R.string.paying);
            }
            // States 22 and 24 get a label only here; the other two methods treat them as unknown
            // states.
            case orderstate22: { // 部分支付
                return AppApplication.getAppContext().getResources().getString(R.string.pay_part);
            }
            case orderstate23:
            case orderstate24:// 已支付待登记
                return AppApplication.getAppContext().getResources().getString(R.string.payed_wait_confirm);
            // State 26 gets its own label here, although the detail switch groups it with the
            // other finished cancellations.
            case orderstate26:{
                return AppApplication.getAppContext().getResources().getString(R.string.confirmed_fail_refund);
            }
            case orderstate27:{ // 已取消待退款
                return AppApplication.getAppContext().getResources().getString(R.string.cancelled_wait_refunded);
            }
            case orderstate28: {// 已退款
                return AppApplication.getAppContext().getResources().getString(R.string.Cancelled_refunded);
            }
            // State 7 is grouped with 29 and 32 as cancel completed, although getOrderBtnList
            // gives it no delete button.
            case orderstate7:
            case orderstate29:
            case orderstate32:
                return AppApplication.getAppContext().getResources().getString(R.string.cancel_over);
            case orderstate31:{
                return AppApplication.getAppContext().getResources().getString(R.string.refund_failed);
            }
            default:
                return "";
        }
    }

}
