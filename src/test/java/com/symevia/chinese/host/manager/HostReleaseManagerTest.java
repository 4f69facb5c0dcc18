/*
 * Robolectric tests of HostReleaseManager.setHostReleaseInfo, which turns a MetaDataBeen's items
 * into a HostConfigInfo that getHostReleaseInfo reads back. Each item's mode decides which field
 * it fills. Input comes either from the seed host configuration (via HostSteps.seedHostConfig) or
 * from small JSON parsed by meta. The manager is taken from getInstance, so a configuration left
 * by one test can still be present in the next; every test therefore sets its own configuration
 * before reading.
 */
package com.symevia.chinese.host.manager;

import com.google.gson.Gson;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.host.HostSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class HostReleaseManagerTest {

    private final HostReleaseManager mManager = HostReleaseManager.getInstance();

    @Test
    public void eachModeOfTheServersConfigurationLandsInItsOwnLists() throws Exception {
        mManager.setHostReleaseInfo(HostSteps.seedHostConfig());
        HostConfigInfo info = mManager.getHostReleaseInfo();

        // Single-choice modes fill getData, and the item's chooseType is carried across unchanged.
        assertEquals("single", info.getSpaceType().getChooseType());
        assertEquals("独立房间", info.getSpaceType().getData().get(1).getContent());
        assertEquals("Villa", info.getHousingType().getData().get(1).getContent_en());
        assertEquals("卧室", info.getHouseDoorType().getData().get(0).getContent());
        assertEquals(4, info.getBedFormType().getData().size());
        assertEquals(4, info.getNumberLiveType().getData().size());
        assertEquals(3, info.getNumberToiletsType().getData().size());

        // Multi-choice modes such as services fill getMultiData instead, leaving getData null.
        assertNull(info.getServicesType().getData());
        assertEquals("无线网络", info.getServicesType().getMultiData().get(0).getTitle());
        assertEquals("In the unit", info.getServicesType().getMultiData().get(2).getSubTitle_en());
        assertEquals("免费停车", info.getLocaleSettingType().getMultiData().get(1).getTitle());

        // Creator state and cancel rule hold several named option lists rather than data. Index 1
        // of each list is what the publishing test later picks.
        assertNull(info.getCreatorStateType().getData());
        assertEquals("提前1天", info.getCreatorStateType().getAdvance_notice_time().get(1).getContent());
        assertEquals("6个月", info.getCreatorStateType().getFuture_booking().get(1).getContent());
        assertEquals("入住前3天", info.getCancelRule().getFull_refund_time().get(1).getContent());
        assertEquals("30%", info.getCancelRule().getDefault_rate().get(1).getContent());

        // An item that gives no chooseType leaves it null rather than getting a default.
        assertNull(info.getRequirementsForTenantsType().getChooseType());
        assertEquals("需有好评", info.getRequirementsForTenantsType().getData().get(1).getContent());
        assertEquals("提供入住目的", info.getOtherRequirementsForTenantType().getData().get(1).getContent());
        assertEquals("禁止聚会", info.getHouseRuleType().getData().get(2).getContent());
        assertEquals("TRIO", info.getSupportCurreny().getData().get(1).getContent());
    }

    @Test
    public void itemsWithoutAKnownModeAreSkippedAndARepeatedModeKeepsTheLast() {
        // Gson accepts this single-quoted JSON. The five items are: one with no mode, one with a
        // blank mode, one with an unknown mode, and space_type twice. Only the two space_type
        // items are used.
        mManager.setHostReleaseInfo(meta("{'items':[{'data':[{'content':'x'}]}, {'mode':' ','data':[{'content':'x'}]},"
                + "{'mode':'roof_type','data':[{'content':'x'}]}, {'mode':'space_type','data':[{'content':'A'}]},"
                + "{'mode':'space_type','chooseType':'single','data':[{'content':'B'}]}]}"));
        HostConfigInfo info = mManager.getHostReleaseInfo();

        // A size of 1 with content "B" shows the second space_type item replaced the first rather
        // than adding to it.
        assertEquals(1, info.getSpaceType().getData().size());
        assertEquals("B", info.getSpaceType().getData().get(0).getContent());
        // Modes absent from the input leave their fields null.
        assertNull(info.getHousingType());
        assertNull(info.getCancelRule());
    }

    @Test
    public void aNewConfigurationIsSeenAtOnceAndOneWithoutItemsChangesNothing() {
        // Two successive configurations: the second must replace the first at once, with nothing
        // cached from before.
        mManager.setHostReleaseInfo(meta("{'items':[{'mode':'support_curreny','data':[{'content':'ETH'}]}]}"));
        assertEquals("ETH", mManager.getHostReleaseInfo().getSupportCurreny().getData().get(0).getContent());
        mManager.setHostReleaseInfo(meta("{'items':[{'mode':'support_curreny','data':[{'content':'TRIO'}]}]}"));
        HostConfigInfo info = mManager.getHostReleaseInfo();
        assertEquals("TRIO", info.getSupportCurreny().getData().get(0).getContent());

        // An empty item list, JSON with no items and a null argument are all ignored. assertSame
        // checks that the very same HostConfigInfo object is still held, not merely an equal one.
        mManager.setHostReleaseInfo(meta("{'items':[]}"));
        mManager.setHostReleaseInfo(meta("{}"));
        mManager.setHostReleaseInfo(null);
        assertSame(info, mManager.getHostReleaseInfo());
    }

    /**
     * Parses the test's JSON text, single quotes included, into the MetaDataBeen that
     * setHostReleaseInfo takes.
     */
    private static MetaDataBeen meta(String json) {
        return new Gson().fromJson(json, MetaDataBeen.class);
    }
}
