/*
 * Displays one HotelPolicies taken from its arguments. onCreate stores the object, onCreateView
 * inflates the layout, and onActivityCreated fills the views. The check-in and check-out lines
 * each appear only when their text is not blank, each prefixed by its own string resource. The
 * policy text is shown as HTML. The close icon and the select-room button both finish the host
 * activity, and the button also posts a String event on the default EventBus.
 */
package com.symevia.chinese.view.place.hotelpolicies;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

import de.greenrobot.event.EventBus;

public class HotelPoliciesFragment extends BaseFragment {


    public static HotelPoliciesFragment newInstance() {
        return new HotelPoliciesFragment();
    }


    private HotelPolicies mHotelPolicies;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The host must set these arguments before the fragment is added; the field is read later
        // in onActivityCreated.
        mHotelPolicies = (HotelPolicies) bundle.getSerializable(HotelPoliciesActivity.KEY_HOTEL_POLICIES);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.hotel_policies_detail_fragment_layout, container, false);
    }

    /**
     * These hooks are left empty; this screen handles neither callback.
     */
    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean has, String permission) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout from onCreateView, which always runs before
        // onActivityCreated.
        ImageView close = (ImageView) getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView checkInTextView = (TextView) getView().findViewById(R.id.check_in_time);

        // null, "" or whitespace-only values hide the line. For example, "14:00" gives the
        // check-in label, a space, then "14:00".
        if (mHotelPolicies.getCheckIn() == null || mHotelPolicies.getCheckIn().trim().length() < 1) {
            checkInTextView.setVisibility(View.GONE);
        } else {
            checkInTextView.setVisibility(View.VISIBLE);
            checkInTextView.setText(getResources().getString(R.string.check_in_des) + " " + mHotelPolicies.getCheckIn());
        }
        TextView checkOutTextView = (TextView) getView().findViewById(R.id.check_out_time);
        // Same rule as check-in: a blank value hides the line, so no bare label is left showing.
        if (mHotelPolicies.getCheckOut() == null || mHotelPolicies.getCheckOut().trim().length() < 1) {
            checkOutTextView.setVisibility(View.GONE);
        } else {
            checkOutTextView.setVisibility(View.VISIBLE);
            checkOutTextView.setText(getResources().getString(R.string.check_out_des) + " " + mHotelPolicies.getCheckOut());
        }
        TextView content = (TextView) getView().findViewById(R.id.content);
        // Html.fromHtml renders markup in the policy text as styled text.
        content.setText(Html.fromHtml(mHotelPolicies.getHotelPlicy()));

        Button button = (Button) getView().findViewById(R.id.select_room);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close and ask the hotel page to scroll to the room list
                getActivity().finish();
                // Posting still happens because finish() does not end the click handler. The
                // payload is the plain string "key_anchor_room".
                EventBus.getDefault().post("key_anchor_room");
            }
        });
    }

}
