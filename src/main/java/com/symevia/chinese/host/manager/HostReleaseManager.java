/*
 * Turns the host configuration response into a HostConfigInfo, keeps it as JSON in MemoryManager
 * under KEY_HOST_RELEASE_INFO, and serves it back from a memory copy. setHostReleaseInfo runs the
 * MetaDataBeen items through parserData. parserData matches each item's mode string against
 * CONFIG_DATA_MODE and copies the matching lists into one ModeType per group. getHostReleaseInfo
 * returns the memory copy if there is one, and otherwise reparses the stored JSON. gcResource
 * drops only the memory copy, so the next get reloads from MemoryManager.
 */
package com.symevia.chinese.host.manager;

import com.valrodor.libary.storage.MemoryManager;
import com.google.gson.Gson;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.api.metadata.MetaDataBeen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 房东发布信息
 */

public class HostReleaseManager {
    /**
     * Created lazily on the first getInstance call without any locking.
     */
    private static HostReleaseManager mManager;
    /**
     * Shared by setHostReleaseInfo and getHostReleaseInfo; changing it orphans JSON already stored
     * under the old key.
     */
    private final String KEY_HOST_RELEASE_INFO ="key_host_release_info";
    /**
     * In-memory copy, set by setHostReleaseInfo or filled lazily by getHostReleaseInfo, and cleared by gcResource.
     */
    private HostConfigInfo mHostConfigInfo;

    /**
     * Public, so instances besides the shared one can exist; each keeps its own memory copy, but
     * all of them read and write the same key.
     */
    public HostReleaseManager(){}

    public static HostReleaseManager getInstance(){
        if(mManager==null){
            mManager = new HostReleaseManager();
        }
        return mManager;
    }

    /**
     * 释放
     */
    public void gcResource(){
        // Clears only the memory copy; the JSON in MemoryManager stays, so getHostReleaseInfo
        // rebuilds the object on its next call.
        mHostConfigInfo = null;
    }

    /**
     * 设置房东配置信息
     * @param been
     */
    public void setHostReleaseInfo(MetaDataBeen been){
        // A null response leaves both the memory copy and the stored JSON as they were.
        if(been==null){
            return;
        }
        HostConfigInfo hostConfigInfo = parserData(been);
        // parserData returns null only for a null or empty item list, and that case also keeps the
        // previous data.
        if(hostConfigInfo==null){
            return;
        }

        // The in-memory copy is read back from the same JSON, so the lists hold typed beans.
        String jsonStr = new Gson().toJson(hostConfigInfo);
        // Writes the JSON under KEY_HOST_RELEASE_INFO before the memory copy is replaced, so both
        // hold the same content after this call.
        MemoryManager.getInstance().postString(AppApplication.getAppContext(),MemoryManager.EXCUTE_POST,KEY_HOST_RELEASE_INFO,jsonStr,0L);
        mHostConfigInfo = new Gson().fromJson(jsonStr,HostConfigInfo.class);
    }

    /**
     * 获取房东配置信息
     */
    public HostConfigInfo getHostReleaseInfo(){
        // Once set, the memory copy is returned without rereading MemoryManager, so JSON changed
        // there by other means is not seen until gcResource runs.
        if(mHostConfigInfo!=null){
            return mHostConfigInfo;
        }

        // Because the default is "", a missing key and a blank stored value both return null here
        // and leave the memory copy untouched.
        String jsonStr = MemoryManager.getInstance().getString(AppApplication.getAppContext(),KEY_HOST_RELEASE_INFO,"");
        if(jsonStr==null || jsonStr.trim().length()<1){
            return null;
        }
        // Malformed JSON is swallowed: mHostConfigInfo stays null, null is returned, and the next
        // call tries to parse again.
        try {
            Gson gson = new Gson();
            mHostConfigInfo = gson.fromJson(jsonStr,HostConfigInfo.class);
        }catch (Exception e){

        }
        return mHostConfigInfo;
    }

