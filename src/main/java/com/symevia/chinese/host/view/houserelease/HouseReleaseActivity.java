/*
 * Serves as one container for many release-flow screens. The integer extra under KEY_RELEASE_TYPE
 * chooses which fragment is placed in fragment_container. Fragments such as the tenant
 * requirements and house type screens start this activity again with another type for their next
 * step, so each step runs in its own instance. Some types copy extras from the launching intent
 * into the fragment's arguments under the same keys. finish picks the exit animation from the
 * stored type.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;
import com.symevia.chinese.api.contract.CurrencyBeen;

import java.util.ArrayList;

/**
 * 发布界面中的一级页面
 */

public class HouseReleaseActivity extends BaseActivity {

    /**
     * Type codes sent under KEY_RELEASE_TYPE. Each must be distinct because onCreate and finish
     * switch on them, and -1 is kept as the marker for a missing extra.
     */
    public static final int KEY_CHECKIN_CHECKOUT_RULE = 1;
    public static final int KEY_CRESTOR_STATE = 2;
    public static final int KEY_DATE = 3;
    public static final int KEY_BASE_PRICE = 4;
    public static final int KEY_CANCEL_RULE = 5;
    public static final int KEY_EDIE_ROOM_STATE_AND_PRICE = 6;
    public static final int KEY_QUERY_ROOM_PRICE = 7;
    public static final int KEY_ADD_IMAGE = 8;
    public static final int KEY_LOCATION_CONFIRM = 9;
    public static final int KEY_START_BEDROOM = 11;
    public static final int KEY_START_HOUSE_TYPE = 12;
    public static final int KEY_START_BUILDING_TYPE = 13;
    public static final int KEY_START_NUMBER_OF_RESIDENTS = 14;
    public static final int KEY_START_TOILETCOUNT = 15;
    public static final int KEY_START_BUILDING_RULE = 16;
    public static final int KEY_START_SPACE_TYPE = 17;
    public static final String KEY_RELEASE_TYPE = "key_release_type";
    public static final int KEY_ADD_BED_TYPE = 21;
    /**
     * HOUS_SELECT_BED carries an optional bedroom title. HOUS_BED_TYPE carries the bedroom count
     * that HouseTypeFragment sends, which is passed on to the bed type fragment.
     */
    public static final String HOUS_SELECT_BED = "hous_select_bed";
    public static final String HOUS_BED_TYPE = "hous_bed_type";
    public static final int KEY_HOSE_AREA = 20; //面积
    public static final int KEY_INPUT_LOCATION = 22;  //手动填写位置
    public static final int KEY_FACILITY_SERVICES = 23;
    public static final int KEY_LOCALE_SETTING = 24;
    public static final int KEY_HOUS_NAME = 25;  //民宿名称
    public static final int KEY_HOUS_DESCRIBE = 26; //民宿描述
    public static final int KEY_TENANT_REQUIREMENTS = 27; //租客要求
    public static final int KEY_TENANT_OTHER_REQUIREMENTS = 28; //租客其他要求

    public static final int KEY_DIALOG_LIST_SELECT = 30;  //ListItemFragment.newInstance

