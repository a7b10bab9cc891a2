/*
 * Holds the data part of server replies as private fields read through getters; there are no
 * setters, and inside the class only the Parcel constructor assigns fields. writeToParcel and that
 * constructor must stay in step: 32 strings, four booleans as bytes, one int and DeclarationList,
 * in the same order, and an entry added to one but not the other shifts every later read. Of the
 * ten lists only DeclarationList is written, so an unparcelled copy has the other nine lists and
 * CustomerDetail null.
 */
package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Data payload of the response envelopes; each call fills only the fields it answers. Only the
 * scalar fields travel through a Parcel (the quote goes to TestCompleteFragment that way); lists
 * and CustomerDetail are not written, so an unparcelled copy has them null.
 */
public class DataPojo implements Parcelable {
    /**
     * Every text value, numbers and dates included, is kept as a String as received, with no
     * parsing here; a field the reply omits stays null.
     */
    private String StoreID;
    private String EnterprisePartnerID;
    private String UserID;
    private String StoreType;
    /**
     * UDI and UDID are separate fields that differ by one letter, so check which one a given reply
     * fills before reading it.
     */
    private String UDI;
    private String UDID;
    private String OnlineWebsiteUrl;
    private String TradeInValidityDays;
    private String QuoteExpireDays;
    private String LocationID;
    private String CacheManagerID;
    private String CurrencySymbol;
    private String TermsConditionUrl;
    private String PrivacyPolicy;
    private String DummyIMEI;
    private String OrderDetailID;
    private String Address1;
    private String Address2;
    private String Address3;
    private String PostCode;
    private String City;
    private String CreatedDate;
    /**
     * Prices and the percentage are strings too, so arithmetic on them needs parsing first, and an
     * absent value is null, not zero.
     */
    private String QuotedPrice;
    private String PercentageDeduction;
    private String McheckInformationID;
    private String FailTestId;
    private String PassTestId;
    private String SKUID;
    private String CatalogPartnerPricingID;
    private String DevicePrice;
    private String MarketName;
    private String NotTradeInReason;
    /**
     * Flags default to false when the reply leaves them out, so false and absent cannot be told
     * apart.
     */
    private boolean ShowQrScanner;
    private boolean IsDumyIMEI;
    private boolean Status;
    private boolean IsMakeModelExists;
    /**
     * Defaults to 0 when absent; WrongDeviceReportCallback reads 0 as no reference code and takes
     * its error path.
     */
    private int RefrenceCode;
    /**
     * These lists are filled only from the reply and never parcelled, so they are null both when
     * absent and after a Parcel round trip.
     */
    private ArrayList<DeviceMakeTypePojo> Make;
    private ArrayList<DeviceModelTypePojo> Model;
    private ArrayList<DeviceModelCapacityTypePojo> ModelCapacity;
    private ArrayList<LogisticChoicePojo> LogisticChoiceList;
    private ArrayList<PaymentTypePojo> PaymentIntegrationList;
    private ArrayList<LanguageModel> LanguageList;
    private ArrayList<DocumentsTypePojo> DocumentsTypeList;
    private ArrayList<ConfigDataSyncData> Configuration;
    private ArrayList<ConfigDataSyncData> ConfigurationKeys;
    /**
     * The field shares its type's name; inside this class the plain name in an expression means
     * the field, while declarations still read it as the type.
     */
    private CustomerDetail CustomerDetail;
    /**
     * Declarations the customer accepts with the offer (sent with the quote).
     */
    private ArrayList<DeclarationTest> DeclarationList;

