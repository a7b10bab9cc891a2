/*
 * Declares, for Retrofit to implement, each HTTP request the app makes and the type its reply body
 * is parsed into. Each method only builds a Call, and nothing is sent until a caller enqueues or
 * executes it, as ApiRequest.execute does. Most replies share SocketDataSync; configuration and
 * translations use ConfigDataSync, the diagnostic list DiagonsticSyncModel, and the token and
 * reCAPTCHA calls their own types.
 */
package com.valbedor.ApiController;

import com.valbedor.models.ConfigDataSync;
import com.valbedor.models.DeclarationTest;
import com.valbedor.models.DiagonsticSyncModel;
import com.valbedor.models.GetTokenModel;
import com.valbedor.models.RecaptchaVerifyResponse;
import com.valbedor.models.SocketDataSync;
import com.valbedor.models.StoreVerifyModel;
import com.valbedor.models.TokenResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app's REST calls. Paths are relative to ApiConfig.primaryBaseUrl (secondaryBaseUrl for the
 * configuration fetch); verifyResponse goes to the reCAPTCHA base URL.
 */
public interface APIInterface {

    /**
     * The model is serialized by the converter of the Retrofit instance; a null model makes
     * Retrofit throw when the call is built, since a body may not be null.
     */
    @POST("api/getToken")
    Call<TokenResponse> getToken(@Body GetTokenModel model);

    /**
     * The whole map becomes one serialized body, so its keys must match the server's field names
     * exactly; the same holds for every HashMap body below.
     */
    @POST("api/getAppConfiguration")
    Call<ConfigDataSync> getAppConfiguration(@Body HashMap<String, Object> params);

    /**
     * A null id makes Retrofit leave the SubscriberProductID parameter out of the URL instead of
     * sending an empty value.
     */
    @GET("api/getUDI")
    Call<SocketDataSync> getUDI(@Query("SubscriberProductID") String subscriberProductId);

    /**
     * Takes no input: the request is the bare GET to this path.
     */
    @GET("api/bypassScanner")
    Call<SocketDataSync> bypassScanner();

    /**
     * Typed body, unlike the map-based posts that follow.
     */
    @POST("api/verifyStore")
    Call<SocketDataSync> verifyStore(@Body StoreVerifyModel model);

    @POST("api/checkRefCode")
    Call<SocketDataSync> checkRefCode(@Body HashMap<String, Object> params);

    @POST("api/checkTradability")
    Call<SocketDataSync> checkTradability(@Body HashMap<String, Object> params);

    /**
     * Shares its path with the GET overload below; Java picks one by argument type, the server by
     * HTTP method.
     */
    @POST("api/makeModelList")
    Call<SocketDataSync> makeModelList(@Body HashMap<String, Object> params);

    /**
     * A null token drops the DeviceToken parameter from the URL.
     */
    @GET("api/makeModelList")
    Call<SocketDataSync> makeModelList(@Query("DeviceToken") String deviceToken);

    @POST("api/modelList")
    Call<SocketDataSync> modelList(@Body HashMap<String, Object> params);

    @POST("api/storageList")
    Call<SocketDataSync> storageList(@Body HashMap<String, Object> params);

    @POST("api/addToTradeble")
    Call<SocketDataSync> addToTradeble(@Body HashMap<String, Object> params);

    @POST("api/getPaymentShippingModes")
    Call<SocketDataSync> getPaymentShippingModes(@Body HashMap<String, Object> params);

