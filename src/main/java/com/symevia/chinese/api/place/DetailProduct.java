/*
 * Describes one bookable room product in a hotel detail response: prices, cancellation rules,
 * stock, arrival window, room features, pictures and filter codes. It is assembled only through
 * its setters and read back through matching getters, and it has no logic of its own. Nested
 * values come from the other types of the package: NightlyPrice, CancellationList and BedType
 * entries. Coded fields are kept as the raw Integer or String values they arrive as, so callers
 * must compare them against the codes listed beside each field.
 */
package com.symevia.chinese.api.place;

import java.math.BigDecimal;
import java.util.List;

public class DetailProduct {
    /**
     * The total, cost total and both averages are separate fields. Nothing in this class derives
     * averagePrice or totalPrice from nightlyPrices, so each holds exactly what its setter was
     * given and may be null.
     */
    private BigDecimal totalPrice;                      // 住客支付总金额
    private BigDecimal costTotalPrice;                     // 平台金额，聚合结算
    /**
     * The list is stored and returned by reference. Later changes to the caller's list are visible
     * through getNightlyPrices, and an empty list is kept as empty, not turned into null.
     */
    private List<NightlyPrice> nightlyPrices;                   // 个人支付每日底价
    private BigDecimal averagePrice;                    // 住客支付每日平均底价
    private BigDecimal costAveragePrice;                    // 平台基数结算每日平均底价
    private BigDecimal taxesAndFees;                    // 个人支付府税费
    private BigDecimal extraPersonFees;                 // 加床费
    private BigDecimal unIncludeTotal;                  // 现付金额
    /**
     * Like facilityList, giftIds and roomImageList, this array is kept as the same array object
     * the setter received. Changing its elements elsewhere changes what the getter returns.
     */
    private String[] unIncludeList;                 // 现付项
    /**
     * The value is stored as given, with no range check. A code outside the listed ones, or null,
     * passes through unchanged, so readers must handle both.
     */
    private Integer cancellationType;                   // 是否限时退款类型 1 不退 2 全退 3 部分退 4 不可退
    private String cancellationDesc;                    // 取消规则
    /**
     * Each entry is a CancellationList window. The list is held by reference, and nothing here
     * checks that it agrees with cancellationType or cancellationDesc.
     */
    private List<CancellationList> cancellationLists;                 // 限时退款具体信息
    /**
     * Uses a nullable Integer, so an unset value (null) is distinct from an explicit zero and must
     * be checked before unboxing.
     */
    private Integer currentAlloment;                    // 当前可订数量
    private Integer maxPersonNum;                       // 最多入住人数
    /**
     * Both arrival times are plain Strings; no time format or ordering between start and end is
     * enforced.
     */
    private String arriveStartTime;                     // 最早到店时间
    private String arriveEndTime;                       // 最晚到店时间
    private String breakfast;                           // 是否含早
    private String internet;                            // 是否含网络 FREE_CABLE 带宽类型
    /**
     * Despite the "is" prefix this holds three codes, not a boolean, so test it against 0, 1 and 2
     * rather than treating any non-zero value as true.
     */
    private Integer isInstantConfirm;                   // 确认方式 0 需手工确认 1即时确认 2限时确认
    /**
     * The codes are numeric but the field is a String, so they must be compared as the strings
     * "0", "1" and "2", not as ints.
     */
    private String smokingPreference;                   // 允许吸烟 0 全部 1 非吸烟 2 吸烟
    private String[] facilityList; // 房间设施
    private String[] giftIds;                           // 赠送品 1 有赠送早 2 有赠送宽带
    /**
     * Entries are BedType objects held by reference. The separate bedtypeFilter code is not
     * derived from this list here.
     */
    private List<BedType> bedTypes;              // 床型 1 DOUBLE-BED 大床 2 TWIN-BED 双床
    private String[] roomImageList; // 房间图片
    private String mroomId;                             // MROOM_ID
    private String mroomName;                           // 房型名称
    private String mroomNameEn;                         // 房型英文名称
    /**
     * The four filter fields are String codes kept apart from the display fields breakfast,
     * internet and bedTypes. No code in this class keeps the two sets in step, so both must be set
     * together.
     */
    private String breakfastFilter;                     // 用于过滤项 0 不含早 1 含早
    private String internetFilter;                      // 用于过滤项 0 无 1 免费 2 收费
    private String cancelFilter;                        // 用于过滤项 0 不可退 1 免费取消
    private String bedtypeFilter;                       // 用于过滤项 0 其它 1 大床 2 双床
    /**
     * Nullable Integer with no range check; any value the caller supplies is kept.
     */
    private Integer nationality;                        // 是否里外宾
    /**
     * Kept as an Integer rather than a boolean, so null, 0 and other values are all possible and
     * readers decide how to treat each.
     */
    private Integer enableRemark;                       // 是否可填写备注

    /**
     * The identifier and name fields below sit alongside mroomId and mroomName. This class does
     * not link or compare them, so either pair may be filled independently.
     */
    private String productId;                           // 产品ID
    private String roomName;                            // 房型名称
    private String productDesc;                         // 产品描述
    private String roomTypeId;                          // ROOMTYPE_ID

    /**
     * Every accessor from here on is plain: getters return the field itself and setters overwrite
     * it without validation, copying or null checks.
     */
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getCostTotalPrice() {
        return costTotalPrice;
    }

