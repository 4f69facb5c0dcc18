/*
 * Shows the cost breakdown held in a CostBeen: onCreate takes the bean from its arguments, and
 * onActivityCreated fills the layout's text views and wires the close icon to finish the host
 * activity. It depends on its host setting the arguments before the fragment is attached.
 */
package com.symevia.chinese.view.order.cost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

import java.math.BigDecimal;

public class CostDetailFragment extends BaseFragment {

    public CostDetailFragment() {
    }

    public static CostDetailFragment newInstance() {
        return new CostDetailFragment();
    }

    private CostBeen mCostInfo;

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean allGranted, String needPermission) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key literal matches CostDetailActivity.KEY_ORDER_COST_INFO; getArguments is used
        // without a null check, so the fragment must be created with arguments.
        mCostInfo = (CostBeen)getArguments().getSerializable("key_order_cost_info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_cost_detail_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closing finishes the whole activity, so the host's finish animation plays.
        ImageView close = (ImageView)getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        TextView nightRoomNumber = (TextView)getView().findViewById(R.id.night_room_number);
        TextView nightRoomPrice = (TextView)getView().findViewById(R.id.night_room_price);
        TextView taxesFeesPrice = (TextView)getView().findViewById(R.id.taxes_fees_price);
        TextView addPeoplePrice = (TextView)getView().findViewById(R.id.add_people_price);
        TextView totlePrice = (TextView)getView().findViewById(R.id.total_price);
        // E.g. night 2 and roomNumber 1 give "2 " + night string + " 1 " + room string; a null
        // Integer prints as "null".
        nightRoomNumber.setText(mCostInfo.getNight() + " " + getResources().getString(R.string.night)
                                + " " +mCostInfo.getRoomNumber() + " " + getResources().getString(R.string.room));
        BigDecimal nightRoomPriceS = mCostInfo.getRoomNightPrice();
        // Missing taxes or extra-person prices show as 0, e.g. a null otherPrice displays the
        // prefix plus "0"; the room and total prices have no fallback and must be non-null.
        BigDecimal taxesFeesPriceS = mCostInfo.getOtherPrice()==null?new BigDecimal("0"):mCostInfo.getOtherPrice();
        BigDecimal addPeoplePriceS = mCostInfo.getAddPersonPrice()==null?new BigDecimal("0"):mCostInfo.getAddPersonPrice();
        BigDecimal totlePriceS = mCostInfo.getTotlePrice();
        // Each amount uses BigDecimal.toString, so scale is kept as stored (2.50 stays 2.50), and
        // the same fixed sign prefix is used whatever the currency field holds.
        nightRoomPrice.setText("\u00a5" + nightRoomPriceS.toString());
        taxesFeesPrice.setText("\u00a5" + taxesFeesPriceS.toString());
        addPeoplePrice.setText("\u00a5" + addPeoplePriceS.toString());
        totlePrice.setText("\u00a5" + totlePriceS.toString());
    }
}