    /**
     * Every named part is converted on its own by the Retrofit converter and sent as a separate
     * form part. Null String parts are left out, while the int, float and boolean parts are always
     * sent, so CustomerID, PaymentMode and LogisticChoiceID go as whatever number the caller
     * passes. The images array is added element by element, each part carrying its own name, and a
     * null array adds none. Declarations is one part holding the whole converted map.
     */
    @Multipart
    @POST("api/submitInfo")
    Call<SocketDataSync> submitInfo(@Part("QuotedPrice") String quotedPrice,
                                    @Part("ExtraPriseValue") float extraPriseValue,
                                    @Part("QrCodeID") String qrCodeId,
                                    @Part("UniqueID") String uniqueId,
                                    @Part("OrderID") String orderId,
                                    @Part("UDI") String udi,
                                    @Part("FirstName") String firstName,
                                    @Part("MiddleName") String middleName,
                                    @Part("LastName") String lastName,
                                    @Part("CustomerID") int customerId,
                                    @Part("EmailID") String email,
                                    @Part("ContactNumber") String contactNumber,
                                    @Part("Address1") String address1,
                                    @Part("PercentageDeduction") String percentageDeduction,
                                    @Part("Address2") String address2,
                                    @Part("Address3") String address3,
                                    @Part("PostCode") String postCode,
                                    @Part("City") String city,
                                    @Part("IdentityTypeID") int identityTypeId,
                                    @Part("McheckInformationID") String mcheckInformationId,
                                    @Part("Price") String price,
                                    @Part("SerialNo") String serialNo,
                                    @Part("IMEI") String imei,
                                    @Part("IsManualIMEI") boolean isManualImei,
                                    @Part("FailTestId") String failTestId,
                                    @Part("PassTestId") String passTestId,
                                    @Part("UserID") String userId,
                                    @Part("StoreID") String storeId,
                                    @Part("EnterprisePartnerID") String enterprisePartnerId,
                                    @Part("SKUID") String skuId,
                                    @Part("CatalogPartnerPricingID") String catalogPartnerPricingId,
                                    @Part("LocationID") String locationId,
                                    @Part MultipartBody.Part[] images,
                                    @Part("MMR_4") String mmr4,
                                    @Part("MarketName") String marketName,
                                    @Part("MMR_6") String mmr6,
                                    @Part("DevicePrice") String devicePrice,
                                    @Part("TradeInValidityDays") String tradeInValidityDays,
                                    @Part("QuoteExpireDays") String quoteExpireDays,
                                    @Part("Declarations") HashMap<String, ArrayList<DeclarationTest>> declarations,
                                    @Part("StoreType") String storeType,
                                    @Part("PaymentMode") int paymentMode,
                                    @Part("RefrenceCode") String refrenceCode,
                                    @Part("CustomNote") String customNote,
                                    @Part("CustomerAccountNumber") String customerAccountNumber,
                                    @Part("CustomerSortCode") String customerSortCode,
                                    @Part("BankName") String bankName,
                                    @Part("CurrencySymbol") String currencySymbol,
                                    @Part("StateCode") String stateCode,
                                    @Part("Pay_EmailAddress") String payEmailAddress,
                                    @Part("Pay_Name") String payName,
                                    @Part("Pay_Address") String payAddress,
                                    @Part("Pay_MobileNumber") String payMobileNumber,
                                    @Part("Recycle") boolean recycle,
                                    @Part("LogisticChoiceKey") String logisticChoiceKey,
                                    @Part("LogisticChoiceID") int logisticChoiceId);

    /**
     * Same multipart rules as submitInfo: each image part carries its own name, and a null UDI is
     * left out.
     */
    @Multipart
    @POST("api/submitCaptureDeviceCondition")
    Call<SocketDataSync> submitCaptureDeviceCondition(@Part MultipartBody.Part[] images,
                                                      @Part("UDI") String udi);

    /**
     * reCAPTCHA siteverify; the map holds the form fields "secret" and "response".
     */
    @FormUrlEncoded
    @POST("recaptcha/api/siteverify")
    Call<RecaptchaVerifyResponse> verifyResponse(@FieldMap Map<String, String> params);

    /**
     * No input; the language list comes back in the shared reply type.
     */
    @GET("api/getLanguageList")
    Call<SocketDataSync> getLanguageList();

    /**
     * The code travels as the LanguageCode query parameter; the reply is parsed into the same type
     * as the configuration fetch.
     */
    @GET("api/fetchTranslations")
    Call<ConfigDataSync> fetchTranslations(@Query("LanguageCode") String languageCode);

    @POST("api/getStoreDetail")
    Call<SocketDataSync> getStoreDetail(@Body HashMap<String, Object> params);

    /**
     * The only call whose reply is parsed into DiagonsticSyncModel.
     */
    @POST("api/getDiagnosticList")
    Call<DiagonsticSyncModel> getDiagnosticList(@Body HashMap<String, Object> params);

    @POST("api/saveDeviceInfo")
    Call<SocketDataSync> saveDeviceInfo(@Body HashMap<String, Object> params);

    @POST("api/syncResults")
    Call<SocketDataSync> syncResults(@Body HashMap<String, Object> params);

    @POST("api/getCustomerDetail")
    Call<SocketDataSync> getCustomerDetail(@Body HashMap<String, Object> params);

    @GET("api/getDocumentsType")
    Call<SocketDataSync> getDocumentsType();

    /**
     * ApiRequest.logApiError posts here with MethodName, RequestBody, ExceptionDetail and a local
     * timestamp in yyyy-MM-dd HH:mm:ss; exceptions while building or enqueueing this call are
     * caught there.
     */
    @POST("api/logError")
    Call<SocketDataSync> logError(@Body HashMap<String, Object> params);
}
