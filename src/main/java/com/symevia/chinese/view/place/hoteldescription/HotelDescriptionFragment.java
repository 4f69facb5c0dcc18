/*
 * Shows one HotelDescription that it takes from its arguments in onCreate. After the view is
 * inflated, onActivityCreated binds it: the close icon finishes the host activity, and the date
 * line is shown only when there is non-blank text. The summary is rendered as HTML. The
 * select-room button finishes the host and posts a String event on the default EventBus.
 */
package com.symevia.chinese.view.place.hoteldescription;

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

public class HotelDescriptionFragment extends BaseFragment {


    public static HotelDescriptionFragment newInstance() {
        return new HotelDescriptionFragment();
    }

    private HotelDescription mHotelDescription;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs arguments set by the host before the fragment is added; the object is kept in the
        // field for onActivityCreated.
        mHotelDescription = (HotelDescription) bundle.getSerializable(HotelDescriptionActivity.KEY_HOTEL_DESCRIPTION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.hotel_description_detail_fragment_layout, container, false);
    }

    /**
     * Both hooks are left empty; this screen has no drawing or permission work.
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
        // getView() is non-null here because onCreateView returns the inflated layout before
        // onActivityCreated runs.
        ImageView close = (ImageView) getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView decorateDate = (TextView)getView().findViewById(R.id.decorate_date);
        // A null, empty or all-space value such as "   " trims to length 0 and hides the line. A
        // value like "2015" shows the label, a space, then "2015".
        if(mHotelDescription.getLastDecorateDate()==null || mHotelDescription.getLastDecorateDate().trim().length()<1)
        {
            decorateDate.setVisibility(View.GONE);
        }else
        {
            decorateDate.setVisibility(View.VISIBLE);
            decorateDate.setText(getResources().getString(R.string.last_decorate_date)+" "+mHotelDescription.getLastDecorateDate());
        }
        TextView content = (TextView)getView().findViewById(R.id.content);
        // Html.fromHtml turns tags in the summary into styled text instead of showing them
        // literally.
        content.setText(Html.fromHtml(mHotelDescription.getSummaryCn()));

        Button button = (Button)getView().findViewById(R.id.select_room);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close and ask the hotel page to scroll to the room list
                getActivity().finish();
                // finish() only schedules the close, so this post still runs. Subscribers get the
                // literal string "key_anchor_room" as the event.
                EventBus.getDefault().post("key_anchor_room");
            }
        });

    }

}
