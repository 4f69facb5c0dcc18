/*
 * Displays the facility strings handed over by FacilitiesActiviy in a ListView. The array is read
 * from the arguments in onCreate and kept in mListData. The inner adapter reads that field on
 * every call, so the list shows one row per array entry, in the order passed. A close icon ends
 * the hosting activity, which plays that activity's exit animation.
 */
package com.symevia.chinese.view.place.facilities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

public class FacilitiesFragment extends BaseFragment {

	private String[] mListData;

	public static FacilitiesFragment newInstance(){
		return new FacilitiesFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle set by the creating activity; the array stored there is the
		// adapter's only data source.
		mListData = getArguments().getStringArray(FacilitiesActiviy.KEY_FACILITIES_DATA);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.facilities_detail_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView because getView() only returns the
		// layout after onCreateView has returned.
		ImageView mCloseImg = (ImageView) getView().findViewById(R.id.close);
		mCloseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					FacilitiesFragment.this.getActivity().finish();
			}
		});
		ListView mListView = (ListView) getView().findViewById(R.id.result_list);
		mListView.setAdapter(new FacilitiesListAdapter());
	}

	@Override
	protected void onCanvasOK(Integer viewId) {

	}

	@Override
	protected void hasPermission(boolean isOk, String permission) {

	}


	class FacilitiesListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null array yields an empty list instead of failing, so getItem's null branch is
			// not reached through getView.
			return mListData == null?0:mListData.length;
		}

		@Override
		public Object getItem(int position) {
			if(mListData == null){
				return null;
			}
			return mListData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHold mViewHold = null;
			// View-holder pattern: a recycled row already carries its TextView in the tag, so only
			// a fresh row is inflated and searched.
			if (convertView == null || convertView.getTag() == null) {
				mViewHold = new viewHold();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.detail_factilities_list_item_layout, null);
				mViewHold.mTagName = (TextView) convertView.findViewById(R.id.tag_name);
				convertView.setTag(mViewHold);
			} else {
				mViewHold = (viewHold) convertView.getTag();
			}
			String tagContent = (String) getItem(position);
			mViewHold.mTagName.setText(tagContent);
			return convertView;
		}

		class viewHold {
			TextView mTagName;
		}
	}

}
