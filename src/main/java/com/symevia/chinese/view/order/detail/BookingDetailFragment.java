/*
 * Shows one booking's stay dates, night count and guest contacts from a DetailInfo passed in
 * arguments. onCreate reads the bean, onCreateView inflates the layout, and onActivityCreated
 * fills the fields and builds one contact row for each non-blank guest name, phone and email. The
 * close icon finishes the host activity.
 */
package com.symevia.chinese.view.order.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

import java.util.List;

/**
 * 预订详情
 */
public class BookingDetailFragment extends BaseFragment {

    public BookingDetailFragment() {
    }

    public static BookingDetailFragment newInstance() {
        return new BookingDetailFragment();
    }

    private DetailInfo mDetailInfo;

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean allGranted, String needPermission) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key literal matches BookingDetailActivity.KEY_ORDER_DETAIL_INFO; arguments must be
        // set before this runs, because getArguments is used without a null check.
        mDetailInfo = (DetailInfo)getArguments().getSerializable("key_order_detail_info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_detail_fragment_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView close = (ImageView)getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity rather than removing the fragment lets the host's exit
                // animation play.
                getActivity().finish();
            }
        });
        TextView nightNumber = (TextView)getView().findViewById(R.id.night_number);
        TextView checkIn = (TextView)getView().findViewById(R.id.check_in_des);
        TextView checkOut = (TextView)getView().findViewById(R.id.check_out_des);
        TextView inDate = (TextView)getView().findViewById(R.id.target_date_txt);
        // Values go to setText exactly as DetailInfo returns them, with no formatting here.
        nightNumber.setText(mDetailInfo.getNightNumber());
        checkIn.setText(mDetailInfo.getCheckIn());
        checkOut.setText(mDetailInfo.getCheckOut());
        inDate.setText(mDetailInfo.getInDate());
        LinearLayout linearLayout = (LinearLayout)getView().findViewById(R.id.contact_layout);
        List<GuestInfo> guestInfoList = mDetailInfo.getGuests();
        // A null or empty guest list hides the whole contact block; otherwise the block is shown
        // and filled below.
        if(guestInfoList == null || guestInfoList.size() < 1) {
            linearLayout.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.VISIBLE);
            // Rows are appended in guest order, and within each guest as name, phone, email.
            // Labels use the 1-based guest position, e.g. the second guest's phone row reads the
            // mobile_phone string plus "2".
            for (int i = 0; i < guestInfoList.size(); i++) {
                GuestInfo guestInfo = guestInfoList.get(i);
                // A blank field such as "  " adds no row, but numbering still follows the list
                // index, so a guest with all fields blank leaves a gap in the numbers.
                if(guestInfo.getName() != null && guestInfo.getName().trim().length() > 0) {
                    //添加姓名
                    View contactItem = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_contact_item_layout,null);
                    TextView name = (TextView)contactItem.findViewById(R.id.left_content);
                    TextView nameContent = (TextView)contactItem.findViewById(R.id.right_content);
                    // The name row is labeled with the room string plus the guest's number, not a
                    // name label.
                    name.setText(getResources().getString(R.string.room)+(i+1));
                    nameContent.setText(guestInfo.getName());
                    // Each row is a freshly inflated view appended to the end of the block;
                    // inflating with a null parent means the item root's layout attributes are not
                    // applied.
                    linearLayout.addView(contactItem);
                }
                if(guestInfo.getPhone() != null && guestInfo.getPhone().trim().length() > 0) {
                    //添加手机
                    View contactItem = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_contact_item_layout,null);
                    TextView mobilePhone = (TextView)contactItem.findViewById(R.id.left_content);
                    TextView mobilePhoneContent = (TextView)contactItem.findViewById(R.id.right_content);
                    mobilePhone.setText(getResources().getString(R.string.mobile_phone)+(i+1));
                    mobilePhoneContent.setText(guestInfo.getPhone());
                    linearLayout.addView(contactItem);
                }
                if(guestInfo.getEmail() != null && guestInfo.getEmail().trim().length() > 0) {
                    //添加邮件
                    View contactItem = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_contact_item_layout,null);
                    TextView email = (TextView)contactItem.findViewById(R.id.left_content);
                    TextView emailContent = (TextView)contactItem.findViewById(R.id.right_content);
                    email.setText(getResources().getString(R.string.email)+(i+1));
                    emailContent.setText(guestInfo.getEmail());
                    linearLayout.addView(contactItem);
                }
            }
        }
    }
}