    public void setCostTotalPrice(BigDecimal costTotalPrice) {
        this.costTotalPrice = costTotalPrice;
    }

    public List<NightlyPrice> getNightlyPrices() {
        return nightlyPrices;
    }

    public void setNightlyPrices(List<NightlyPrice> nightlyPrices) {
        this.nightlyPrices = nightlyPrices;
    }

    public BigDecimal getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(BigDecimal averagePrice) {
        this.averagePrice = averagePrice;
    }

    public BigDecimal getCostAveragePrice() {
        return costAveragePrice;
    }

    public void setCostAveragePrice(BigDecimal costAveragePrice) {
        this.costAveragePrice = costAveragePrice;
    }

    public BigDecimal getTaxesAndFees() {
        return taxesAndFees;
    }

    public void setTaxesAndFees(BigDecimal taxesAndFees) {
        this.taxesAndFees = taxesAndFees;
    }

    public BigDecimal getExtraPersonFees() {
        return extraPersonFees;
    }

    public void setExtraPersonFees(BigDecimal extraPersonFees) {
        this.extraPersonFees = extraPersonFees;
    }

    public BigDecimal getUnIncludeTotal() {
        return unIncludeTotal;
    }

    public void setUnIncludeTotal(BigDecimal unIncludeTotal) {
        this.unIncludeTotal = unIncludeTotal;
    }

    public String[] getUnIncludeList() {
        return unIncludeList;
    }

    public void setUnIncludeList(String[] unIncludeList) {
        this.unIncludeList = unIncludeList;
    }

    public Integer getCancellationType() {
        return cancellationType;
    }

    public void setCancellationType(Integer cancellationType) {
        this.cancellationType = cancellationType;
    }

    public String getCancellationDesc() {
        return cancellationDesc;
    }

    public void setCancellationDesc(String cancellationDesc) {
        this.cancellationDesc = cancellationDesc;
    }

    public List<CancellationList> getCancellationLists() {
        return cancellationLists;
    }

    public void setCancellationLists(List<CancellationList> cancellationLists) {
        this.cancellationLists = cancellationLists;
    }

    public Integer getCurrentAlloment() {
        return currentAlloment;
    }

    public void setCurrentAlloment(Integer currentAlloment) {
        this.currentAlloment = currentAlloment;
    }

    public Integer getMaxPersonNum() {
        return maxPersonNum;
    }

    public void setMaxPersonNum(Integer maxPersonNum) {
        this.maxPersonNum = maxPersonNum;
    }

    public String getArriveStartTime() {
        return arriveStartTime;
    }

    public void setArriveStartTime(String arriveStartTime) {
        this.arriveStartTime = arriveStartTime;
    }

    public String getArriveEndTime() {
        return arriveEndTime;
    }

    public void setArriveEndTime(String arriveEndTime) {
        this.arriveEndTime = arriveEndTime;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getInternet() {
        return internet;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }

    public Integer getIsInstantConfirm() {
        return isInstantConfirm;
    }

    public void setIsInstantConfirm(Integer isInstantConfirm) {
        this.isInstantConfirm = isInstantConfirm;
    }

    public String getSmokingPreference() {
        return smokingPreference;
    }

    public void setSmokingPreference(String smokingPreference) {
        this.smokingPreference = smokingPreference;
    }

    public String[] getFacilityList() {
        return facilityList;
    }

    public void setFacilityList(String[] facilityList) {
        this.facilityList = facilityList;
    }

    public String[] getGiftIds() {
        return giftIds;
    }

    public void setGiftIds(String[] giftIds) {
        this.giftIds = giftIds;
    }

    public List<BedType> getBedTypes() {
        return bedTypes;
    }

    public void setBedTypes(List<BedType> bedTypes) {
        this.bedTypes = bedTypes;
    }

    public String[] getRoomImageList() {
        return roomImageList;
    }

    public void setRoomImageList(String[] roomImageList) {
        this.roomImageList = roomImageList;
    }

    public String getMroomId() {
        return mroomId;
    }

    public void setMroomId(String mroomId) {
        this.mroomId = mroomId;
    }

    public String getMroomName() {
        return mroomName;
    }

    public void setMroomName(String mroomName) {
        this.mroomName = mroomName;
    }

    public String getMroomNameEn() {
        return mroomNameEn;
    }

    public void setMroomNameEn(String mroomNameEn) {
        this.mroomNameEn = mroomNameEn;
    }

    public String getBreakfastFilter() {
        return breakfastFilter;
    }

    public void setBreakfastFilter(String breakfastFilter) {
        this.breakfastFilter = breakfastFilter;
    }

    public String getInternetFilter() {
        return internetFilter;
    }

    public void setInternetFilter(String internetFilter) {
        this.internetFilter = internetFilter;
    }

    public String getCancelFilter() {
        return cancelFilter;
    }

    public void setCancelFilter(String cancelFilter) {
        this.cancelFilter = cancelFilter;
    }

    public String getBedtypeFilter() {
        return bedtypeFilter;
    }

    public void setBedtypeFilter(String bedtypeFilter) {
        this.bedtypeFilter = bedtypeFilter;
    }

    public Integer getNationality() {
        return nationality;
    }

    public void setNationality(Integer nationality) {
        this.nationality = nationality;
    }

    public Integer getEnableRemark() {
        return enableRemark;
    }

    public void setEnableRemark(Integer enableRemark) {
        this.enableRemark = enableRemark;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }
}
