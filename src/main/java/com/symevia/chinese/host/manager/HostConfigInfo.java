/*
 * Plain holder for the fourteen host configuration groups that HostReleaseManager.parserData
 * fills, one ModeType per mode string. A group whose mode never appears in the response stays
 * null, so callers must null-check each getter. Gson writes and reads this class by its field
 * names. Renaming a field therefore changes the stored JSON key, and JSON stored before the rename
 * loses that group on reload.
 */
package com.symevia.chinese.host.manager;

public class HostConfigInfo {

    /**
     * 空间类型
     */
    private ModeType  spaceType;

    /**
     * 房屋类型
     */
    private ModeType housingType;

    /**
     * 房屋门类型
     */
    private ModeType houseDoorType;

    /**
     * 床型
     */
    private ModeType bedFormType;

    /**
     * 居住人数
     */
    private ModeType numberLiveType;

    /**
     * 卫生间
     */
    private ModeType numberToiletsType;


    /**
     * 设置服务类型
     */
    private ModeType servicesType;

    /**
     * 区域设置
     */
    private ModeType localeSettingType;

    /**
     * 创建状态
     */
    private ModeType creatorStateType;

    /**
     * 对租户要求
     */
    private ModeType requirementsForTenantsType;

    /**
     * 其它对租户要求
     */
    private ModeType otherRequirementsForTenantType;


    /**
     * 房规
     */
    private ModeType  houseRuleType;

    /**
     * 支持币种
     */
    private ModeType supportCurreny;

    /**
     * 取消政策
     */
    private ModeType cancelRule;

    /**
     * Filled from the item whose mode is "space_type"; like the next five groups, it carries
     * chooseType and data.
     */
    public ModeType getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(ModeType spaceType) {
        this.spaceType = spaceType;
    }

    public ModeType getHousingType() {
        return housingType;
    }

    public void setHousingType(ModeType housingType) {
        this.housingType = housingType;
    }

    public ModeType getHouseDoorType() {
        return houseDoorType;
    }

    public void setHouseDoorType(ModeType houseDoorType) {
        this.houseDoorType = houseDoorType;
    }

    public ModeType getBedFormType() {
        return bedFormType;
    }

    public void setBedFormType(ModeType bedFormType) {
        this.bedFormType = bedFormType;
    }

    public ModeType getNumberLiveType() {
        return numberLiveType;
    }

    public void setNumberLiveType(ModeType numberLiveType) {
        this.numberLiveType = numberLiveType;
    }

    public ModeType getNumberToiletsType() {
        return numberToiletsType;
    }

    public void setNumberToiletsType(ModeType numberToiletsType) {
        this.numberToiletsType = numberToiletsType;
    }

    /**
     * Filled from "services_type"; its list sits in multiData, so getData() on it returns null.
     */
    public ModeType getServicesType() {
        return servicesType;
    }

    public void setServicesType(ModeType servicesType) {
        this.servicesType = servicesType;
    }

    /**
     * Filled from "locale_setting_type"; as with services, its list sits in multiData.
     */
    public ModeType getLocaleSettingType() {
        return localeSettingType;
    }

    public void setLocaleSettingType(ModeType localeSettingType) {
        this.localeSettingType = localeSettingType;
    }

    /**
     * Filled from "creator_state_type"; only advance_notice_time and future_booking are set, and
     * chooseType and data stay null.
     */
    public ModeType getCreatorStateType() {
        return creatorStateType;
    }

    public void setCreatorStateType(ModeType creatorStateType) {
        this.creatorStateType = creatorStateType;
    }

    /**
     * Filled from "requirements_for_tenants_type"; this group and the next three set data but no
     * chooseType.
     */
    public ModeType getRequirementsForTenantsType() {
        return requirementsForTenantsType;
    }

    public void setRequirementsForTenantsType(ModeType requirementsForTenantsType) {
        this.requirementsForTenantsType = requirementsForTenantsType;
    }

    public ModeType getOtherRequirementsForTenantType() {
        return otherRequirementsForTenantType;
    }

    public void setOtherRequirementsForTenantType(ModeType otherRequirementsForTenantType) {
        this.otherRequirementsForTenantType = otherRequirementsForTenantType;
    }

    public ModeType getHouseRuleType() {
        return houseRuleType;
    }

    public void setHouseRuleType(ModeType houseRuleType) {
        this.houseRuleType = houseRuleType;
    }

    /**
     * Filled from the mode spelled "support_curreny", which matches the spelling of this field.
     */
    public ModeType getSupportCurreny() {
        return supportCurreny;
    }

    public void setSupportCurreny(ModeType supportCurreny) {
        this.supportCurreny = supportCurreny;
    }

    /**
     * Filled from "cancel_rule"; only full_refund_time and default_rate are set.
     */
    public ModeType getCancelRule() {
        return cancelRule;
    }

    public void setCancelRule(ModeType cancelRule) {
        this.cancelRule = cancelRule;
    }
}
