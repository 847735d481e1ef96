/*
 * Declares the app's server API as a Retrofit interface: each abstract member maps one endpoint,
 * by HTTP method and relative path, to an RxJava 2 Observable of a BaseResponse that wraps the
 * decoded model. Callers get an implementation only through create() in the companion. It builds
 * an OkHttp client with 60-second timeouts and an interceptor that adds the stored auth token,
 * then hands that client to Retrofit with the RxJava 2 call adapter and a lenient Gson converter.
 * Path arguments fill the braces in each route, and @Body maps are sent as a JSON object. Nothing
 * goes out until an Observable is subscribed, and each subscription sends its own request.
 */
package com.torvitia.communication.data.network

import com.google.gson.GsonBuilder
import com.torvitia.communication.RxpApp
import com.torvitia.communication.data.model.BankInfoData
import com.torvitia.communication.data.model.BankListInfoData
import com.torvitia.communication.data.model.BannerListData
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.BlockServiceData
import com.torvitia.communication.data.model.ChargesData
import com.torvitia.communication.data.model.CircleData
import com.torvitia.communication.data.model.CommissionData
import com.torvitia.communication.data.model.CommissionInData
import com.torvitia.communication.data.model.ComplainStatusData
import com.torvitia.communication.data.model.CountryData
import com.torvitia.communication.data.model.CreditReportData
import com.torvitia.communication.data.model.DMRChargeData
import com.torvitia.communication.data.model.DMRGatewaySettingsData
import com.torvitia.communication.data.model.DailyReportData
import com.torvitia.communication.data.model.DashboardData
import com.torvitia.communication.data.model.DashboardGatewayData
import com.torvitia.communication.data.model.DebitReportData
import com.torvitia.communication.data.model.GatewayLogicData
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.data.model.GeneralPersonalCommiData
import com.torvitia.communication.data.model.LoginHistoryData
import com.torvitia.communication.data.model.MoneyRegistrationData
import com.torvitia.communication.data.model.MoneyTransferValidate
import com.torvitia.communication.data.model.MyCommissionData
import com.torvitia.communication.data.model.MyCommissionPackageData
import com.torvitia.communication.data.model.ParentTypeData
import com.torvitia.communication.data.model.PaymentReportData
import com.torvitia.communication.data.model.PendingByGateway
import com.torvitia.communication.data.model.PendingComplaintData
import com.torvitia.communication.data.model.PendingRechargeData
import com.torvitia.communication.data.model.RechargeByMobile
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.RechargeTypeSettingsData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.ServiceParamData
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.data.model.StatementRechargeData
import com.torvitia.communication.data.model.SupportData
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.data.model.TopupRequestData
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.data.model.TransferData
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.data.prefs.AppPreferencesHelper

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RequestInterface {

    /**
     * With a plain body type rather than Response<>, a non-2xx status reaches the subscriber as an
     * HttpException through onError, not as a BaseResponse. The same holds for every member below.
     */
    @GET("RechargeType")
    fun rechargeType(): Observable<BaseResponse<ArrayList<RechargeTypeData>>>

    @GET("Service")
    fun service(): Observable<BaseResponse<ArrayList<ServiceData>>>

    /**
     * The Int is written into the path as its decimal text, so 7 requests
     * ServiceAdditionalParameter/7. Unlike most lookups here, this one returns a single object,
     * not a list.
     */
    @GET("ServiceAdditionalParameter/{serviceTypeId}")
    fun serviceAdditionalParameter(@Path("serviceTypeId") serviceTypeId: Int): Observable<BaseResponse<ServiceParamData>>

    /**
     * The use-site target puts GET on the generated getter getAllGatewayName(). Each read of the
     * property returns a new, unsent Observable.
     */
    @get:GET("GetAllGatewayName")
    val allGatewayName: Observable<BaseResponse<ArrayList<GatewaySettingsData>>>

    /**
     * BankDetail is also the path of BankDetail (POST), BankDetailUpdate (PUT) and
     * BankDetailDelete (DELETE). Only the verb tells the four apart.
     */
    @GET("BankDetail")
    fun BankListInfo(): Observable<BaseResponse<ArrayList<BankListInfoData>>>

    @GET("DMRGatewaySettingList")
    fun DMRGatewaySettingList(): Observable<BaseResponse<ArrayList<DMRGatewaySettingsData>>>

    @GET("GatewayLogic")
    fun gatewayLogic(): Observable<BaseResponse<ArrayList<GatewayLogicData>>>

    // Dashboard GetService
    @GET("TodayRechargeInfoDashboard/{userId}/{roleId}")
    fun todayRechargeInfoDashboard(@Path("userId") userId: Int, @Path("roleId") roleId: Int): Observable<BaseResponse<DashboardData>>

    //    Dashboard GetService
    @GET("APIBalance")
    fun APIBalance(): Observable<BaseResponse<ArrayList<DashboardGatewayData>>>

    // User List Service
    @GET("UsersByType/{id}")
    fun usersByType(@Path("id") id: Int): Observable<BaseResponse<ArrayList<UserTypeData>>>


    //    Transaction Service
    @GET("TOPTodayRechargeDetail/{UserId}/{RoleId}")
    fun topTodayRechargeDetail(@Path("UserId") userId: Int, @Path("RoleId") roleId: Int): Observable<BaseResponse<ArrayList<TransactionData>>>


    /**
     * String path values are URL-encoded by Retrofit, so a slash inside id is sent as %2F and
     * stays one segment.
     */
    @GET("TopupRequestPending/{id}")
    fun TopupRequestPending(@Path("id") id: String): Observable<BaseResponse<ArrayList<TopupRequestData>>>

    // Approve The Topup
    @PUT("TopupRequestApprove/{paymentrequestid}")
    fun TopupRequestApprove(@Path("paymentrequestid") paymentrequestid: String, @Body map: HashMap<String, String>): Observable<BaseResponse<Boolean>>

    // Rejected The Topup
    @PUT("TopupRequestReject/{rejectrequestid}")
    fun TopupRequestReject(@Path("rejectrequestid") rejectrequestid: String, @Body map: HashMap<String, String>): Observable<BaseResponse<Boolean>>


    /**
     * The URL order is id then userId, matching the parameter order. Swapping the arguments yields
     * a different route with no compile error, since both are Int.
     */
    @GET("ChildUserByParentId/{id}/{userId}")
    fun ChildUserByParentId(@Path("id") id: Int, @Path("userId") userId: Int): Observable<BaseResponse<ArrayList<UserTypeData>>>

    // Pending Resolv Recharge
    @GET("AllPendingRechargeForAdmin/{userId}/{roleId}")
    fun allPendingRechargeForAdmin(@Path("userId") userId: Int, @Path("roleId") roleId: Int): Observable<BaseResponse<ArrayList<PendingRechargeData>>>

    /**
     * Shares the StatementRechargeData result type with CrDrDetailbyRechargeId further down.
     */
    @GET("RechargeDetailbyRechargeId/{id}")
    fun RechargeDetailbyRechargeId(@Path("id") id: String): Observable<BaseResponse<StatementRechargeData>>

    // Resolve The Recharge in Dealers
    @POST("UpdateRechargeStatus")
    fun updateRechargeStatus(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>


    //    *************Block Service********
    @DELETE("BlockService/{id}")
    fun delBlockService(@Path("id") id: Int): Observable<BaseResponse<BlockServiceData>>

    /**
     * The property getter is getBlockService(), so it does not clash with the blockService(map)
     * function on the same path. GET reads the list and POST adds an entry.
     */
    @get:GET("BlockService")
    val blockService: Observable<BaseResponse<ArrayList<BlockServiceData>>>

    /**
     * The map becomes one flat JSON object of string values. Every key the server reads must be
     * put in by the caller, because nothing here adds any.
     */
    @POST("BlockService")
    fun blockService(@Body map: HashMap<String, String>): Observable<BaseResponse<BlockServiceData>>

    //    ***************Banner List***********
    @get:GET("BannerDetail")
    val bannerDetail: Observable<BaseResponse<ArrayList<BannerListData>>>

    /**
     * Two path values are needed. A String record id and an Int login id give, for example,
     * BankDetail/abc/12.
     */
    @DELETE("BankDetail/{id}/{loginId}")
    fun BankDetailDelete(@Path("id") id: String, @Path("loginId") loginId: Int): Observable<BaseResponse<TransferData>>

    //    **********login service****************
    @POST("Authentication/PostLogin")
    fun login(@Body data: HashMap<String, String>): Observable<BaseResponse<UserData>>


    /**
     * Posts under the Authentication prefix like login. Both pass through the same interceptor, so
     * a token header is added even before any login.
     */
    @POST("Authentication/ResetPassword")
    fun resetPassword(@Body data: HashMap<String, String>): Observable<BaseResponse<String>>

    // Forget Password
    @POST("Authentication/ForgotPassword")
    fun forgotPassword(@Body data: HashMap<String, String>): Observable<BaseResponse<String>>

    /**
     * Takes no user id. On the client side, the only per-user value on this request is the
     * Authorization header added in create().
     */
    @GET("Authentication/LoginHistory")
    fun loginHistory(): Observable<BaseResponse<ArrayList<LoginHistoryData>>>

    //    ***************Today Recharge Detatl*********
    @GET("TodayRechargeDetail/{userId}/{roleId}")
    fun todayRechargeDetail(@Path("userId") userId: Int, @Path("roleId") roleId: Int): Observable<BaseResponse<ArrayList<TodayData>>>

    /**
     * With Any values, Gson serializes each entry by its runtime type: an Int goes out as a JSON
     * number and a String as a quoted string. Callers must put in the type the server expects.
     */
    @POST("ReChargeSearch")
    fun reChargeSearch(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<TodayData>>>

    /* ****************Payment Report*******************/
    // In,Out ,InOut
    @POST("RechargeProcess")
    fun rechargeProcess(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<String>>>

    /**
     * MyDownLine and MyTopUp post the same kind of map and both decode into PaymentReportData.
     */
    @POST("MyDownLine")
    fun myDownLine(@Body data: HashMap<String, Any>): Observable<BaseResponse<ArrayList<PaymentReportData>>>

    /**
     * Same result type as myDownLine, so one list adapter can show either.
     */
    @POST("MyTopUp")
    fun myTopUp(@Body data: HashMap<String, Any>): Observable<BaseResponse<ArrayList<PaymentReportData>>>

    /****************User Wallet Revert*************************/
    @POST("UserWalletTransfer")
    fun userWalletTransfer(@Body data: HashMap<String, String>): Observable<BaseResponse<String>>

    /**
     * Uses a string-valued body like userWalletTransfer. Amounts must therefore be formatted as
     * text by the caller.
     */
    @POST("UserWalletRevert")
    fun userWalletRevert(@Body data: HashMap<String, String>): Observable<BaseResponse<String>>


    /**********************DailyReport,Statement,Credit,Debit****************************/

    //     dailyReport
    @POST("DailyReport")
    fun dailyReport(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<DailyReportData>>>

    /**
     * The path is lowercase and is sent exactly as written, unlike the capitalised routes around
     * it. Rows decode into DebitReportData, the same type as debit().
     */
    @POST("statement")
    fun statement(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<DebitReportData>>>

    //    Debit Detail
    @POST("Debit")
    fun debit(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<DebitReportData>>>

    //    Credit Detail
    @POST("Credit")
    fun credit(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<CreditReportData>>>


    /****************************ALL Recharge**************************/
    @POST("AllRechargeComInOut")
    fun allRechargeComInOut(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<CommissionInData>>>

    /**
     * Three path values are filled in order. A mobile number of 9876543210 with ids 3 and 1
     * requests AllRechargeByMobileNo/9876543210/3/1.
     */
    @GET("AllRechargeByMobileNo/{mNo}/{id}/{rId}")
    fun allRechargeByMobileNo(@Path("mNo") mNo: String, @Path("id") id: Int, @Path("rId") rId: Int): Observable<BaseResponse<ArrayList<RechargeByMobile>>>


    /****************ALL Recharge Total*******************/
    @POST("AllRechargeTotal")
    fun allRechargeTotal(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<ServiceWiseSalesData>>>


    /******************************Select Services*************/

    @GET("ServiceByType/{serviceTypeId}")
    fun serviceByType(@Path("serviceTypeId") serviceTypeId: Int): Observable<BaseResponse<ArrayList<ServiceData>>>


    /******************************Circle detail*******************/
    @GET("Circle")
    fun circle(): Observable<BaseResponse<ArrayList<CircleData>>>


    /*******************************Support Detail************************/
    @get:GET("SupportDetail")
    val supportInfo: Observable<BaseResponse<SupportData>>

    /**
     * Sends the same GET to the same path, with the same result type, as the supportInfo property
     * above. Either can be used.
     */
    @GET("SupportDetail")
    fun SupportDetail(): Observable<BaseResponse<SupportData>>

    /*******************************Complaint Related Api's************************/

    @GET("RechargeTicketPendingList")
    fun rechargeTicketPendingList(): Observable<BaseResponse<ArrayList<PendingComplaintData>>>

    /**
     * Unlike rechargeTicketPendingList, this posts a filter map and returns the same
     * PendingComplaintData rows.
     */
    @POST("RechargeTicketList")
    fun rechargeTicketList(@Body map: HashMap<String, String>): Observable<BaseResponse<ArrayList<PendingComplaintData>>>

    /**
     * Returns only a string payload rather than the created ticket.
     */
    @POST("RechargeTicket")
    fun rechargeTicket(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>

    /**
     * Uses an Any-valued body, so numeric filters keep their JSON number type, and decodes into
     * ComplainStatusData rather than PendingComplaintData.
     */
    @POST("RechargeTicketListForDealer")
    fun rechargeTicketListForDealer(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<ComplainStatusData>>>

    /*******************************Commission Related Api's************************/

    // Personal Commission
    @GET("PersonalCommission/1")
    fun personalCommission(): Observable<BaseResponse<ArrayList<GeneralPersonalCommiData>>>

    /**
     * Overload choice by arguments: none gives GET PersonalCommission/1 (a fixed segment), one
     * String gives DELETE, a String with a map gives PUT, and only a map gives POST.
     */
    @DELETE("PersonalCommission/{id}")
    fun personalCommission(@Path("id") id: String): Observable<BaseResponse<GeneralPersonalCommiData>>

    @PUT("PersonalCommission/{id}")
    fun personalCommission(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<GeneralPersonalCommiData>>

    /**
     * Creates an entry and returns it as one GeneralPersonalCommiData, not a list.
     */
    @POST("PersonalCommission")
    fun personalCommission(@Body map: HashMap<String, String>): Observable<BaseResponse<GeneralPersonalCommiData>>

    // General Commission
    @GET("GeneralCommission/1")
    fun generalCommission(): Observable<BaseResponse<ArrayList<GeneralPersonalCommiData>>>

    /**
     * Same four-way overload scheme as personalCommission. The GET also carries the fixed segment
     * 1.
     */
    @DELETE("GeneralCommission/{id}")
    fun generalCommission(@Path("id") id: String): Observable<BaseResponse<GeneralPersonalCommiData>>

    /**
     * The String id is URL-encoded into the path before the map body is serialized.
     */
    @PUT("GeneralCommission/{id}")
    fun generalCommission(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<GeneralPersonalCommiData>>

    /**
     * Posts to the bare collection path with no id segment.
     */
    @POST("GeneralCommission")
    fun generalCommission(@Body map: HashMap<String, String>): Observable<BaseResponse<GeneralPersonalCommiData>>

    // Surcharge
    @GET("SurchargeSetting")
    fun surchargeSetting(): Observable<BaseResponse<ArrayList<CommissionData>>>

    /**
     * Unlike the commission routes, the list GET for this resource has no fixed segment. Delete,
     * update and add still follow the same overload scheme.
     */
    @DELETE("SurchargeSetting/{id}")
    fun surchargeSetting(@Path("id") id: String): Observable<BaseResponse<CommissionData>>

    /**
     * Updates the entry and decodes the reply into one CommissionData.
     */
    @PUT("SurchargeSetting/{id}")
    fun surchargeSetting(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<CommissionData>>

    /**
     * The created entry comes back as one CommissionData.
     */
    @POST("SurchargeSetting")
    fun surchargeSetting(@Body map: HashMap<String, String>): Observable<BaseResponse<CommissionData>>

    // Incentive Setting
    @GET("IncentiveSetting")
    fun incentiveSetting(): Observable<BaseResponse<ArrayList<CommissionData>>>

    /**
     * IncentiveSetting shares CommissionData with SurchargeSetting, so screens can reuse one model
     * for both.
     */
    @DELETE("IncentiveSetting/{id}")
    fun incentiveSetting(@Path("id") id: String): Observable<BaseResponse<CommissionData>>

    /**
     * Same shape as the surcharge update: id in the path, string map in the body.
     */
    @PUT("IncentiveSetting/{id}")
    fun incentiveSetting(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<CommissionData>>

    /**
     * Posts to the bare collection path.
     */
    @POST("IncentiveSetting")
    fun incentiveSetting(@Body map: HashMap<String, String>): Observable<BaseResponse<CommissionData>>


    /**
     * Takes an Int user id, while SlabMyCommission takes the same id for a package-based view.
     */
    @GET("MyCommission/{userId}")
    fun myCommission(@Path("userId") userId: Int): Observable<BaseResponse<ArrayList<MyCommissionData>>>

    /*******************************Bill Fetch************************/

    @POST("FetchBill")
    fun fetchBill(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<String>>>

    // Update The Support Info
    @PUT("SupportDetail/{id}")
    fun updateSupportDetail(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<SupportData>>

    //    Add Support Mobile No And Email Id
    @POST("SupportDetail")
    fun addSupportDetail(@Body map: HashMap<String, String>): Observable<BaseResponse<SupportData>>

    /**
     * Returns one ChargesData object, not a list.
     */
    @POST("TransactionCharges")
    fun TransactionCharges(@Body map: HashMap<String, String>): Observable<BaseResponse<ChargesData>>


    /**
     * Adds a bank record. The reply is decoded as TransferData, the same type as the update and
     * delete calls.
     */
    @POST("BankDetail")
    fun BankDetail(@Body map: HashMap<String, String>): Observable<BaseResponse<TransferData>>


    /**
     * The id goes into the path while the changed fields travel in the body.
     */
    @PUT("BankDetail/{id}")
    fun BankDetailUpdate(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<TransferData>>


    /**
     * Uses an Any-valued body, so paging or date values keep their JSON types.
     */
    @POST("ChildTopupRequest")
    fun ChildTopupRequest(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<TopupRequestData>>>


    /********************** Recharge Status****************/
    // Send Topup
    @POST("TopupRequest")
    fun sendTopupRequest(@Body map: HashMap<String, String>): Observable<BaseResponse<TopupRequestData>>

    //    MyTopList
    @POST("myTopupRequest")
    fun myTopupRequest(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<TopupRequestData>>>

    /**
     * Capital G keeps this distinct from the gatewaySetting overloads below. Kotlin names are
     * case-sensitive, though all of them hit the GatewaySetting path.
     */
    @GET("GatewaySetting")
    fun GatewaySetting(): Observable<BaseResponse<ArrayList<GatewaySettingsData>>>


    //    dmr-recharge
    @POST("DMRSearch")
    fun DMRSearch(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<TodayData>>>

    /**
     * This and BankDetailByParentId both fill a path value named UserId and decode into
     * ParentTypeData. Only the route segment differs.
     */
    @GET("BankDetailByUserId/{UserId}")
    fun BankDetailByUserId(@Path("UserId") userId: Int): Observable<BaseResponse<ArrayList<ParentTypeData>>>


    /**
     * Same shape as BankDetailByUserId, under a different route.
     */
    @GET("BankDetailByParentId/{UserId}")
    fun BankDetailByParentId(@Path("UserId") userId: Int): Observable<BaseResponse<ArrayList<ParentTypeData>>>

    /**
     * Returns TypeUser rows, a different model from the UserTypeData rows of usersByType.
     */
    @GET("UserType")
    fun userType(): Observable<BaseResponse<ArrayList<TypeUser>>>

    /**
     * Country, State and City all decode into CountryData, so one adapter can list any level.
     */
    @GET("Country")
    fun country(): Observable<BaseResponse<ArrayList<CountryData>>>

    /**
     * The Int id becomes the single path segment after State.
     */
    @GET("State/{id}")
    fun state(@Path("id") id: Int): Observable<BaseResponse<ArrayList<CountryData>>>

    /**
     * Same pattern as state(), under the City route.
     */
    @GET("City/{id}")
    fun city(@Path("id") id: Int): Observable<BaseResponse<ArrayList<CountryData>>>


    /**
     * POST to Users and PUT to users/{userId} differ in the case of the path. Each is sent as
     * written.
     */
    @POST("Users")
    fun users(@Body map: HashMap<String, String>): Observable<BaseResponse<UserTypeData>>

    /**
     * Body first and path second is valid for Retrofit. The reply here is UserDetailData, while
     * the POST above returns UserTypeData.
     */
    @PUT("users/{userId}")
    fun users(@Body map: HashMap<String, String>, @Path("userId") userId: Int): Observable<BaseResponse<UserDetailData>>


    /**
     * Fetches one full user record by Int id.
     */
    @GET("UserDetailById/{userId}")
    fun userDetailById(@Path("userId") userId: Int): Observable<BaseResponse<UserDetailData>>

    /**
     * This route takes a String id, while ChildUserByParentId takes Ints.
     */
    @GET("UserByParentId/{id}")
    fun userByParentId(@Path("id") id: String): Observable<BaseResponse<ArrayList<UserTypeData>>>

    /**
     * Same result type as userByParentId, from a separate admin route.
     */
    @GET("UserByParentIdInAdmin/{id}")
    fun userByParentIdInAdmin(@Path("id") id: String): Observable<BaseResponse<ArrayList<UserTypeData>>>

    /**
     * The Kotlin name differs from the route name. Search by route when tracing server behaviour.
     */
    @PUT("UpdateUsersByAdmin/{id}")
    fun updateMDSUser(@Path("id") id: String, @Body data: HashMap<String, String>): Observable<BaseResponse<String>>

    /**
     * DELETE on Users/{id}, the same collection that the POST users() call adds to.
     */
    @DELETE("Users/{id}")
    fun deleteMDSUser(@Path("id") id: String): Observable<BaseResponse<String>>

    /**
     * Shares StatementRechargeData with RechargeDetailbyRechargeId.
     */
    @GET("CrDrDetailbyRechargeId/{id}")
    fun CrDrDetailbyRechargeId(@Path("id") id: String): Observable<BaseResponse<StatementRechargeData>>

    /**
     * This lookup and the next four all post a string map and get back only a string payload. Any
     * structure inside it must be parsed by the caller.
     */
    @POST("DTHoperatorCheck")
    fun DTHoperatorCheck(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>


    /**
     * Same string-in, string-out shape as DTHoperatorCheck.
     */
    @POST("MobileROFFERcheck")
    fun mobileROFFERcheck(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>


    /**
     * Same string-in, string-out shape as DTHoperatorCheck.
     */
    @POST("MobileSimpalcheck")
    fun mobileSimpalcheck(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>


    /**
     * Same string-in, string-out shape as DTHoperatorCheck.
     */
    @POST("PrepaidoperatorCheck")
    fun PrepaidoperatorCheck(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>


    /**
     * Same string-in, string-out shape as DTHoperatorCheck.
     */
    @POST("Dthinfocheck")
    fun dthinfocheck(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>


    @GET("SlabMyCommission/{userId}")
    fun SlabMyCommission(@Path(value = "userId") userId: Int): Observable<BaseResponse<ArrayList<MyCommissionPackageData>>>

    //    dmr-charge
    @GET("DMRChargeSetting")
    fun dmrChargeSetting(): Observable<BaseResponse<ArrayList<DMRChargeData>>>

    /**
     * Follows the four-way overload scheme. Here the PUT is declared before the DELETE, which does
     * not affect dispatch.
     */
    @PUT("DMRChargeSetting/{id}")
    fun dmrChargeSetting(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<DMRChargeData>>

    /**
     * One String argument selects this DELETE.
     */
    @DELETE("DMRChargeSetting/{id}")
    fun dmrChargeSetting(@Path("id") id: String): Observable<BaseResponse<DMRChargeData>>

    /**
     * A map alone selects this POST to the bare path.
     */
    @POST("DMRChargeSetting")
    fun dmrChargeSetting(@Body map: HashMap<String, String>): Observable<BaseResponse<DMRChargeData>>


    /**
     * A map alone selects POST. The reply is one GatewaySettingsData.
     */
    @POST("GatewaySetting")
    fun gatewaySetting(@Body data: HashMap<String, String>): Observable<BaseResponse<GatewaySettingsData>>

    /**
     * One String argument selects DELETE.
     */
    @DELETE("GatewaySetting/{id}")
    fun gatewaySetting(@Path("id") id: String): Observable<BaseResponse<GatewaySettingsData>>

    /**
     * A String and a map select PUT.
     */
    @PUT("GatewaySetting/{id}")
    fun gatewaySetting(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<GatewaySettingsData>>

    // get gatewaydetail
    @GET("GatewaySettingdetail/{id}")
    fun gatewaySettingdetail(@Path("id") id: String): Observable<BaseResponse<GatewaySettingsData>>


    /**
     * Returns the same GatewaySettingsData list type as the allGatewayName property, filtered by
     * the id in the path.
     */
    @GET("GetAllGatewayNameByLogic/{id}")
    fun getAllGatewayNameByLogic(@Path("id") id: String): Observable<BaseResponse<ArrayList<GatewaySettingsData>>>

    /**
     * The four rechargeGateway overloads decode into different types. GET gives a list of
     * RechargeTypeSettingsData, POST gives GatewaySettingsData, DELETE gives a String and PUT
     * gives RechargeTypeSettingsData.
     */
    @GET("RechargeGateway")
    fun rechargeGateway(): Observable<BaseResponse<ArrayList<RechargeTypeSettingsData>>>

    /**
     * Note that the POST reply is GatewaySettingsData, not RechargeTypeSettingsData.
     */
    @POST("RechargeGateway")
    fun rechargeGateway(@Body data: HashMap<String, String>): Observable<BaseResponse<GatewaySettingsData>>

    /**
     * The DELETE reply is only a string payload.
     */
    @DELETE("RechargeGateway/{id}")
    fun rechargeGateway(@Path("id") id: String): Observable<BaseResponse<String>>

    /**
     * The PUT reply comes back as one RechargeTypeSettingsData.
     */
    @PUT("RechargeGateway/{id}")
    fun rechargeGateway(@Path("id") id: String, @Body map: HashMap<String, String>): Observable<BaseResponse<RechargeTypeSettingsData>>

    /**
     * Sends a string-valued map, so the amount is sent as text.
     */
    @POST("AddAdminWallet")
    fun addAdminWallet(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>

    /*Pending Count */
    @GET("PendingCountByGatewayName")
    fun pendingCountByGatewayName(): Observable<BaseResponse<ArrayList<PendingByGateway>>>

    /*Servicewise Recharge Total*/
    @POST("ServicewiseRechargeTotal")
    fun servicewiseRechargeTotal(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<ServiceWiseSalesData>>>

    /*TotalRechargeDetailBYGateway*/
    @POST("TotalRechargeDetailBYGateway")
    fun totalRechargeDetailBYGateway(@Body map: HashMap<String, Any>): Observable<BaseResponse<ArrayList<ServiceWiseSalesData>>>

    //    start DMR API


    @GET("DMRChannel1GetCustomer/{mobileno}")
    fun DMRChannel1GetCustomer(@Path("mobileno") mobileno: String): Observable<BaseResponse<MoneyTransferValidate>>

    /**
     * The DMRChannel1 routes form one flow: get or add a customer, validate the OTP, list or add
     * beneficiaries, then send money and poll its status. The order is enforced only by the server
     * and the callers.
     */
    @POST("DMRChannel1ADDCustomer")
    fun DMRChannel1ADDCustomer(@Body map: HashMap<String, String>): Observable<BaseResponse<MoneyRegistrationData>>

    /**
     * Posts the OTP with its identifiers as strings and decodes the reply into TransferData.
     */
    @POST("DMRChannel1ValidateDeleteBeneficiaryOTP")
    fun DMRChannel1ValidateDeleteBeneficiaryOTP(@Body map: HashMap<String, String>): Observable<BaseResponse<TransferData>>

    /**
     * Shares MoneyRegistrationData with the add-customer and resend calls.
     */
    @POST("DMRChannel1ValidateCustomerOTP")
    fun DMRChannel1ValidateCustomerOTP(@Body map: HashMap<String, String>): Observable<BaseResponse<MoneyRegistrationData>>

    /**
     * Sends the transfer request and decodes the outcome into TransferData, the same type the
     * status query returns.
     */
    @POST("DMRChannel1SendMoney")
    fun DMRChannel1SendMoney(@Body map: HashMap<String, String>): Observable<BaseResponse<TransferData>>

    /**
     * The mobile number is URL-encoded into the path. A plus sign or space in it is therefore
     * escaped, not sent raw.
     */
    @GET("DMRChannel1ResendAddCustomerOTP/{mobileno}")
    fun DMRChannel1ResendAddCustomerOTP(@Path("mobileno") mobileno: String): Observable<BaseResponse<MoneyRegistrationData>>

    /**
     * The only DMR call with an Any-valued body, so numeric fields keep their JSON number type.
     */
    @POST("DMRChannel1GetTransactionStatus")
    fun DMRChannel1GetTransactionStatus(@Body map: HashMap<String, Any>): Observable<BaseResponse<TransferData>>

    /**
     * Returns one BankInfoData wrapper rather than a list, the same type as the bank list call.
     */
    @GET("DMRChannel1GetAllBeneficiary/{mobileno}")
    fun DMRChannel1GetAllBeneficiary(@Path("mobileno") mobileno: String): Observable<BaseResponse<BankInfoData>>

    /**
     * Takes no arguments and decodes into the same BankInfoData as the beneficiary list.
     */
    @GET("DMRChannel1GetBankList")
    fun DMRChannel1GetBankList(): Observable<BaseResponse<BankInfoData>>

    /**
     * Shares MoneyRegistrationData with the add-beneficiary call.
     */
    @POST("DMRChannel1BeneficiaryAccountVerify")
    fun DMRChannel1BeneficiaryAccountVerify(@Body map: HashMap<String, String>): Observable<BaseResponse<MoneyRegistrationData>>

    /**
     * Posts the beneficiary fields as strings.
     */
    @POST("DMRChannel1AddBeneficiary")
    fun DMRChannel1AddBeneficiary(@Body map: HashMap<String, String>): Observable<BaseResponse<MoneyRegistrationData>>

    /**
     * Unlike the OTP check above, the reply is TransferData.
     */
    @POST("DMRChannel1DeleteBeneficiary")
    fun DMRChannel1DeleteBeneficiary(@Body map: HashMap<String, String>): Observable<BaseResponse<TransferData>>




    //    end DMR API


    @POST("Dthplanscheck")
    fun dthplanscheck(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>

    /**
     * Like the other info checks, posts a string map and returns a string payload.
     */
    @POST("GasInfo")
    fun gasInfo(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>

    /**
     * Same string-in, string-out shape as gasInfo.
     */
    @POST("ElectricityInfo")
    fun electricityInfo(@Body map: HashMap<String, String>): Observable<BaseResponse<String>>


    /**
     * Holds only the preference accessor and the factory, with no cached client or service.
     * Whoever calls create() owns the instance it returns.
     */
    companion object {

        // This resolves on each use, not when the companion loads, so the application object must
        // be ready before the first request goes out. The token itself is read again on every
        // request inside the interceptor, so a token saved after create() still applies.
        val pref: AppPreferencesHelper get() = RxpApp.getInstance().appPreferencesHelper

        // Each call builds a new OkHttpClient and Retrofit, each with its own connection pool and
        // thread resources. Callers that share one instance reuse connections across requests.
        fun create(): RequestInterface {
            // Connect, read and write each get 60 seconds. A stalled step beyond that fails the
            // request, which reaches the subscriber through onError.
            val httpClient = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
            // The level must be set before the interceptor handles a request. Raising it to BODY
            // would also write the Authorization header and request bodies to the log.
            val logging = HttpLoggingInterceptor()
            // NONE makes this interceptor pass requests through unchanged.
            logging.level = HttpLoggingInterceptor.Level.NONE
            // OkHttp runs application interceptors in the order they are added, so logging runs
            // first. With Level.NONE nothing about requests or responses is written to the log.
            httpClient.addInterceptor(logging)
                    .addInterceptor { chain ->
                        val request = chain.request()
                        // Every request carries the stored auth token and a JSON content type
                        val request1 = request.newBuilder()
                                .addHeader("Authorization", pref.token)
                                .addHeader("Content-Type", "application/json")
                                .method(request.method(), request.body()).build()
                        // The interceptor returns whatever the rest of the chain returns, without
                        // checking the status. Failure statuses are left to the call adapter.
                        chain.proceed(request1)
                    }

            // Relative paths in every annotation resolve against this base URL. Its trailing slash
            // is required: without it Retrofit rejects the base URL, because the last segment
            // would be replaced. A leading slash on any endpoint path would likewise drop the
            // "api/" segment.
            // The system property rxp.baseUrl points the app at another server (tests, the stand-in)
            val client = Retrofit.Builder().baseUrl(System.getProperty("rxp.baseUrl", "https://api.rechargehub.example/api/"))
                    .client(httpClient.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                    .build()
            // Returns a dynamic proxy. Methods are resolved and cached on first use, and the
            // Observables it makes run on the subscribing thread unless the caller sets a
            // scheduler.
            return client.create(RequestInterface::class.java)
        }
    }

}
