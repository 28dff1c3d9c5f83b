/*
 * Holds a response made of two independent nested objects: an order record with applicant, credit,
 * signing, closing and sales-organisation values, and a set of texts for an alert. Every class
 * here only stores values. Each getter returns its field unchanged and each setter overwrites it,
 * with no validation, conversion or cross-field checks, so the meaning of the codes, flags and
 * time strings is settled by the code that fills and reads them. Either nested object stays null
 * until its setter is called, so readers must check both before use.
 */
package com.altevia.lirenhui.entities.response;

import java.io.Serializable;

/**
 * Serializing this object works only because both nested types also implement Serializable;
 * otherwise writing it would throw NotSerializableException. No serialVersionUID is declared, so
 * the runtime derives one from the class shape, and an added, removed or retyped field makes
 * copies serialized earlier unreadable with InvalidClassException.
 */
public class ResGetOrderByAccessTokenEntity implements Serializable{

    /**
     * Null until setLrhOrder is called; no default instance is created, and nothing links it to
     * alertHint, so either may be present without the other.
     */
    private LrhOrderBean lrhOrder;
    private AlertHintBean alertHint;

    /**
     * Returns the held instance itself, not a copy, so changes made through the result are seen by
     * everything that holds this response.
     */
    public LrhOrderBean getLrhOrder() {
        return lrhOrder;
    }

    /**
     * Stores the reference as given, null included, replacing any earlier order object outright.
     */
    public void setLrhOrder(LrhOrderBean lrhOrder) {
        this.lrhOrder = lrhOrder;
    }

    public AlertHintBean getAlertHint() {
        return alertHint;
    }

    /**
     * Like setLrhOrder, accepts null and performs no merge with an earlier value.
     */
    public void setAlertHint(AlertHintBean alertHint) {
        this.alertHint = alertHint;
    }

    /**
     * Flat record whose fields default to null for String and 0 for int and long until set, so a
     * numeric 0 cannot be told apart from a value that was never filled. Time values are split
     * across types: createTime, modifyTime and orderCreateTime are long, every other time is a
     * String, so comparing them needs a conversion step first.
     */
    public static class LrhOrderBean implements Serializable{
        /**
         * Reads 0 when never set, which is also a valid epoch value, so absence cannot be detected
         * from the number alone.
         */
        private long createTime;
        private long modifyTime;
        private String orderId;