    /**
     * Called by CREATOR.createFromParcel; it fills a fresh instance in writeToParcel's order,
     * leaving the nine unwritten lists and CustomerDetail null.
     */
    protected DataPojo(Parcel in) {
        // Same order as writeToParcel.
        StoreID = in.readString();
        EnterprisePartnerID = in.readString();
        UserID = in.readString();
        StoreType = in.readString();
        UDI = in.readString();
        UDID = in.readString();
        OnlineWebsiteUrl = in.readString();
        TradeInValidityDays = in.readString();
        QuoteExpireDays = in.readString();
        LocationID = in.readString();
        CacheManagerID = in.readString();
        CurrencySymbol = in.readString();
        TermsConditionUrl = in.readString();
        PrivacyPolicy = in.readString();
        DummyIMEI = in.readString();
        OrderDetailID = in.readString();
        Address1 = in.readString();
        Address2 = in.readString();
        Address3 = in.readString();
        PostCode = in.readString();
        City = in.readString();
        CreatedDate = in.readString();
        QuotedPrice = in.readString();
        PercentageDeduction = in.readString();
        McheckInformationID = in.readString();
        FailTestId = in.readString();
        PassTestId = in.readString();
        SKUID = in.readString();
        CatalogPartnerPricingID = in.readString();
        DevicePrice = in.readString();
        MarketName = in.readString();
        NotTradeInReason = in.readString();
        // Each flag was written as 1 or 0, so any nonzero byte reads as true.
        ShowQrScanner = in.readByte() != 0;
        IsDumyIMEI = in.readByte() != 0;
        Status = in.readByte() != 0;
        IsMakeModelExists = in.readByte() != 0;
        // readInt matches writeInt; a read of another width would misalign DeclarationList after
        // it.
        RefrenceCode = in.readInt();
        // createTypedArrayList rebuilds each element with DeclarationTest.CREATOR; a null list,
        // which writeTypedList records as a length of -1, comes back null.
        DeclarationList = in.createTypedArrayList(DeclarationTest.CREATOR);
    }

    /**
     * Android finds the factory by this public static field named CREATOR, so its name and
     * modifiers cannot change; newArray only allocates an array whose slots are all null.
     */
    public static final Creator<DataPojo> CREATOR = new Creator<DataPojo>() {
        @Override
        public DataPojo createFromParcel(Parcel in) {
            return new DataPojo(in);
        }

        @Override
        public DataPojo[] newArray(int size) {
            return new DataPojo[size];
        }
    };

    /**
     * Getters return fields as stored, so each may return null when the reply that built this
     * object did not carry that value.
     */
    public String getStoreID() {
        return StoreID;
    }