    /**
     * Kept after onCreate so finish can choose its animation from the screen type.
     */
    private int mCurrentType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);

        // A launch without the type extra reads -1 and closes at once.
        mCurrentType = getIntent().getIntExtra(KEY_RELEASE_TYPE, -1);

        if (mCurrentType == -1) {
            finish();
            // finish only schedules closing. The return stops onCreate from going on into the
            // switch and the null-fragment check below.
            return;
        }

        Fragment fragment = null;
        switch (mCurrentType) {
            case KEY_CHECKIN_CHECKOUT_RULE:
                fragment = CheckInAndOutRuleFragment.newInstance();
                break;
            case KEY_CRESTOR_STATE:
                fragment = CrestorStateFragment.newInstance();
                break;
            case KEY_DATE:
                fragment = DateFragment.newInstance();
                break;
            case KEY_BASE_PRICE:
                fragment = BasePriceFragment.newInstance();
                break;
            case KEY_CANCEL_RULE:
                fragment = CancelRuleFragment.newInstance();
                break;
            // The edit type forwards three extras: the times array, rp id and vendor id. The query
            // type below forwards the same three plus a currency array. A missing extra is stored
            // as null in the bundle.
            case KEY_EDIE_ROOM_STATE_AND_PRICE: {
                fragment = EditRoomStateAndPriceFragment.newInstance();
                String[] times = getIntent().getStringArrayExtra("key_edit_times");
                String rpId = getIntent().getStringExtra("key_edit_rp_id");
                String vendorId = getIntent().getStringExtra("key_edit_vendor_id");
                Bundle bundle = new Bundle();
                bundle.putStringArray("key_edit_times", times);
                bundle.putString("key_edit_rp_id", rpId);
                bundle.putString("key_edit_vendor_id", vendorId);
                fragment.setArguments(bundle);
            }
            break;
            case KEY_QUERY_ROOM_PRICE: {
                fragment = SchdulePriceListFragment.newInstance();
                String[] times = getIntent().getStringArrayExtra("key_edit_times");
                String rpId = getIntent().getStringExtra("key_edit_rp_id");
                String vendorId = getIntent().getStringExtra("key_edit_vendor_id");
                // getSerializableExtra gives null when the key is absent, and the cast of null
                // succeeds, so the fragment then receives a null array.
                CurrencyBeen[] support_monys = (CurrencyBeen[]) getIntent().getSerializableExtra("key_edit_support_token");
                Bundle bundle = new Bundle();
                bundle.putStringArray("key_edit_times", times);
                bundle.putString("key_edit_rp_id", rpId);
                bundle.putString("key_edit_vendor_id", vendorId);
                bundle.putSerializable("key_edit_support_token", support_monys);
                fragment.setArguments(bundle);
            }
            break;
            case KEY_ADD_IMAGE:
                fragment = AddImageFragment.newInstance();
                break;
            case KEY_LOCATION_CONFIRM: {
                fragment = LocationConfirmFragment.newInstance();
                String address = getIntent().getStringExtra("key_address");
                Bundle bundle = new Bundle();
                bundle.putString("key_address", address);
                fragment.setArguments(bundle);
            }
            break;
            // The title is forwarded only when it is non-blank. For example, "  " trims to length
            // 0, so the fragment gets no arguments at all.
            case KEY_START_BEDROOM: {
                fragment = BedRoomFragment.newInstance();
                Intent intent = getIntent();

                if (intent != null) {
                    String title = intent.getStringExtra(HOUS_SELECT_BED);

                    if (title != null && title.trim().length() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_title", title);
                        fragment.setArguments(bundle);
                    }
                }
            }
            break;
            case KEY_START_HOUSE_TYPE:
                fragment = HouseTypeFragment.newInstance();
                break;
            // Three types share BuildingTypeFragment, and the key_from argument tells it which of
            // the three lists to serve.
            case KEY_START_BUILDING_TYPE: {
                fragment = BuildingTypeFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", BuildingTypeFragment.BUILDINGTYPE);
                fragment.setArguments(bundle);
            }
            break;
            case KEY_START_NUMBER_OF_RESIDENTS: {
                fragment = BuildingTypeFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", BuildingTypeFragment.NUMBER_OF_RESIDENTS);
                fragment.setArguments(bundle);
            }
            break;
            case KEY_START_TOILETCOUNT: {
                fragment = BuildingTypeFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", BuildingTypeFragment.TOILETCOUNT);
                fragment.setArguments(bundle);
            }
            break;
            case KEY_START_BUILDING_RULE:
                fragment = BuildingRuleFragment.newInstance();
                break;
            case KEY_START_SPACE_TYPE:
                fragment = SpaceTypeFragment.newInstance();
                break;

            // The count defaults to 0 when the caller sent none. HouseTypeFragment sends none when
            // no bedroom entry has a count above zero.
            case KEY_ADD_BED_TYPE:
                fragment = HousAddBedTypeFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt(HOUS_BED_TYPE, getIntent().getIntExtra(HOUS_BED_TYPE, 0));
                fragment.setArguments(bundle);
                break;

            case KEY_HOSE_AREA:  //设置面积
                fragment = HousAreaFragment.newInstance();
                break;

            case KEY_INPUT_LOCATION: //手动填写地址
                fragment = HousInputLocationFragment.newInstance();
                break;

            case KEY_FACILITY_SERVICES: //配套设施选择界面
                fragment = HousFacilityServicesFragment.newInstance();
                break;

            case KEY_LOCALE_SETTING:  //民宿位置设置
                fragment = HousLocaleSettingFragment.newInstance();
                break;

            case KEY_HOUS_NAME: //民宿命名
                fragment = HousNameFragment.newInstance();
                break;

            case KEY_HOUS_DESCRIBE: //民宿描述
                fragment = HousDescribeFragment.newInstance();
                break;

            case KEY_TENANT_REQUIREMENTS: //租客要求
                fragment = HousTenantRequirementsFragment.newInstance();
                break;

            case KEY_TENANT_OTHER_REQUIREMENTS: //租客其他要求
                fragment = HousTenantOtherRequirementsFragment.newInstance();
                break;

            // The item type defaults to -1 when absent. The title and content list are passed
            // through, even when null.
            case KEY_DIALOG_LIST_SELECT:  //公用单选列表
                fragment = ListItemFragment.newInstance();
                String title = getIntent().getStringExtra("key_list_item_title");
                int itemType = getIntent().getIntExtra("key_list_item_type", -1);
                ArrayList<String> items = getIntent().getStringArrayListExtra("key_list_item_content");
                Bundle bundl = new Bundle();
                bundl.putString("key_list_item_title", title);
                bundl.putInt("key_list_item_type", itemType);
                bundl.putStringArrayList("key_list_item_content", items);
                fragment.setArguments(bundl);

        }

        // A type that no case matches, such as 10 or 29, leaves fragment null and closes the
        // screen.
        if (fragment == null) {
            finish();
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is added and shown in one transaction built against the container in
        // activity_fragment_base_layout.
        transaction.add(R.id.fragment_container, fragment)
                .show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }

    /**
     * This also runs from onCreate on a missing type or an unmatched type. With -1 it reaches the
     * default branch.
     */
    @Override
    public void finish() {
        super.finish();

        // The listed types add no animation of their own. Every other value slides the screen out
        // toward the bottom, including 1, 3 to 6, 11, 16, 28, 30 and -1.
        switch (mCurrentType) {
            case KEY_CRESTOR_STATE:
            case KEY_START_SPACE_TYPE:
            case KEY_QUERY_ROOM_PRICE:
            case KEY_ADD_IMAGE:
            case KEY_LOCATION_CONFIRM:
            case KEY_START_HOUSE_TYPE:
            case KEY_START_BUILDING_TYPE:   //房屋类型
            case KEY_START_NUMBER_OF_RESIDENTS:
            case KEY_START_TOILETCOUNT:
            case KEY_HOSE_AREA:
            case KEY_ADD_BED_TYPE: //床铺选择界面
            case KEY_INPUT_LOCATION:
            case KEY_FACILITY_SERVICES: //配套设施选择
            case KEY_LOCALE_SETTING:
            case KEY_HOUS_NAME:
            case KEY_HOUS_DESCRIBE:   //民宿介绍界面
            case KEY_TENANT_REQUIREMENTS:
                break;
            default:
                overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
        }
    }
}