        private String accountId;
        /**
         * Plain int with no range check; 0 is both the default and a value the setter can store.
         */
        private int applyStepCode;
        private String customerName;
        private String educationCode;
        private String marriageCode;
        private String industryCode;
        private String customerProfession;
        /**
         * Whole numbers only, since int drops fractions; the ceiling is int's maximum of
         * 2147483647 and nothing here adds a tighter bound. monthCashSalary is a separate field
         * and the two are never combined in this class.
         */
        private int monthCardSalary;
        private int monthCashSalary;
        /**
         * Kept as int rather than boolean, so any int value is accepted; this class attaches no
         * meaning to 1, 0 or anything else.
         */
        private int isPayHouseFund;
        private String liveCity;
        private String liveCityName;
        private String applicantName;//申请人姓名
        private String applicantIdcard;
        private String householdAddr;
        /**
         * Held as text, so comparing two scores as Strings goes by characters: "9" sorts after
         * "10" unless the caller parses the numbers first.
         */
        private String faceRecognitionScore;
        private String mobile;
        private String mobileBillId;
        /**
         * Stored and returned exactly as set; this class performs no masking or encoding of the
         * value.
         */
        private String mobilePassword;
        private String creditBankType;
        private String creditBankCard;
        /**
         * Java serialization matches fields by name, so this field must keep its name exactly as
         * spelled, together with getCreditMoible and setCreditMoible; renaming it drops the value
         * from copies serialized earlier.
         */
        private String creditMoible;
        private String creditBankName;
        private String electronicSignatureCode;
        /**
         * Like every time field here apart from the three long ones, a String with no format
         * enforced.
         */
        private String electronicSignatureCommitTime;
        private String electronicSignaturePersonId;
        private String electronicSignatureAuditTime;
        private String complianceApplyId;
        private String complianceApplySubmitTime ;
        private String complianceSignatureStatus ;
        private String complianceSignaturePassTime ;
        private String creditReportId;//征信申请单号
        private String creditReportSn;//申请成功后第三方返回的征信单号
        private String creditReportSubmitTime;//提交征信时间
        private String creditReportTime;//征信申请成功时间
        private String creditReportStatus;//征信状态
        private String creditReportType;//征信类型，
        private String creditTypeCode;//征信状态标识，
        /**
         * An amount stored as a String, so arithmetic needs parsing first: joining "100" and "50"
         * as Strings gives "10050", not 150.
         */
        private String vbsCreditMoney;
        private String vbsCreditTime;
        private String orderSubmitVbsTime;
        private String vbsApplyFailedTime;
        private String vbsApplyFailedReason;
        private String orderStatus;
        /**
         * A second long timestamp beside createTime; the class keeps the two independent and never
         * copies one into the other.
         */
        private long orderCreateTime;
        /**
         * A String rather than a boolean, so tests must compare text, and null means the value was
         * never set.
         */
        private String orderIsclose;
        private String orderCloseTime;
        /**
         * Bound by name in the same way as creditMoible, so its spelling must stay as it is along
         * with getOrderCloseReseaon and setOrderCloseReseaon.
         */
        private String orderCloseReseaon;
        private String orderCloseType;
        private String onlineSale;
        private String agent;
        private String mobileAddress;
        private String creditCardReportId;
        /**
         * The three rate fields are Strings with no unit or scale fixed here; a value such as
         * "0.5" reads the same whether it is meant as a fraction or a percent, and only the
         * filling code decides.
         */
        private String formalitiesRate;
        private String monthRate;
        private String monthlyServiceRate;
        private String commercelimitIsoverdue;
        private String commercelimitThreeUse;

        /**
         * The fields from here down share a prefix but have no link in code: setting a key never
         * fills the matching name, for example setVbsSaleStoreKey leaves vbsSaleStoreName as it
         * was.
         */
        private String vbsSaleSaleAgentId;
        private String vbsSaleTeamName;
        private String vbsSaleTeamFullKey;
        private String vbsSaleStoreKey;
        private String vbsSaleStoreName;
        private String vbsSaleCityName;
        private String vbsSaleRegionKey;
        /**
         * A date kept as free text; nothing here checks it or compares it to the current time.
         */
        private String vbsExpiryDate;
        private String vbsSaleAgentName;
        private String vbsCityCode;
        private String vbsSalesDepartmentName;
        private String vbsSalesDepartmentKey;
        private String vbsDivisionName;
        private String vbsDivisionKey;

        /**
         * The class defines no equals or hashCode, so two beans with the same orderId still
         * compare unequal and hash differently.
         */
        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        /**
         * Returns the raw step number; no ordering of steps is enforced, so the setter can move it
         * backward or forward freely.
         */
        public int getApplyStepCode() {
            return applyStepCode;
        }

        public void setApplyStepCode(int applyStepCode) {
            this.applyStepCode = applyStepCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getEducationCode() {
            return educationCode;
        }

        public void setEducationCode(String educationCode) {
            this.educationCode = educationCode;
        }

        public String getMarriageCode() {
            return marriageCode;
        }

        public void setMarriageCode(String marriageCode) {
            this.marriageCode = marriageCode;
        }

        public String getIndustryCode() {
            return industryCode;
        }

        public void setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
        }

        public String getCustomerProfession() {
            return customerProfession;
        }

        public void setCustomerProfession(String customerProfession) {
            this.customerProfession = customerProfession;
        }

