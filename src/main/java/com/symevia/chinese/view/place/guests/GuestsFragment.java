/*
 * Lets the user pick an adult count of at least 1 and a list of children with ages from 1 to 12,
 * then posts the choice on EventBus and closes the activity. State lives in mAdultNumber and in
 * mChildBeen, whose comma-separated age string is the stored value. Children are shown as rows in
 * child_list_layout, and the row at index i shows and edits the i-th age. Each change updates the
 * model first and the views after, and the add, remove and age helpers depend on rows and ages
 * staying in the same order.
 */
package com.symevia.chinese.view.place.guests;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;

import de.greenrobot.event.EventBus;

public class GuestsFragment extends BaseFragment {


	/**
	 * Adult count, kept at 1 or more by the minus button's guard and by the clear action.
	 */
	private int mAdultNumber;
	/**
	 * Received through the arguments and edited in place by every child action.
	 */
	private ChildBeen mChildBeen;
	/**
	 * Summary text built from R.string.carry, the child count and R.string.children; it is
	 * refreshed after every change to the count.
	 */
	private TextView child_des;

	public static GuestsFragment newInstance() {
		return new GuestsFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdultNumber = getArguments().getInt(GuestsActivity.KEY_ADULT_NUMBER);
		mChildBeen = (ChildBeen) getArguments().getSerializable(GuestsActivity.KEY_CHILD_NUMBER);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.guests_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageView mCloseImg = (ImageView) getView().findViewById(R.id.close);
			// The listeners below use child_list_layout and child_des, which are assigned further
			// down this method. This works because the handlers only run on later taps, after this
			// method has finished.
			mCloseImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GuestsFragment.this.getActivity().finish();
				}
			});

			final ImageView adultImgReduce = (ImageView) getView().findViewById(R.id.reduce_img);
			final ImageView adultImgAdd = (ImageView) getView().findViewById(R.id.add_img);
			final TextView adultContent = (TextView) getView().findViewById(R.id.adult_content);

			final ImageView childImgReduce = (ImageView) getView().findViewById(R.id.children_reduce_img);
			final ImageView childImgAdd = (ImageView) getView().findViewById(R.id.children_add_img);
			final TextView childContent = (TextView) getView().findViewById(R.id.children_content);

			TextView clear = (TextView) getView().findViewById(R.id.clear);
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clear resets to the starting state: one adult, no children, an empty age
					// string, no child rows, and both minus icons shown as disabled.
					mAdultNumber = 1;
					mChildBeen.setChildNumber(0);
					mChildBeen.setChildContent("");

					adultImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);
					childImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);

					adultContent.setText(String.valueOf(mAdultNumber));
					childContent.setText(String.valueOf(mChildBeen.getChildNumber()));
					child_list_layout.removeAllViews();
					child_des.setText(getResources().getString(R.string.carry)+" "+mChildBeen.getChildNumber()+" "+getResources().getString(R.string.children));
				}
			});

			adultContent.setText(String.valueOf(mAdultNumber));
			// The minus icon looks enabled only while there is more than one adult, since 1 is the
			// lowest allowed count.
			if(mAdultNumber > 1){
				adultImgReduce.setBackgroundResource(R.mipmap.reduce_img);
			}else{
				adultImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);
			}
			adultImgReduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mAdultNumber <2){
						return ;
					}
					mAdultNumber--;
					if(mAdultNumber > 1){
						adultImgReduce.setBackgroundResource(R.mipmap.reduce_img);
					}else{
						adultImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);
					}
					adultContent.setText(String.valueOf(mAdultNumber));
				}
			});
			adultImgAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No upper limit is applied to adults.
					mAdultNumber++;
					if(mAdultNumber > 1){
						adultImgReduce.setBackgroundResource(R.mipmap.reduce_img);
					}else{
						adultImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);
					}
					adultContent.setText(String.valueOf(mAdultNumber));
				}
			});

			childContent.setText(String.valueOf(mChildBeen.getChildNumber()));
			if(mChildBeen.getChildNumber() > 0){
				childImgReduce.setBackgroundResource(R.mipmap.reduce_img);
			}else{
				childImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);
			}
			childImgReduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mChildBeen.getChildNumber() <1){
						return ;
					}
					// Drops the last age from the string and then the last row, keeping row i
					// aligned with age i. The position argument is ignored on removal.
					add_reduce_child_data(false);

					addReduceChildLayout(0,false);


					if(mChildBeen.getChildNumber() >0){
						childImgReduce.setBackgroundResource(R.mipmap.reduce_img);
					}else{
						childImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);
					}
					childContent.setText(String.valueOf(mChildBeen.getChildNumber()));
				}
			});
			childImgAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						add_reduce_child_data(true);
						// This is read after the age was appended but before the row is added, so
						// the row count equals the new age's index. Example: two rows with ages
						// "3,5" become "3,5,1", the count is 2, and the new row reads
						// split(",")[2] = "1".
						int childCount = child_list_layout.getChildCount();
						addReduceChildLayout(childCount,true);
						if(mChildBeen.getChildNumber() >0){
							childImgReduce.setBackgroundResource(R.mipmap.reduce_img);
						}else{
							childImgReduce.setBackgroundResource(R.mipmap.un_reduce_img);
						}
						childContent.setText(String.valueOf(mChildBeen.getChildNumber()));
				}
			});

			Button confirm = (Button) getView().findViewById(R.id.confirm);
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event carries the fragment's own ChildBeen instance, so the receiver
					// gets the edited ages string, e.g. "3,6,1".
					GuestsEvent mEvent = new GuestsEvent();
					mEvent.setmAdultNumber(mAdultNumber);
					mEvent.setmChildObj(mChildBeen);
					EventBus.getDefault().post(mEvent);
					GuestsFragment.this.getActivity().finish();
				}
			});

			child_list_layout = (LinearLayout) getView().findViewById(R.id.children_year_old_layout);
			// Starts from an empty container and rebuilds one row per non-blank age in the stored
			// string.
			child_list_layout.removeAllViews();
			child_des = (TextView) getView().findViewById(R.id.child_info_des);
			child_des.setText(getResources().getString(R.string.carry) + " " + mChildBeen.getChildNumber() + " " + getResources().getString(R.string.children));
			String childContents = mChildBeen.getChildContent();
			if(childContents != null && childContents.trim().length() >0){
				String[] ages = childContents.split(",");
				for(int i=0;i<ages.length;i++){
					String age = ages[i];
					if(age == null || age.trim().length() <1){
						continue;
					}
					// The array index i is used as the row position, so each row reads and writes
					// the age at that index.
					addReduceChildLayout(i,true);
				}
			}
	}

	@Override
	protected void onCanvasOK(Integer viewId) {

	}

	@Override
	protected void hasPermission(boolean isOk, String permission) {

	}

	private LinearLayout child_list_layout;
	/**
	 * Posts the toast onto the UI thread and ignores null or blank text.
	 */
	private void showToastMessage(final String contents){
		if(contents == null || contents.trim().length() <1){
			return ;
		}
		GuestsFragment.this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.toastShort(GuestsFragment.this.getContext(), contents);
			}
		});


	}
	/**
	 *
	 * @param position
	 * @param flag  true:add one child layout;false:reduce one child layout
     */
	private void addReduceChildLayout(final int position,boolean flag){
			// On add, builds a row labelled position+1 whose age text and whose minus and plus
			// buttons all work on the age at that index of mChildBeen's string. On remove,
			// position is unused and the last row is removed.
			if(flag){
				View childItem = LayoutInflater.from(getContext()).inflate(R.layout.guests_child_item_layout,null);
				TextView nameItem = (TextView) childItem.findViewById(R.id.name_item);
				nameItem.setText(getResources().getString(R.string.children)+" "+(position+1));
				final TextView ageName = (TextView) childItem.findViewById(R.id.age_name);
				ageName.setText(mChildBeen.getChildContent().split(",")[position]+" "+getResources().getString(R.string.year_old));
				ImageView reduceChevronImg = (ImageView) childItem.findViewById(R.id.reduce_chevron_img);
				ImageView addChevronImg = (ImageView) childItem.findViewById(R.id.add_chevron_img);
				reduceChevronImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap re-reads the current age from the string rather than from the
						// label, so the stored value decides the result.
						String ageStr = mChildBeen.getChildContent().split(",")[position];
						int ageInt = Integer.parseInt(ageStr);
						// Ages stay within 1 to 12: a minus tap at 1 shows a toast instead of
						// changing anything.
						if(ageInt <2){
							showToastMessage(getResources().getString(R.string.reduce_age_des));
							return ;
						}
						ageInt--;
						String newAge = String.valueOf(ageInt);
						updateChildAge(position,newAge);
						ageName.setText(newAge+" "+getResources().getString(R.string.year_old));
					}
				});
				addChevronImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String ageStr = mChildBeen.getChildContent().split(",")[position];
						int ageInt = Integer.parseInt(ageStr);
						// A plus tap at 12 likewise only shows a toast.
						if(ageInt >=12){
							showToastMessage(getResources().getString(R.string.add_age_des));
							return ;
						}
						ageInt++;
						String newAge = String.valueOf(ageInt);
						updateChildAge(position,newAge);
						ageName.setText(newAge+" "+getResources().getString(R.string.year_old));
					}
				});
				child_list_layout.addView(childItem);
			}else{
				int childCount = child_list_layout.getChildCount();
				child_list_layout.removeViewAt(childCount-1);
			}
	}

	/**
	 * Rewrites one entry of the comma-separated age string and stores it back. Example: "3,5,1"
	 * with position 1 and age "6" becomes "3,6,1". A position past the end leaves the string
	 * unchanged.
	 */
	private void updateChildAge(int position,String age){
		String childAgeStr = mChildBeen.getChildContent();
		String[] ages = childAgeStr.split(",");
		if(position >= ages.length){
			return ;
		}else{
			ages[position] = age;
		}
		String newAges = "";
		for(int i=0;i<ages.length;i++){
				newAges = newAges+ages[i]+",";
		}
		// Drops the trailing comma added by the loop.
		newAges = newAges.substring(0,newAges.length()-1);
		mChildBeen.setChildContent(newAges);
	}
	/**
	 * Updates the count and the ages together, then refreshes the summary line. Adding appends a
	 * default age of 1: null or blank becomes "1", and "3,5" becomes "3,5,1". Removing drops the
	 * last age: "3,5,1" becomes "3,5", and "4" becomes "".
	 */
	private void add_reduce_child_data(boolean flag){
		if(flag){//add
			mChildBeen.setChildNumber(mChildBeen.getChildNumber()+1);
			String nContent = mChildBeen.getChildContent();
			nContent = (nContent == null || nContent.trim().length() <1?"1":nContent+",1");
			mChildBeen.setChildContent(nContent);
		}else{//reduce
			mChildBeen.setChildNumber(mChildBeen.getChildNumber()-1);
			String nContent = mChildBeen.getChildContent();
			String[] contents = nContent.split(",");
			String newContents = "";
			for(int i=0;i<contents.length-1;i++){
				newContents = newContents+contents[i]+",";
			}
			// When the only age was removed, the loop added nothing, so the string is set empty
			// instead of trimming a comma that is not there.
			if(newContents.trim().length() < 1){
				mChildBeen.setChildContent("");
			}else{
				newContents = newContents.substring(0,newContents.length()-1);
				mChildBeen.setChildContent(newContents);
			}

		}
		child_des.setText(getResources().getString(R.string.carry)+" "+mChildBeen.getChildNumber()+" "+getResources().getString(R.string.children));
	}

}
