/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface, which presenters reach
 * through RetrofitFactory.apiService(). Each method posts to a path relative to that Retrofit
 * instance's base URL and returns an RxJava Observable of BaseEntity around the payload type.
 * Presenters subscribe with a BaseObserver of the inner type and get that payload in onSuccess.
 * Most methods send form fields, a few send none, and some send multipart parts for file uploads.
 * Endpoints are grouped by path prefix: common, login, home, detail, user_info, agent and pay.
 */
package com.zenverex.redrabbit.net;

import com.xg.xroot.internet.bean.BaseEntity;
import com.zenverex.redrabbit.bean.AreaBean;
import com.zenverex.redrabbit.bean.BalanceBean;
import com.zenverex.redrabbit.bean.BalancePayBean;
import com.zenverex.redrabbit.bean.BaseBean;
import com.zenverex.redrabbit.bean.BeforePayBean;
import com.zenverex.redrabbit.bean.CityBean;
import com.zenverex.redrabbit.bean.CouponBean;
import com.zenverex.redrabbit.bean.DistrictBean;
import com.zenverex.redrabbit.bean.GradeBean;
import com.zenverex.redrabbit.bean.IndexBannerBean;
import com.zenverex.redrabbit.bean.IndexListBean;
import com.zenverex.redrabbit.bean.LoginBean;
import com.zenverex.redrabbit.bean.MajorBean;
import com.zenverex.redrabbit.bean.OrderBean;
import com.zenverex.redrabbit.bean.RechargeWxBean;
import com.zenverex.redrabbit.bean.RechargeZhiBean;
import com.zenverex.redrabbit.bean.RegisterBean;
import com.zenverex.redrabbit.bean.ShareBean;
import com.zenverex.redrabbit.bean.StudentDetailBean;
import com.zenverex.redrabbit.bean.StudentGradeBean;
import com.zenverex.redrabbit.bean.StudentInfoBean;
import com.zenverex.redrabbit.bean.StudentListBean;
import com.zenverex.redrabbit.bean.TeacherBannerBean;
import com.zenverex.redrabbit.bean.TeacherDetailBean;
import com.zenverex.redrabbit.bean.TeacherInfoBean;
import com.zenverex.redrabbit.bean.TeacherListBean;
import com.zenverex.redrabbit.bean.UserCenterBean;
import com.zenverex.redrabbit.bean.WxResultBean;
import com.zenverex.redrabbit.bean.ZhiBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {

    //通用接口----------------------------------------------------
    //地理位置
    @FormUrlEncoded
    @POST("common/location")
    Observable<BaseEntity<CityBean>> location(@Field("citycode") String citycode
    );

    //城市区县lists
    @FormUrlEncoded
    @POST("common/getDistrict")
    Observable<BaseEntity<List<DistrictBean>>> getDistrict(@Field("adcode") String adcode
            , @Field("citycode") String citycode);

    //获取教学方法
    @POST("common/teachingMethod")
    Observable<BaseEntity<List<String>>> teachingMethod();

    //获取教龄列表
    @POST("common/ageList")
    Observable<BaseEntity<List<String>>> getAgeList();

    //获取教授课程列表
    @POST("common/getCourseList")
    Observable<BaseEntity<List<MajorBean>>> getCourseList();

    //获取学生年级
    @POST("common/getGradeList")
    Observable<BaseEntity<List<StudentGradeBean>>> getGradeList();

    //获取地区列表
    @FormUrlEncoded
    @POST("common/getAreaLists")
    Observable<BaseEntity<List<AreaBean>>> getAreaLists(@Field("parent_id")String parentId);

    //发送短信
    @FormUrlEncoded
    @POST("common/sendSms")
    Observable<BaseEntity<BaseBean>> sendSms(@Field("mobile") String mobile, @Field("scene") int scene);
    //获取顶级年级
    @POST("common/getTopGrade")
    Observable<BaseEntity<List<GradeBean>>> getTopGrade();
    //登录接口--------------------------------------------------------
    //登录
    @FormUrlEncoded
    @POST("login/login")
    Observable<BaseEntity<LoginBean>> login(@Field("mobile") String mobile, @Field("pwd") String pwd
    );

    //老师注册
    @FormUrlEncoded
    @POST("login/techReg")
    Observable<BaseEntity<RegisterBean>> registerTeacher(@Field("mobile") String mobile, @Field("code") String code
            , @Field("pwd") String pwd, @Field("username") String username, @Field("gender") int gender
            , @Field("teach_grade") String teach_grade, @Field("teach_course") String teach_course
            , @Field("job") String job, @Field("university") String university, @Field("age") String age
    );

    //学生注册
    @FormUrlEncoded
    @POST("login/studentReg")
    Observable<BaseEntity<RegisterBean>> registerStudent(@Field("mobile") String mobile, @Field("code") String code
            , @Field("pwd") String pwd, @Field("username") String username, @Field("gender") String gender
            , @Field("on_grade") String on_grade, @Field("teach_course") String teach_course
    );

    //老师完善资料
    @Multipart
    @POST("login/techerMore")
    Observable<BaseEntity<BaseBean>> perfectTeacherInfo(@Part("token") RequestBody token, @Part("province") RequestBody province, @Part("city") RequestBody city
                                                        , @Part("district") RequestBody district, @Part("describe") RequestBody describe, @Part("teching_age") RequestBody teching_age
                                                        , @Part("wages") RequestBody wages, @Part("teching_method") RequestBody teching_method
                                                        , @PartMap Map<String, RequestBody> maps
    );

    /**
     * 学生完善资料
     */
    @FormUrlEncoded
    @POST("login/studentMore")
    Observable<BaseEntity<BaseBean>> perfectStudentInfo(@Field("token") String token, @Field("province") String province, @Field("city") String city
            , @Field("district") String district, @Field("wages") String wages, @Field("t_age") String t_age
            , @Field("t_gender") String t_gender, @Field("teching_method") String teching_method
            , @Field("describe") String describe
    );

    //忘记密码
    @FormUrlEncoded
    @POST("login/findPwd")
    Observable<BaseEntity<BaseBean>> forgetPwd(@Field("mobile") String mobile, @Field("code") String code
            , @Field("new_pwd") String new_pwd
    );


    //首页
    //首页banner
    @POST("home/banner")
    Observable<BaseEntity<IndexBannerBean>> getIndexBanner();

    //学生、老师列表
    @FormUrlEncoded
    @POST("home/tAndS")
    Observable<BaseEntity<IndexListBean>> getIndexList(@Field("adcode")String adcode, @Field("citycode") String citycode);

    //查看老师列表
    @FormUrlEncoded
    @POST("home/teacherAll")
    Observable<BaseEntity<List<TeacherListBean>>> teacherAll(@Field("adcode") String adcode, @Field("citycode") String citycode, @Field("district") String district
            , @Field("grade") String grade, @Field("course") String course, @Field("t_method") String t_method
            , @Field("t_gender") String t_gender, @Field("t_age_type") String t_age_type, @Field("wages") String wages
            , @Field("t_status") String t_status, @Field("keyword") String keyword, @Field("page") int page
            , @Field("page_size") int page_size);

    //查看学生列表
    @FormUrlEncoded
    @POST("home/studentAll")
    Observable<BaseEntity<List<StudentListBean>>> studentAll(@Field("adcode") String adcode, @Field("citycode") String citycode, @Field("district") String district
            , @Field("grade") String grade, @Field("course") String course, @Field("t_method") String t_method
            , @Field("wages") String wages, @Field("t_status") String t_status
            , @Field("keyword") String keyword, @Field("page") int page
            , @Field("page_size") int page_size);

    //详情
    //查看老师详情
    @FormUrlEncoded
    @POST("detail/teacherDetail")
    Observable<BaseEntity<TeacherDetailBean>> teacherDetail(@Field("token")String token,@Field("user_id")String userId);

    //查看学生详情
    @FormUrlEncoded
    @POST("detail/studentDetail")
    Observable<BaseEntity<StudentDetailBean>> studentDetail(@Field("token")String token,@Field("user_id")String userId);

    //查看老师banner
    @FormUrlEncoded
    @POST("detail/banner")
    Observable<BaseEntity<List<TeacherBannerBean>>> getTeacherBanner(@Field("user_id")String userId);

    //用户中心----------------------------------------------------------------------
    //用户中心
    @FormUrlEncoded
    @POST("user_info/userCenter")
    Observable<BaseEntity<UserCenterBean>> userCenter(@Field("token") String token);

    //优惠券列表
    @FormUrlEncoded
    @POST("user_info/couponList")
    Observable<BaseEntity<List<CouponBean>>> couponList(@Field("token") String token, @Field("status") int status);

    //分享信息
    @FormUrlEncoded
    @POST("user_info/extend")
    Observable<BaseEntity<ShareBean>> getShareInfo(@Field("token") String token);

    //余额信息
    @FormUrlEncoded
    @POST("user_info/money")
    Observable<BaseEntity<BalanceBean>> getBalance(@Field("token") String token);

    //学生信息
    @FormUrlEncoded
    @POST("user_info/studentInfo")
    Observable<BaseEntity<StudentInfoBean>> getStudentInfo(@Field("token") String token);

    //老师信息
    @FormUrlEncoded
    @POST("user_info/teacherInfo")
    Observable<BaseEntity<TeacherInfoBean>> getTeacherInfo(@Field("token") String token);

    //我的订单
    @FormUrlEncoded
    @POST("user_info/myOrder")
    Observable<BaseEntity<List<OrderBean>>> myOrder(@Field("token") String token, @Field("page") int page
            , @Field("page_size") int page_size);

    //完善老师信息
    @FormUrlEncoded
    @POST("user_info/editTeacher")
    Observable<BaseEntity<BaseBean>> editTeacherInfo(@Field("token") String token, @Field("field") String field
            , @Field("value") String value, @Field("on_city") String on_city
    );

    //完善学生信息
    @FormUrlEncoded
    @POST("user_info/editStudent")
    Observable<BaseEntity<BaseBean>> editStudentInfo(@Field("token") String token, @Field("field") String field
            , @Field("value") String value);

    //更换头像
    @Multipart
    @POST("user_info/setHeadImg")
    Observable<BaseEntity<BaseBean>> setHeadImg(@Part("token") RequestBody token, @Part MultipartBody.Part file0);

    //更换证书
    @Multipart
    @POST("user_info/editCertificate")
    Observable<BaseEntity<BaseBean>> editCertificate(@Part("token") RequestBody token, @Part("img_id") RequestBody img_id, @Part MultipartBody.Part file0);

    //可用优惠券
    @FormUrlEncoded
    @POST("user_info/conditionCoupon")
    Observable<BaseEntity<List<CouponBean>>> conditionCoupon(@Field("token")String token, @Field("city")String city);

    //申请成为代理商
    @FormUrlEncoded
    @POST("agent/apply")
    Observable<BaseEntity<BaseBean>> applyAgent(@Field("token")String token, @Field("username")String username,@Field("mobile")String mobile);

    //支付相关----------------------------------------------------------------------------------
    //支付前
    @FormUrlEncoded
    @POST("pay/beforePay")
    Observable<BaseEntity<BeforePayBean>> beforePay(@Field("token")String token,@Field("see_userid")String seeId,@Field("cl_id")String clId);

    /**
     * payBalanceOrder, payZhiOrder and payWxOrder post the same four fields to pay/payOrder. They
     * differ only in the bean the response is parsed into. The converter reads the body into the
     * declared type whatever pay_type was sent, so the caller has to pick the method whose bean
     * matches the reply that its pay_type produces.
     */
    @FormUrlEncoded
    @POST("pay/payOrder")
    Observable<BaseEntity<BalancePayBean>> payBalanceOrder(@Field("token")String token,@Field("see_userid")String seeId,@Field("pay_type")int payType,@Field("cl_id")String clId);

    /**
     * Same request as payBalanceOrder, with the reply read as a ZhiBean.
     */
    @FormUrlEncoded
    @POST("pay/payOrder")
    Observable<BaseEntity<ZhiBean>> payZhiOrder(@Field("token")String token,@Field("see_userid")String seeId,@Field("pay_type")int payType,@Field("cl_id")String clId);

    /**
     * Same request again, parsed as WxResultBean. Because three methods share one path and field
     * list, a change to the payOrder fields has to be made in all three.
     */
    @FormUrlEncoded
    @POST("pay/payOrder")
    Observable<BaseEntity<WxResultBean>> payWxOrder(@Field("token")String token,@Field("see_userid")String seeId,@Field("pay_type")int payType,@Field("cl_id")String clId);

    /**
     * rechargeWx and rechargeZhi share pay/recharge and its fields, differing only in the response
     * bean. money and give_money are strings, so amounts go out exactly as the caller formats
     * them, with no number conversion here.
     */
    @FormUrlEncoded
    @POST("pay/recharge")
    Observable<BaseEntity<RechargeWxBean>> rechargeWx(@Field("token")String token,@Field("money")String money,@Field("give_money")String giveMoney,@Field("pay_type")int payType);

    /**
     * Parsed as RechargeZhiBean. As with payOrder, the choice between the two recharge methods
     * decides how the reply is read, and pay_type has to agree with that choice.
     */
    @FormUrlEncoded
    @POST("pay/recharge")
    Observable<BaseEntity<RechargeZhiBean>> rechargeZhi(@Field("token")String token,@Field("money")String money,@Field("give_money")String giveMoney,@Field("pay_type")int payType);
}