    public String getEnterprisePartnerID() {
        return EnterprisePartnerID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getStoreType() {
        return StoreType;
    }

    public String getUDI() {
        return UDI;
    }

    public String getUDID() {
        return UDID;
    }

    public String getOnlineWebsiteUrl() {
        return OnlineWebsiteUrl;
    }

    public String getTradeInValidityDays() {
        return TradeInValidityDays;
    }

    public String getQuoteExpireDays() {
        return QuoteExpireDays;
    }

    public String getLocationID() {
        return LocationID;
    }

    public String getCacheManagerID() {
        return CacheManagerID;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public String getTermsConditionUrl() {
        return TermsConditionUrl;
    }

    public String getPrivacyPolicy() {
        return PrivacyPolicy;
    }

    public String getDummyIMEI() {
        return DummyIMEI;
    }

    public String getOrderDetailID() {
        return OrderDetailID;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getAddress3() {
        return Address3;
    }

    public String getPostCode() {
        return PostCode;
    }

    public String getCity() {
        return City;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getQuotedPrice() {
        return QuotedPrice;
    }

    public String getPercentageDeduction() {
        return PercentageDeduction;
    }

    public String getMcheckInformationID() {
        return McheckInformationID;
    }

    public String getFailTestId() {
        return FailTestId;
    }

    public String getPassTestId() {
        return PassTestId;
    }

    public String getSKUID() {
        return SKUID;
    }

    public String getCatalogPartnerPricingID() {
        return CatalogPartnerPricingID;
    }

    public String getDevicePrice() {
        return DevicePrice;
    }

    public String getMarketName() {
        return MarketName;
    }

    public String getNotTradeInReason() {
        return NotTradeInReason;
    }

    public boolean isShowQrScanner() {
        return ShowQrScanner;
    }

    /**
     * The getter drops the Is prefix of IsDumyIMEI, as the other flag getters do.
     */
    public boolean isDumyIMEI() {
        return IsDumyIMEI;
    }

    public boolean isStatus() {
        return Status;
    }

    public boolean isMakeModelExists() {
        return IsMakeModelExists;
    }

    public int getRefrenceCode() {
        return RefrenceCode;
    }

    /**
     * List getters hand out the stored list itself, so a caller's changes to it show up in this
     * object.
     */
    public ArrayList<DeviceMakeTypePojo> getMake() {
        return Make;
    }

    public ArrayList<DeviceModelTypePojo> getModel() {
        return Model;
    }

    public ArrayList<DeviceModelCapacityTypePojo> getModelCapacity() {
        return ModelCapacity;
    }

    public ArrayList<LogisticChoicePojo> getLogisticChoiceList() {
        return LogisticChoiceList;
    }

    public ArrayList<PaymentTypePojo> getPaymentIntegrationList() {
        return PaymentIntegrationList;
    }

    public ArrayList<LanguageModel> getLanguageList() {
        return LanguageList;
    }

    public ArrayList<DocumentsTypePojo> getDocumentsTypeList() {
        return DocumentsTypeList;
    }

    public ArrayList<ConfigDataSyncData> getConfiguration() {
        return Configuration;
    }

    public ArrayList<ConfigDataSyncData> getConfigurationKeys() {
        return ConfigurationKeys;
    }

    /**
     * Null after a Parcel round trip, even when the original held a customer.
     */
    public CustomerDetail getCustomerDetail() {
        return CustomerDetail;
    }

    /**
     * Because the list itself is returned, setDeclarationValue on an element changes the state
     * held here, and writeToParcel sends that state on.
     */
    public ArrayList<DeclarationTest> getDeclarationList() {
        return DeclarationList;
    }

    /**
     * 0 says the flattened form holds no file descriptors; only strings, bytes, an int and
     * parcelables are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order below is the layout the Parcel constructor reads back, so change both together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(StoreID);
        parcel.writeString(EnterprisePartnerID);
        parcel.writeString(UserID);
        parcel.writeString(StoreType);
        parcel.writeString(UDI);
        parcel.writeString(UDID);
        parcel.writeString(OnlineWebsiteUrl);
        parcel.writeString(TradeInValidityDays);
        parcel.writeString(QuoteExpireDays);
        parcel.writeString(LocationID);
        parcel.writeString(CacheManagerID);
        parcel.writeString(CurrencySymbol);
        parcel.writeString(TermsConditionUrl);
        parcel.writeString(PrivacyPolicy);
        parcel.writeString(DummyIMEI);
        parcel.writeString(OrderDetailID);
        parcel.writeString(Address1);
        parcel.writeString(Address2);
        parcel.writeString(Address3);
        parcel.writeString(PostCode);
        parcel.writeString(City);
        parcel.writeString(CreatedDate);
        parcel.writeString(QuotedPrice);
        parcel.writeString(PercentageDeduction);
        parcel.writeString(McheckInformationID);
        parcel.writeString(FailTestId);
        parcel.writeString(PassTestId);
        parcel.writeString(SKUID);
        parcel.writeString(CatalogPartnerPricingID);
        parcel.writeString(DevicePrice);
        parcel.writeString(MarketName);
        parcel.writeString(NotTradeInReason);
        // Each boolean goes as one byte, 1 for true and 0 for false, which is how the constructor
        // decodes it.
        parcel.writeByte((byte) (ShowQrScanner ? 1 : 0));
        parcel.writeByte((byte) (IsDumyIMEI ? 1 : 0));
        parcel.writeByte((byte) (Status ? 1 : 0));
        parcel.writeByte((byte) (IsMakeModelExists ? 1 : 0));
        parcel.writeInt(RefrenceCode);
        // writeTypedList writes the size, then each element through its own writeToParcel; a null
        // list is recorded as -1.
        parcel.writeTypedList(DeclarationList);
    }

    /**
     * Stored customer found by email and secret code.
     */
    public static class CustomerDetail {
        /**
         * A plain holder that is not Parcelable and is filled only from replies; CustomerID is 0
         * and the strings are null when the reply omits them.
         */
        private int CustomerID;
        private String FirstName;
        private String LastName;
        private String ContactNumber;
        private String PostCode;
        private String Address1;
        private String Address2;
        private String Address3;
        private String City;
        private String StateCode;

        public int getCustomerID() {
            return CustomerID;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public String getContactNumber() {
            return ContactNumber;
        }

        public String getPostCode() {
            return PostCode;
        }

        public String getAddress1() {
            return Address1;
        }

        public String getAddress2() {
            return Address2;
        }

        public String getAddress3() {
            return Address3;
        }

        public String getCity() {
            return City;
        }

        public String getStateCode() {
            return StateCode;
        }
    }
}