        /**
         * Returns the stored int unchanged; it is never derived from or checked against
         * monthCashSalary.
         */
        public int getMonthCardSalary() {
            return monthCardSalary;
        }

        public void setMonthCardSalary(int monthCardSalary) {
            this.monthCardSalary = monthCardSalary;
        }

        public int getMonthCashSalary() {
            return monthCashSalary;
        }

        public void setMonthCashSalary(int monthCashSalary) {
            this.monthCashSalary = monthCashSalary;
        }

        public int getIsPayHouseFund() {
            return isPayHouseFund;
        }

        public void setIsPayHouseFund(int isPayHouseFund) {
            this.isPayHouseFund = isPayHouseFund;
        }

        public String getLiveCity() {
            return liveCity;
        }

        public void setLiveCity(String liveCity) {
            this.liveCity = liveCity;
        }

        public String getLiveCityName() {
            return liveCityName;
        }

        public void setLiveCityName(String liveCityName) {
            this.liveCityName = liveCityName;
        }

        public String getApplicantName() {
            return applicantName;
        }

        public void setApplicantName(String applicantName) {
            this.applicantName = applicantName;
        }

        public String getApplicantIdcard() {
            return applicantIdcard;
        }

        public void setApplicantIdcard(String applicantIdcard) {
            this.applicantIdcard = applicantIdcard;
        }

        public String getHouseholdAddr() {
            return householdAddr;
        }

        public void setHouseholdAddr(String householdAddr) {
            this.householdAddr = householdAddr;
        }

        public String getFaceRecognitionScore() {
            return faceRecognitionScore;
        }