    /**
     * 数据解析
     * @param been
     */
    private HostConfigInfo parserData(MetaDataBeen been){
        // A null or empty item list returns null, so setHostReleaseInfo stores nothing. A
        // non-empty list whose items are all skipped still yields an empty HostConfigInfo, and
        // that empty object is stored.
        if(been==null || been.getItems()==null || been.getItems().size()<1){
            return null;
        }

        List<HashMap<String,Object>> itemList = been.getItems();
        HostConfigInfo hostConfigInfo = new HostConfigInfo();

        // Items are visited in order and each group setter overwrites, so when two items share a
        // mode the later one wins.
        for(int i=0;i<itemList.size();i++){
            HashMap<String,Object> itemHM = itemList.get(i);
            // Items without a "mode" key are skipped; a mode value that is not a String throws
            // ClassCastException out of the loop and out of setHostReleaseInfo.
            if(itemHM==null || !itemHM.containsKey("mode")){
                continue;
            }

            String mode = (String)itemHM.get("mode");
            if(mode==null || mode.trim().length()<1){
                continue;
            }
            // Case-sensitive check against the fourteen mode strings. "space_type" passes and
            // reaches the MODE1 branch, while an unlisted or differently cased string such as
            // "Space_Type" is skipped.
            if(!(mode.equals(CONFIG_DATA_MODE.MODE1.toString()) || mode.equals(CONFIG_DATA_MODE.MODE2.toString())
                    || mode.equals(CONFIG_DATA_MODE.MODE3.toString()) || mode.equals(CONFIG_DATA_MODE.MODE4.toString())
                    || mode.equals(CONFIG_DATA_MODE.MODE5.toString()) || mode.equals(CONFIG_DATA_MODE.MODE6.toString())
                    || mode.equals(CONFIG_DATA_MODE.MODE7.toString()) || mode.equals(CONFIG_DATA_MODE.MODE8.toString())
                    || mode.equals(CONFIG_DATA_MODE.MODE9.toString()) || mode.equals(CONFIG_DATA_MODE.MODE10.toString())
                    || mode.equals(CONFIG_DATA_MODE.MODE11.toString()) || mode.equals(CONFIG_DATA_MODE.MODE12.toString())
                    || mode.equals(CONFIG_DATA_MODE.MODE13.toString()) || mode.equals(CONFIG_DATA_MODE.MODE14.toString()))){
                continue;
            }

            // Each branch builds a fresh ModeType tagged with the enum text. The list casts check
            // only the raw type: a missing key gives null, while a value that is not an ArrayList
            // throws ClassCastException.
            if(CONFIG_DATA_MODE.MODE1.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE1.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setSpaceType(modeType);
            }else if(CONFIG_DATA_MODE.MODE2.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE2.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setHousingType(modeType);
            }else if(CONFIG_DATA_MODE.MODE3.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE3.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setHouseDoorType(modeType);
            }else if(CONFIG_DATA_MODE.MODE4.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE4.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setBedFormType(modeType);
            }else if(CONFIG_DATA_MODE.MODE5.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE5.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setNumberLiveType(modeType);
            }else if(CONFIG_DATA_MODE.MODE6.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE6.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setNumberToiletsType(modeType);
            }else if(CONFIG_DATA_MODE.MODE6.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE6.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setNumberToiletsType(modeType);
            }else if(CONFIG_DATA_MODE.MODE7.toString().equals(mode)){
                // For services_type, the item's "data" list goes into multiData rather than data.
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE7.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setMultiData((ArrayList<MultiContentBeen>) itemHM.get("data"));
                hostConfigInfo.setServicesType(modeType);
            }else if(CONFIG_DATA_MODE.MODE8.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE8.toString());
                modeType.setChooseType((String)itemHM.get("chooseType"));
                modeType.setMultiData((ArrayList<MultiContentBeen>) itemHM.get("data"));
                hostConfigInfo.setLocaleSettingType(modeType);
            }else if(CONFIG_DATA_MODE.MODE9.toString().equals(mode)){
                // For creator_state_type, "data" is not read; its two lists come from the item's
                // advance_notice_time and future_booking keys.
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE9.toString());
                modeType.setAdvance_notice_time((ArrayList<ContentBeen>) itemHM.get("advance_notice_time"));
                modeType.setFuture_booking((ArrayList<ContentBeen>) itemHM.get("future_booking"));
                hostConfigInfo.setCreatorStateType(modeType);
            }else if(CONFIG_DATA_MODE.MODE10.toString().equals(mode)){
                // This mode and the next three copy only data; chooseType is not read and stays
                // null.
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE10.toString());
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setRequirementsForTenantsType(modeType);
            }else if(CONFIG_DATA_MODE.MODE11.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE11.toString());
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setOtherRequirementsForTenantType(modeType);
            }else if(CONFIG_DATA_MODE.MODE12.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE12.toString());
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setHouseRuleType(modeType);
            }else if(CONFIG_DATA_MODE.MODE13.toString().equals(mode)){
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE13.toString());
                modeType.setData((ArrayList<ContentBeen>) itemHM.get("data"));
                hostConfigInfo.setSupportCurreny(modeType);
            }else if(CONFIG_DATA_MODE.MODE14.toString().equals(mode)){
                // For cancel_rule, the full_refund_time and default_rate lists are copied instead
                // of data.
                ModeType modeType = new ModeType();
                modeType.setMode(CONFIG_DATA_MODE.MODE14.toString());
                modeType.setFull_refund_time((ArrayList<ContentBeen>) itemHM.get("full_refund_time"));
                modeType.setDefault_rate((ArrayList<ContentBeen>) itemHM.get("default_rate"));
                hostConfigInfo.setCancelRule(modeType);
            }
        }

        // Never null at this point; groups with no matching item remain null.
        return hostConfigInfo;
    }

    /**
     * Maps each group to the mode string sent in the response; parserData compares against
     * toString(), so the text, not the constant name, must match the server data.
     */
    enum CONFIG_DATA_MODE{
        /**
         * 空间类型
         */
        MODE1("space_type"),

        /**
         * 房屋类型
         */
        MODE2("housing_type"),

        /**
         * 房屋门类型
         */
        MODE3("house_door_type"),

        /**
         * 床型
         */
        MODE4("bed_form_type"),

        /**
         * 居住人数
         */
        MODE5("number_live_type"),

        /**
         * 卫生间
         */
        MODE6("number_toilets_type"),


        /**
         * 设置服务类型
         */
        MODE7("services_type"),

        /**
         * 区域设置
         */
        MODE8("locale_setting_type"),

        /**
         * 创建状态
         */
        MODE9("creator_state_type"),

        /**
         * 对租户要求
         */
        MODE10("requirements_for_tenants_type"),

        /**
         * 其它对租户要求
         */
        MODE11("other_requirements_for_tenant_type"),


        /**
         * 房规
         */
        MODE12("house_rule_type"),

        /**
         * 支持币种
         */
        MODE13("support_curreny"),

        /**
         * 取消政策
         */
        MODE14("cancel_rule");
        private final String text;

        CONFIG_DATA_MODE(String text){
            this.text = text;
        }
        /**
         * Returns the mode text rather than the constant name, which is what the comparisons in
         * parserData rely on.
         */
        @Override
        public String toString() {
            return text;
        }
    }

}
