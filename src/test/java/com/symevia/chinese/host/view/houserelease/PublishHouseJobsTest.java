/*
 * Robolectric tests that walk the host's listing flow through HostSteps. HostSteps keeps a stack
 * of activity controllers, destroys finished screens and hands the intent back to singleTask
 * screens. The long test takes the release progress page from its first state through base
 * information, photos, tenant rules and pricing, and at each return checks which buttons the
 * progress page shows. The other tests cover a recreated progress page and the shared pick-list
 * screen. Lists are read by asking each adapter for its row views, and choices on the pick list go
 * through HostSteps.pick.
 */
package com.symevia.chinese.host.view.houserelease;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.host.HostSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.symevia.chinese.host.HostSteps.rows;
import static com.symevia.chinese.host.HostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishHouseJobsTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty activity stack.
     */
    private final HostSteps mSteps = new HostSteps();

    @After
    public void closeScreens() {
        // Destroys every activity still on the stack, top first, so no screen from one test stays
        // alive into the next.
        mSteps.closeAll();
    }

    @Test
    public void hostPublishesAHouseStepByStepThroughTheFourStates() throws Exception {
        // The image has to be in the media store before the photo step opens its chooser, which
        // later waits for exactly one image.
        HostSteps.putImages("DCIM/Camera/room.jpg");
        Activity release = mSteps.openRelease();
        // State 1: the base-information mark is hidden until those steps are done.
        assertEquals(View.GONE, release.findViewById(R.id.base_info_complete).getVisibility());

        Activity space = mSteps.tap(release, R.id.start_btn);
        // Rows are built one by one from the adapter, so the check covers the adapter's data in
        // order whether or not every row fits on screen.
        assertEquals(Arrays.asList("整套房子", "独立房间", "合住房间"), rows((ListView) space.findViewById(R.id.space_type_list), R.id.description));
        Activity building = mSteps.tap(space, R.id.ll_next);
        assertEquals(Arrays.asList("公寓", "别墅", "民宿", "客栈"), rows((ListView) building.findViewById(R.id.building_type_list), R.id.description));

        Activity area = mSteps.tap(building, R.id.ll_next);
        // The click is made directly rather than through tap, because tap waits for a started
        // activity and would time out here. With the area empty, the only result is a toast.
        area.findViewById(R.id.ll_next_layout).performClick();
        assertEquals("请输入房屋面积", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(area).getNextStartedActivity());
        ((EditText) area.findViewById(R.id.et_input)).setText("80");

        Activity rooms = mSteps.tap(area, R.id.ll_next_layout);
        ListView roomList = (ListView) rooms.findViewById(R.id.house_type_list);
        assertEquals(Arrays.asList("卧室", "客厅", "厨房"), rows(roomList, R.id.description));
        // The row view comes straight from getView, not from the list on screen. The two clicks on
        // its add button raise the first room type's count.
        View bedroomRow = roomList.getAdapter().getView(0, null, roomList);
        bedroomRow.findViewById(R.id.add).performClick();
        bedroomRow.findViewById(R.id.add).performClick();

        Activity beds = mSteps.tap(rooms, R.id.ll_next);
        ViewGroup bedRows = (ViewGroup) beds.findViewById(R.id.ll_content_layout);
        // The bed screen lists three rows after the two added rooms, and its second row opens the
        // editor titled "卧室2".
        assertEquals(3, bedRows.getChildCount());
        // tap would find the first tv_right_text in the activity, so the second row's button is
        // clicked by hand and next follows the activity it starts.
        bedRows.getChildAt(1).findViewById(R.id.tv_right_text).performClick();
        Activity bedroom = mSteps.next(beds);
        assertEquals("卧室2", text(bedroom, R.id.title));
        ListView bedList = (ListView) bedroom.findViewById(R.id.bed_room_list);
        assertEquals(Arrays.asList("大床", "双人床", "单人床", "沙发床"), rows(bedList, R.id.description));
        View kingRow = bedList.getAdapter().getView(0, null, bedList);
        View singleRow = bedList.getAdapter().getView(2, null, bedList);
        kingRow.findViewById(R.id.add).performClick();
        singleRow.findViewById(R.id.add).performClick();
        singleRow.findViewById(R.id.add).performClick();
        // Saving the bed choices posts work that updates the bed list; idle runs it before the row
        // is read.
        bedroom.findViewById(R.id.ll_save_layout).performClick();
        HostSteps.idle();
        // The summary lists each chosen bed type in list order with its count: one of row 0 and
        // two of row 2. After a save, the row's button text changes to "编辑".
        assertEquals("大床*1, 单人床*2", text(bedRows.getChildAt(1), R.id.tv_item_sub_title));
        assertEquals("编辑", text(bedRows.getChildAt(1), R.id.tv_right_text));

        Activity residents = mSteps.tap(beds, R.id.ll_next_layout);
        // The residents and toilets screens both reuse building_type_list as their list id.
        assertEquals(Arrays.asList("1", "2", "4", "6"), rows((ListView) residents.findViewById(R.id.building_type_list), R.id.description));
        Activity toilets = mSteps.tap(residents, R.id.ll_next);
        assertEquals(Arrays.asList("1", "2", "3"), rows((ListView) toilets.findViewById(R.id.building_type_list), R.id.description));

        Activity location = mSteps.tap(toilets, R.id.ll_next);
        // Location checks the province before the city, and each missing choice gives a toast
        // without starting an activity.
        location.findViewById(R.id.ll_next_layout).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        // Province row 2 is "广东省", as the pick-list test below also shows; the city pick then
        // takes row 1 of that province's cities.
        mSteps.pick(mSteps.tap(location, R.id.province_txt), 2);
        location.findViewById(R.id.ll_next_layout).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        mSteps.pick(mSteps.tap(location, R.id.city_txt), 1);
        assertEquals("广东省", text(location, R.id.province_txt));
        assertEquals("深圳市", text(location, R.id.city_txt));

        Activity map = mSteps.tap(location, R.id.ll_next_layout);
        // The map screen receives the whole address text, ending in the chosen province and city,
        // through the key_address extra.
        assertEquals("中国广东省深圳市", map.getIntent().getStringExtra("key_address"));
        Activity facilities = mSteps.tap(map, R.id.ll_next_layout);
        View wifi = ((ViewGroup) facilities.findViewById(R.id.ll_content_layout)).getChildAt(0);
        assertEquals("无线网络", text(wifi, R.id.tv_item_text));
        ((Switch) wifi.findViewById(R.id.s_select)).setChecked(true);
        assertEquals("全屋覆盖", text(wifi, R.id.tv_item_sub_title));
        Activity locale = mSteps.tap(facilities, R.id.ll_next_layout);
        assertEquals("电梯", text(((ViewGroup) locale.findViewById(R.id.ll_content_layout)).getChildAt(0), R.id.tv_item_text));

        // Getting the same object back shows the progress page was reused through HostSteps'
        // singleTask path, with every screen above it destroyed, rather than built again.
        assertSame(release, mSteps.tap(locale, R.id.ll_next_layout));
        // State 2: base information is marked complete and continue is shown, but the pricing step
        // is not offered yet.
        assertEquals(View.VISIBLE, release.findViewById(R.id.base_info_complete).getVisibility());
        assertEquals(View.VISIBLE, release.findViewById(R.id.continue_btn).getVisibility());
        assertEquals(View.GONE, release.findViewById(R.id.price_create_btn).getVisibility());

        Activity photos = mSteps.tap(release, R.id.continue_btn);
        // The grid fills in later, so the test waits until its child count matches the single
        // image put in at the start.
        HostSteps.waitForImages(photos, 1);
        ((ViewGroup) photos.findViewById(R.id.custom_grid)).getChildAt(0).findViewById(R.id.check_box).performClick();
        Activity name = mSteps.tap(photos, R.id.confirm_btn);
        Activity describe = mSteps.tap(name, R.id.ll_next_layout);
        // State 3: price_create_btn now shows, while the price rules stay hidden until pricing is
        // finished.
        assertSame(release, mSteps.tap(describe, R.id.ll_next_layout));
        assertEquals(View.VISIBLE, release.findViewById(R.id.price_create_btn).getVisibility());
        assertEquals(View.GONE, release.findViewById(R.id.price_rule_layout).getVisibility());

        Activity tenant = mSteps.tap(release, R.id.price_create_btn);
        assertEquals("需实名认证", text(((ViewGroup) tenant.findViewById(R.id.ll_content_layout)).getChildAt(0), R.id.tv_item_text));
        Activity other = mSteps.tap(tenant, R.id.ll_add_requirments_layout);
        ((Switch) ((ViewGroup) other.findViewById(R.id.ll_content_layout)).getChildAt(1).findViewById(R.id.s_select)).setChecked(true);
        other.findViewById(R.id.ll_save_layout).performClick();
        // HostSteps does not deliver activity results, so the editor's result code and data are
        // handed to the tenant screen by hand, together with the intent that opened the editor.
        shadowOf(tenant).receiveResult(other.getIntent(), shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        assertEquals("提供入住目的", text(tenant, R.id.tv_other_reqiorements_text));
        assertEquals("编辑要求", text(tenant, R.id.tv_add_button));

        Activity rules = mSteps.tap(tenant, R.id.ll_next_layout);
        assertEquals("禁止吸烟", text(((ViewGroup) rules.findViewById(R.id.ll_content_layout)).getChildAt(0), R.id.tv_item_text));
        Activity times = mSteps.tap(rules, R.id.ll_next_layout);
        // Rows 14 and 11 give the times checked below.
        mSteps.pick(mSteps.tap(times, R.id.check_in_time_select), 14);
        mSteps.pick(mSteps.tap(times, R.id.check_out_time_select), 11);
        assertEquals("14:00", text(times, R.id.check_in_time_select));
        assertEquals("11:00", text(times, R.id.check_out_time_select));
        Activity notice = mSteps.tap(times, R.id.next);
        // Row 1 of each list matches the seed values that HostReleaseManagerTest reads at index 1.
        mSteps.pick(mSteps.tap(notice, R.id.advance_notice_time), 1);
        mSteps.pick(mSteps.tap(notice, R.id.future_time), 1);
        assertEquals("提前1天", text(notice, R.id.advance_notice_time));
        assertEquals("6个月", text(notice, R.id.future_time));
        Activity dates = mSteps.tap(notice, R.id.next);
        Activity price = mSteps.tap(dates, R.id.next);
        ((EditText) price.findViewById(R.id.base_price)).setText("300");
        // Row 1 of the currency list is "TRIO", the seed's second supported currency.
        mSteps.pick(mSteps.tap(price, R.id.currency_txt), 1);
        assertEquals("TRIO", text(price, R.id.currency_txt));
        Activity cancel = mSteps.tap(price, R.id.next);
        mSteps.pick(mSteps.tap(cancel, R.id.reduce_time_txt), 1);
        // Row 1 of the refund-time list matches the seed. Row 2 of the default-rate list gives
        // "50%", whereas row 1 would be the seed's "30%".
        mSteps.pick(mSteps.tap(cancel, R.id.breach_contract_txt), 2);
        assertEquals("入住前3天", text(cancel, R.id.reduce_time_txt));
        assertEquals("50%", text(cancel, R.id.breach_contract_txt));

        // State 4: returning from the last pricing step shows the price rules and hides
        // price_create_btn.
        assertSame(release, mSteps.tap(cancel, R.id.next));
        assertEquals(View.VISIBLE, release.findViewById(R.id.price_rule_layout).getVisibility());
        assertEquals(View.GONE, release.findViewById(R.id.price_create_btn).getVisibility());
    }

    @Test
    public void aTurnedProgressPageKeepsOneScreenAndANewListingShowsItsStartAgain() throws Exception {
        // toPhotoState leaves the page in state 2, where start_btn is hidden.
        Activity release = mSteps.toPhotoState(mSteps.openRelease());
        assertEquals(View.GONE, release.findViewById(R.id.start_btn).getVisibility());
        ActivityController<? extends Activity> c = mSteps.controller(release);
        // Recreating the page, as a rotation would, must still leave exactly one fragment in its
        // container.
        c.recreate();
        assertEquals(1, AppDriver.screens(c.get()));
        // A fresh ReleaseActivity intent delivered to the existing instance brings start_btn back.
        c.newIntent(new Intent(c.get(), ReleaseActivity.class));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.start_btn).getVisibility());
    }

    @Test
    public void pickListShowsItsRowsAndHandsTheChoiceBackToTheScreenThatOpenedIt() {
        Activity location = mSteps.toLocation(mSteps.openRelease());
        Activity provinces = mSteps.tap(location, R.id.province_txt);
        assertEquals("选择省份", text(provinces, R.id.title));
        assertEquals(Arrays.asList("北京市", "上海市", "广东省", "浙江省", "四川省", "云南省"), rows((ListView) provinces.findViewById(R.id.common_list), R.id.name));
        // The close button finishes the pick list without a choice, so the province text stays
        // empty.
        provinces.findViewById(R.id.close).performClick();
        assertTrue(provinces.isFinishing());
        assertEquals("", text(location, R.id.province_txt));

        mSteps.pick(mSteps.tap(location, R.id.province_txt), 3);
        Activity cities = mSteps.tap(location, R.id.city_txt);
        // The city list's title is the province chosen just before.
        assertEquals("浙江省", text(cities, R.id.title));
        assertEquals(Arrays.asList("杭州市", "宁波市", "温州市", "绍兴市"), rows((ListView) cities.findViewById(R.id.common_list), R.id.name));
        mSteps.pick(cities, 0);
        assertEquals("杭州市", text(location, R.id.city_txt));

        // Choosing the same province again keeps the city; choosing a different one clears it.
        mSteps.pick(mSteps.tap(location, R.id.province_txt), 3);
        assertEquals("杭州市", text(location, R.id.city_txt));
        mSteps.pick(mSteps.tap(location, R.id.province_txt), 2);
        assertEquals("广东省", text(location, R.id.province_txt));
        assertEquals("", text(location, R.id.city_txt));
    }
}