        public void setFaceRecognitionScore(String faceRecognitionScore) {
            this.faceRecognitionScore = faceRecognitionScore;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobileBillId() {
            return mobileBillId;
        }

        public void setMobileBillId(String mobileBillId) {
            this.mobileBillId = mobileBillId;
        }

        /**
         * Returns the same String reference the setter received.
         */
        public String getMobilePassword() {
            return mobilePassword;
        }

        public void setMobilePassword(String mobilePassword) {
            this.mobilePassword = mobilePassword;
        }

        public String getCreditBankType() {
            return creditBankType;
        }

        public void setCreditBankType(String creditBankType) {
            this.creditBankType = creditBankType;
        }

        public String getCreditBankCard() {
            return creditBankCard;
        }

        public void setCreditBankCard(String creditBankCard) {
            this.creditBankCard = creditBankCard;
        }

        public String getCreditMoible() {
            return creditMoible;
        }

        public void setCreditMoible(String creditMoible) {
            this.creditMoible = creditMoible;
        }

        public String getCreditBankName() {
            return creditBankName;
        }

        public void setCreditBankName(String creditBankName) {
            this.creditBankName = creditBankName;
        }

        public String getElectronicSignatureCode() {
            return electronicSignatureCode;
        }

        public void setElectronicSignatureCode(String electronicSignatureCode) {
            this.electronicSignatureCode = electronicSignatureCode;
        }

        public String getElectronicSignatureCommitTime() {
            return electronicSignatureCommitTime;
        }

        public void setElectronicSignatureCommitTime(String electronicSignatureCommitTime) {
            this.electronicSignatureCommitTime = electronicSignatureCommitTime;
        }

        public String getElectronicSignaturePersonId() {
            return electronicSignaturePersonId;
        }

        public void setElectronicSignaturePersonId(String electronicSignaturePersonId) {
            this.electronicSignaturePersonId = electronicSignaturePersonId;
        }

        public String getElectronicSignatureAuditTime() {
            return electronicSignatureAuditTime;
        }

        public void setElectronicSignatureAuditTime(String electronicSignatureAuditTime) {
            this.electronicSignatureAuditTime = electronicSignatureAuditTime;
        }

        public String getComplianceApplyId() {
            return complianceApplyId;
        }

        public void setComplianceApplyId(String complianceApplyId) {
            this.complianceApplyId = complianceApplyId;
        }

        public String getComplianceApplySubmitTime() {
            return complianceApplySubmitTime;
        }

        public void setComplianceApplySubmitTime(String complianceApplySubmitTime) {
            this.complianceApplySubmitTime = complianceApplySubmitTime;
        }

        public String getComplianceSignatureStatus() {
            return complianceSignatureStatus;
        }

        public void setComplianceSignatureStatus(String complianceSignatureStatus) {
            this.complianceSignatureStatus = complianceSignatureStatus;
        }

        public String getComplianceSignaturePassTime() {
            return complianceSignaturePassTime;
        }

        public void setComplianceSignaturePassTime(String complianceSignaturePassTime) {
            this.complianceSignaturePassTime = complianceSignaturePassTime;
        }

        /**
         * The credit report id, serial, times, status and type are set one by one, so a bean can
         * hold a status without an id or the reverse.
         */
        public String getCreditReportId() {
            return creditReportId;
        }

        public void setCreditReportId(String creditReportId) {
            this.creditReportId = creditReportId;
        }

        public String getCreditReportSn() {
            return creditReportSn;
        }

        public void setCreditReportSn(String creditReportSn) {
            this.creditReportSn = creditReportSn;
        }

        /**
         * Paired with getCreditReportSubmitTime further down; neither accessor checks that this
         * time follows the submit time.
         */
        public String getCreditReportTime() {
            return creditReportTime;
        }

        public void setCreditReportTime(String creditReportTime) {
            this.creditReportTime = creditReportTime;
        }

        public String getCreditReportStatus() {
            return creditReportStatus;
        }

        public void setCreditReportStatus(String creditReportStatus) {
            this.creditReportStatus = creditReportStatus;
        }

        public String getCreditReportType() {
            return creditReportType;
        }

        public void setCreditReportType(String creditReportType) {
            this.creditReportType = creditReportType;
        }

        public String getCreditTypeCode() {
            return creditTypeCode;
        }

        public void setCreditTypeCode(String creditTypeCode) {
            this.creditTypeCode = creditTypeCode;
        }

        public String getVbsCreditMoney() {
            return vbsCreditMoney;
        }

        public void setVbsCreditMoney(String vbsCreditMoney) {
            this.vbsCreditMoney = vbsCreditMoney;
        }

        public String getOrderSubmitVbsTime() {
            return orderSubmitVbsTime;
        }

        public void setOrderSubmitVbsTime(String orderSubmitVbsTime) {
            this.orderSubmitVbsTime = orderSubmitVbsTime;
        }

        public String getVbsCreditTime() {
            return vbsCreditTime;
        }

        public void setVbsCreditTime(String vbsCreditTime) {
            this.vbsCreditTime = vbsCreditTime;
        }

        /**
         * Failure time and reason are separate setters, so one may be filled while the other stays
         * null.
         */
        public String getVbsApplyFailedTime() {
            return vbsApplyFailedTime;
        }

        public void setVbsApplyFailedTime(String vbsApplyFailedTime) {
            this.vbsApplyFailedTime = vbsApplyFailedTime;
        }

        public String getVbsApplyFailedReason() {
            return vbsApplyFailedReason;
        }

        public void setVbsApplyFailedReason(String vbsApplyFailedReason) {
            this.vbsApplyFailedReason = vbsApplyFailedReason;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public long getOrderCreateTime() {
            return orderCreateTime;
        }

        public void setOrderCreateTime(long orderCreateTime) {
            this.orderCreateTime = orderCreateTime;
        }

        /**
         * Returns the stored text only; close time, reason and type are set on their own and are
         * not cleared when this value changes.
         */
        public String getOrderIsclose() {
            return orderIsclose;
        }

        public void setOrderIsclose(String orderIsclose) {
            this.orderIsclose = orderIsclose;
        }

        public String getOrderCloseTime() {
            return orderCloseTime;
        }

        public void setOrderCloseTime(String orderCloseTime) {
            this.orderCloseTime = orderCloseTime;
        }

        public String getOrderCloseReseaon() {
            return orderCloseReseaon;
        }

        public void setOrderCloseReseaon(String orderCloseReseaon) {
            this.orderCloseReseaon = orderCloseReseaon;
        }

        public String getOrderCloseType() {
            return orderCloseType;
        }

        public void setOrderCloseType(String orderCloseType) {
            this.orderCloseType = orderCloseType;
        }

        public String getOnlineSale() {
            return onlineSale;
        }

        public void setOnlineSale(String onlineSale) {
            this.onlineSale = onlineSale;
        }

        public String getAgent() {
            return agent;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public String getMobileAddress() {
            return mobileAddress;
        }

        public void setMobileAddress(String mobileAddress) {
            this.mobileAddress = mobileAddress;
        }

        public String getCreditCardReportId() {
            return creditCardReportId;
        }

        public void setCreditCardReportId(String creditCardReportId) {
            this.creditCardReportId = creditCardReportId;
        }

        /**
         * Returns the rate text unparsed, so a malformed value surfaces only when a caller
         * converts it.
         */
        public String getFormalitiesRate() {
            return formalitiesRate;
        }

        public void setFormalitiesRate(String formalitiesRate) {
            this.formalitiesRate = formalitiesRate;
        }

        public String getMonthRate() {
            return monthRate;
        }

        public void setMonthRate(String monthRate) {
            this.monthRate = monthRate;
        }

        public String getMonthlyServiceRate() {
            return monthlyServiceRate;
        }

        public void setMonthlyServiceRate(String monthlyServiceRate) {
            this.monthlyServiceRate = monthlyServiceRate;
        }

        public String getCommercelimitIsoverdue() {
            return commercelimitIsoverdue;
        }

        public void setCommercelimitIsoverdue(String commercelimitIsoverdue) {
            this.commercelimitIsoverdue = commercelimitIsoverdue;
        }

        public String getCommercelimitThreeUse() {
            return commercelimitThreeUse;
        }

        public void setCommercelimitThreeUse(String commercelimitThreeUse) {
            this.commercelimitThreeUse = commercelimitThreeUse;
        }

        /**
         * Returns the id text as stored; it is not checked against vbsSaleAgentName.
         */
        public String getVbsSaleSaleAgentId() {
            return vbsSaleSaleAgentId;
        }

        public void setVbsSaleSaleAgentId(String vbsSaleSaleAgentId) {
            this.vbsSaleSaleAgentId = vbsSaleSaleAgentId;
        }

        public String getVbsSaleTeamName() {
            return vbsSaleTeamName;
        }

        public void setVbsSaleTeamName(String vbsSaleTeamName) {
            this.vbsSaleTeamName = vbsSaleTeamName;
        }

        public String getVbsSaleTeamFullKey() {
            return vbsSaleTeamFullKey;
        }

        public void setVbsSaleTeamFullKey(String vbsSaleTeamFullKey) {
            this.vbsSaleTeamFullKey = vbsSaleTeamFullKey;
        }

        public String getVbsSaleStoreKey() {
            return vbsSaleStoreKey;
        }

        public void setVbsSaleStoreKey(String vbsSaleStoreKey) {
            this.vbsSaleStoreKey = vbsSaleStoreKey;
        }

        public String getVbsSaleStoreName() {
            return vbsSaleStoreName;
        }

        public void setVbsSaleStoreName(String vbsSaleStoreName) {
            this.vbsSaleStoreName = vbsSaleStoreName;
        }

        public String getVbsSaleCityName() {
            return vbsSaleCityName;
        }

        public void setVbsSaleCityName(String vbsSaleCityName) {
            this.vbsSaleCityName = vbsSaleCityName;
        }

        public String getVbsSaleRegionKey() {
            return vbsSaleRegionKey;
        }

        public void setVbsSaleRegionKey(String vbsSaleRegionKey) {
            this.vbsSaleRegionKey = vbsSaleRegionKey;
        }

        /**
         * Returns 0 for a bean never given a create time; setModifyTime does not touch this value,
         * so the two may hold times in any order.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getVbsExpiryDate() {
            return vbsExpiryDate;
        }

        public void setVbsExpiryDate(String vbsExpiryDate) {
            this.vbsExpiryDate = vbsExpiryDate;
        }


        /**
         * Kept apart from the other credit-report accessors but reads its own field the same way,
         * returning null until set.
         */
        public String getCreditReportSubmitTime() {
            return creditReportSubmitTime;
        }

        public void setCreditReportSubmitTime(String creditReportSubmitTime) {
            this.creditReportSubmitTime = creditReportSubmitTime;
        }

        public String getVbsSaleAgentName() {
            return vbsSaleAgentName;
        }

        public void setVbsSaleAgentName(String vbsSaleAgentName) {
            this.vbsSaleAgentName = vbsSaleAgentName;
        }

        /**
         * A city code held apart from vbsSaleCityName and liveCity; setting one leaves the others
         * unchanged.
         */
        public String getVbsCityCode() {
            return vbsCityCode;
        }

        public void setVbsCityCode(String vbsCityCode) {
            this.vbsCityCode = vbsCityCode;
        }

        public String getVbsSalesDepartmentName() {
            return vbsSalesDepartmentName;
        }

        public void setVbsSalesDepartmentName(String vbsSalesDepartmentName) {
            this.vbsSalesDepartmentName = vbsSalesDepartmentName;
        }

        public String getVbsSalesDepartmentKey() {
            return vbsSalesDepartmentKey;
        }

        public void setVbsSalesDepartmentKey(String vbsSalesDepartmentKey) {
            this.vbsSalesDepartmentKey = vbsSalesDepartmentKey;
        }

        public String getVbsDivisionName() {
            return vbsDivisionName;
        }

        public void setVbsDivisionName(String vbsDivisionName) {
            this.vbsDivisionName = vbsDivisionName;
        }

        /**
         * Last of the sales-organisation accessors; each key and name pair is read and written
         * independently.
         */
        public String getVbsDivisionKey() {
            return vbsDivisionKey;
        }

        public void setVbsDivisionKey(String vbsDivisionKey) {
            this.vbsDivisionKey = vbsDivisionKey;
        }
    }

    /**
     * Five independent String texts with no fallback values, so a caller showing an alert receives
     * null for any part that was never set.
     */
    public static class AlertHintBean  implements Serializable{

        private String alertButtonLeft;
        private String alertButtonRight;
        private String alertContent;
        /**
         * Stored as plain text; no URL parsing or validation happens, so an unset or malformed
         * value reaches the caller unchanged.
         */
        private String alertShoppingUrl;
        private String alertTitle;

        /**
         * Left and right button texts are separate fields; setting one never fills the other.
         */
        public String getAlertButtonRight() {
            return alertButtonRight;
        }

        public void setAlertButtonRight(String alertButtonRight) {
            this.alertButtonRight = alertButtonRight;
        }

        public String getAlertShoppingUrl() {
            return alertShoppingUrl;
        }

        public void setAlertShoppingUrl(String alertShoppingUrl) {
            this.alertShoppingUrl = alertShoppingUrl;
        }

        public String getAlertButtonLeft() {
            return alertButtonLeft;
        }

        public void setAlertButtonLeft(String alertButtonLeft) {
            this.alertButtonLeft = alertButtonLeft;
        }

        public String getAlertContent() {
            return alertContent;
        }

        public void setAlertContent(String alertContent) {
            this.alertContent = alertContent;
        }

        public String getAlertTitle() {
            return alertTitle;
        }

        /**
         * Overwrites the title as given, null included.
         */
        public void setAlertTitle(String alertTitle) {
            this.alertTitle = alertTitle;
        }
    }
}
