/*
 * Holds the app's web service addresses as public static strings, each built by joining a relative
 * path onto one base address. The base comes from the JVM system property jintiku.host, or a
 * built-in default when that property is absent. Every other field except NETTEST is derived from
 * that base during the single class initialisation. So the base must be chosen, for example with
 * -Djintiku.host=..., before any code first touches the class. Later changes to the property, or
 * to HOST itself, leave the derived fields holding the strings they were given then.
 */
package com.selvobex.http;

/**
 * Nothing is instantiated or computed per request; every value is assigned by a static
 * initialiser. Java runs these in the order the fields appear, so HOST, declared first, is
 * resolved before any entry that concatenates it. An initialiser that names HOST but sits above
 * its declaration would be rejected at compile time as an illegal forward reference. All fields
 * are non-final, so any of them can be reassigned at runtime, and only that one field changes.
 */
public class Address {

    public static String HOST = System.getProperty("jintiku.host", "https://api.quizapp.example/");

    /**
     * This is a complete literal address that does not concatenate HOST. Pointing jintiku.host at
     * another server therefore leaves this value as written, and every segment of its path is
     * fixed in the string.
     */
    public static String NETTEST = "https://api.quizapp.example/NewTiku/isInNet/userid/213952213952213952";


    //个人资料
    public static String INFO_SHOWMYINFOFORAPP = HOST + "info/showMyInfoforApp";//个人资料页面
    /**
     * This ends with a slash, as INDEX_IMAGE on the next line does. Anything concatenated after it
     * becomes a further path segment: appending X gives HOST + login/sendSms/X rather than
     * login/sendSmsX.
     */
    public static String INDEX_SENDSMS = HOST + "login/sendSms/";//发送验证码
    public static String INDEX_IMAGE = HOST + "login/getVerify/";//获取验证码
    public static String INFO_SAVEMYINFOFORAPP = HOST + "info/saveMyInfoForApp";//提交个人资料
    public static String ADDRESSLIST = HOST + "info/addressListForApp";//收货地址列表
    public static String ADDADDRESS = HOST + "info/addAddressForApp";//新增收货地址
    public static String DELADDRESS = HOST + "info/delAddressForApp";//删除地址
    public static String GETCTIYLIST = HOST + "getCtiyListForApps";//获取省市级别
    public static String SAVEADDRESS = HOST + "info/saveAddressForApp";//修改地址
    public static String SAVEADDRESSSHOWLIST = HOST + "info/saveAddressShowListForApp";//修改地址时拿数据显示
    public static String SETDEFAULTADDRESS = HOST + "info/setDefaultAddressForApp";//设为默认地址
    public static String WXURL = HOST + "shop/wxurl";//微信支付
    public static String ZFBURL = HOST + "OpenPay/alipay_url/orderid/";//支付宝支付
    public static String SAVEPASSWORD = HOST + "login/savePasswordForApp";//修改密码
    /**
     * Like INDEX_SENDSMS, this ends with a slash, so an appended value joins as its own path
     * segment after shareKnowledge.
     */
    public static String SHEARKNOWLEDGE = HOST + "index/shareKnowledge/";//干货分享
    public static String UPLOADIMAGE = HOST + "index/uploadimage";//上传头像
    /**
     * Spelled with a capital L, unlike the lowercase login/ entries above it. The string is
     * concatenated exactly as written, and nothing in this class normalises letter case.
     */
    public static String CHECKUSER = HOST + "Login/checkUserSendSnsCount";//判断用户是否有权利发验证码

    //首页
    public static String INDEXJINTIKULOGINMESSAGE = HOST + "Index/indexJinTiKuLoginMessage";//首页是否需要登录
    /**
     * The V2 ending is part of the literal path; nothing here chooses it at runtime.
     */
    public static String JINTIKUSCREENINFO = HOST + "Index/getJinTiKuScreenInfoV2";//获取开屏广告
    /**
     * This uses the NewTiku/ prefix, which is a different string from the JinTiKuNewTiKu/ prefix
     * used by most entries further down. The two produce different addresses.
     */
    public static String FULLTRUESIMULATIONCONFIRMORDERINFO = HOST + "NewTiku/fullTrueSimulationConfirmOrderInfo";//进入真题模拟详情
    public static String COMMITTRUESIMULATIONORDER = HOST + "NewTiku/commitTrueSimulationOrder";//立即购买
    public static String GET_ORDER_POPUP = HOST + "JinTiKuIndex/getOrderPopup";//首页抢购活动
    /**
     * The constant's name and its path differ: it resolves to
     * JinTiKuIndex/getSecretExamPopUpsStatus under HOST.
     */
    public static String GET_SPRINT_POPUP = HOST + "JinTiKuIndex/getSecretExamPopUpsStatus";//首页密卷弹窗

    //登录注册
    public static String CLICKLOGINMOBILEQUERY = HOST + "api/login/oneClickLoginMobile";//一键登录
    public static String NEWSENDSMS = HOST + "api/login/newSendSms";//发送验证码
    public static String SENDCODEHUMANMACHINELOGIN = HOST + "api/login/msgLoginJinTiKu";//输入验证码登录
    public static String PASSWORDLOGIN = HOST + "api/login/passwordLogin";//账号登录
    public static String CHANGEPASSWORDVERIFICATION = HOST + "api/login/changePasswordVerification";//校验验证码
    public static String CONFIRMCHANGEPASSWORD = HOST + "api/login/confirmChangePassword";//重置密码
    public static String UPDATEANDROID = HOST + "Index/getJinTiKuAppVersion";//app升级

    //破关
    public static String GETINDEXREALQUESTIONCHECKPOINT = HOST + "JinTiKuIndex/getIndexRealQuestionCheckpoint";//首页破关攻略
    //升级模块
    public static String GETPROFESSIONLIST = HOST + "JinTiKuIndex/getProfessionList";//科目
    public static String GETPROFESSIONSUBJECTLIST = HOST + "JinTiKuIndex/getProfessionSubjectList";//考试科目
    /**
     * The name reads like a section fetch, but the value is HOST +
     * JinTiKuIndex/saveUserProfession. Go by the path when matching it to server behaviour.
     */
    public static String GETSECTIONLIST = HOST + "JinTiKuIndex/saveUserProfession";//拿到升到科目章节信息
    public static String SAVEUSEREXAMTIME = HOST + "JinTiKuIndex/saveUserExamTime";//保存考试时间
    public static String GETINDEXINFO = HOST + "JinTiKuIndex/getIndexInfo";//主页模块
    public static String GETINDEXTESTPOINTKNACK = HOST + "JinTiKuIndex/getIndexTestPointKnack";//考试考点
    //题库模块
    public static String JINTIKUNEWTIKUGETSECTIONLIST = HOST + "JinTiKuNewTiKu/getSectionList";//拿到每一个章节信息
    public static String GETBRUSHQUESTIONPLANCONFIG = HOST + "JinTiKuNewTiKu/getBrushQuestionPlanConfig";//刷题计划设置拿取
    public static String SAVEBRUSHQUESTIONPLANCONFIG = HOST + "JinTiKuNewTiKu/saveBrushQuestionPlanConfig";//刷题计划设置生成
    public static String GETBRUSHQUESTIONPLAN = HOST + "JinTiKuNewTiKu/getBrushQuestionPlan";//刷题计划设置
    /**
     * This, GET_AI_PLAN_SETTINGS and SAVE_AI_PLAN all live under JinTiKuNewTiKu/ and differ only
     * in the final method segment. Their names do not repeat those segments, so check the string
     * when tracing a request.
     */
    public static String GET_AI_PLAN = HOST + "JinTiKuNewTiKu/getBrushTheQuestionPlanList"; // AI智能刷题计划
    public static String GET_AI_PLAN_SETTINGS = HOST + "JinTiKuNewTiKu/getBrushTheQuestionPlanRemind"; // 获取AI 计划设置
    public static String SAVE_AI_PLAN = HOST + "JinTiKuNewTiKu/editBrushTheQuestionPlanRemind"; // 设置 AI（保存）
    public static String RECEIVEGOLDCOIN = HOST + "JinTiKuIndex/receiveGoldCoin";//决定参加 点击领取金币
    //题库答题
    public static String GETBRUSHQUESTIONPLANTOTALANSWERREPORT = HOST + "JinTiKuNewTiKu/getBrushQuestionPlanTotalAnswerReport";//刷题计划总报告
    public static String GETQUESTION = HOST + "JinTiKuNewTiKu/getQuestion";//智慧树（获取试题）
    public static String NEWQUESTIONCORRECTERROR = HOST + "JinTiKuNewTiKu/newQuestionCorrectError";//纠错和取消纠错
    public static String AiAppraisal = HOST + "JinTiKuNewTiKu/getIntelligentMeasurementGradeList"; // AI测评等级
    public static String AiAppraisal_LV_UNLOCK = HOST + "JinTiKuNewTiKu/userDoUnLockIntelligentMeasurementGrade"; // AI测评等级解锁
    public static String AiAppraialReport = HOST + "JinTiKuNewTiKu/getBrushTheQuestionReport"; // 测评等级题目
    //直播部分
    public static String GETINDEXSECTIONLIVECOURSE = HOST + "JinTiKuIndex/getIndexSectionLiveCourse";//首页直播课程
    public static String GET_CLASSLIST = HOST + "JinTiKuLive/getSectionLiveCourseList";//章节直播课程列表
    //题库答题之高端报告
    public static String QUESTIONCOLLECT = HOST + "JinTiKuNewTiKu/questionCollect";//加入收藏和取消收藏
    public static String GETSECTIONERRORQUESTION = HOST + "JinTiKuNewTiKu/getSectionErrorQuestion";//查看解析
    public static String SUBMITANSWER = HOST + "JinTiKuNewTiKu/submitAnswer";//提交自测报告
    //知识树模块
    public static String GETTESTPOINKNACK = HOST + "JinTiKuNewTiKu/getTestPointKnack"; //破关模块
    /**
     * This shares the comment text of GETTESTPOINKNACK above but points to a different controller
     * and method. It resolves to HOST + JinTiKuV2/getClassExaminationSite.
     */
    public static String GETTESTPOINKNACK_DATA = HOST + "JinTiKuV2/getClassExaminationSite"; //破关模块
    public static String GETTESTPOINTKNACKCHILD = HOST + "JinTiKuNewTiKu/getTestPointKnackChild";//获取知识树
    public static String GETTESTPOINTKNACKQUESTION = HOST + "JinTiKuNewTiKu/getTestPointKnackQuestion";//获取知识树题目
    public static String GETTESTPOINTKNACKCOLLECT = HOST + "JinTiKuNewTiKu/getTestPointKnackCollect";//获取知识的收藏
    /**
     * This differs from GETTESTPOINTKNACKCOLLECTQUESTION further down by a single letter, and the
     * two resolve to different paths. Here it is getTestPointKnackCollectQuestion; there it is
     * getTestPointKnackAlreadyLearnQuestion. Check the exact spelling before reusing either
     * constant.
     */
    public static String GETESTPOINTKNACKCOLLECTQUESTION = HOST + "JinTiKuNewTiKu/getTestPointKnackCollectQuestion";//获取已收藏的题目
    public static String SAVETESTPOINTKNACKSTATUS = HOST + "JinTiKuNewTiKu/saveTestPointKnackStatus";//保存知识模块
    //题库答题之刷题报告
    public static String GETBRUSHQUESTIONPLANANSWERREPORT = HOST + "JinTiKuNewTiKu/getBrushQuestionPlanAnswerReport";//刷题报告
    public static String GETANSWERREPORTDESCRIBE = HOST + "JinTiKuNewTiKu/getAnswerReportDescribe";//刷题综合报告 提交列表
    //课程
    public static String TEACHER_COURSE_LIST = HOST + "JinTiKuLive/getFreeNetCourse";// 课程表
    public static String COURSE_DETAILS = HOST + "JinTiKuLive/getSectionLiveCourseDetails";// 课程详情
    public static String SAVE_PROGRESS = HOST + "JinTiKuLive/saveVideoWatchDuration";// 存课程进度
    //依学云第三方登入
    public static String CHECKTHIRDLOGINYIXUE = HOST + "api/login/checkThirdLoginYiXue";//检测依学云第三方登录
    public static String REGISTERTHIRDLOGINYIXUE = HOST + "api/login/registerThirdLoginYiXue";//注册依学云第三方登录
    public static String GETDOQUESTIONCENTER = HOST + "JinTiKuNewTiKu/getDoQuestionCenter";//题库答题之高端报告
    public static String GET_FEE_DOQUESTIONCENTER = HOST + "JinTiKuNewTiKu/getFeeDoQuestionCenter";//题库答题之付费报告
    /**
     * This carries the same comment as GETDOQUESTIONCENTER but targets
     * getDoQuestionCenterQuestion. The GET_FEE_ constants next to each pair insert Fee into the
     * method segment, for example getFeeDoQuestionCenterQuestion on the next line.
     */
    public static String GETDOQUESTIONCENTERQUESTION = HOST + "JinTiKuNewTiKu/getDoQuestionCenterQuestion";//题库答题之高端报告
    public static String GET_FEE_DOQUESTIONCENTERQUESTION = HOST + "JinTiKuNewTiKu/getFeeDoQuestionCenterQuestion";//题库答题之付费报告
    //用户分享
    public static String SHAREINFO = HOST + "JinTiKuIndex/shareInfo";//分享
    //用户错题
    public static String GETREPORTCENTER = HOST + "JinTiKuNewTiKu/getReportCenter";//题库答题之错题本
    public static String REMOVEERRORQUESTION = HOST + "JinTiKuNewTiKu/removeErrorQuestion";//题库答题之错题本删除错题
    //金牌智题
    public static String BREAKLIST = HOST + "JinTiKuNewTiKu/getRealQuestionCheckpoint";//金牌智题
    public static String BREAKTHROUGH_RECOD = HOST + "JinTiKuNewTiKu/getRealQuestionCheckpointRecord";//破关记录
    public static String BREAKTHROUGH_DATA = HOST + "JinTiKuNewTiKu/getRealQuestionCheckpointReport";//破关报告
    /**
     * This pairs with GOLD_SKIP on the next line. Both end in RealQuestionCheckpointSkipLevel
     * under JinTiKuNewTiKu/, and this one adds a verify prefix to the method name.
     */
    public static String VERIFY_GOLD = HOST + "JinTiKuNewTiKu/verifyRealQuestionCheckpointSkipLevel";//校验破关跳过
    public static String GOLD_SKIP = HOST + "JinTiKuNewTiKu/realQuestionCheckpointSkipLevel";//破关跳过
    //我的
    public static String GETUSERINFO = HOST + "JinTiKuIndex/getUserInfo";//首页个人信息
    public static String GETUSERDETAILINFO = HOST + "JinTiKuIndex/getUserDetailInfo";//我的页面获取个人信息
    public static String SAVEUSERINFO = HOST + "JinTiKuIndex/saveUserInfo";//保存个人信息
    //密卷
    public static String GETMOCKINFO = HOST + "JinTiKuNewTiKu/getMockExamInfo";//首页获取密卷信息
    public static String CHECK_USER_MOCK_QUALI = HOST + "JinTiKuNewTiKu/checkExamQualifications"; // 查询用户是否拥有考试资格
    public static String MOCKAPPLY = HOST + "JinTiKuNewTiKu/mockExamSignUp";//密卷报名
    public static String MOCKALIST = HOST + "JinTiKuNewTiKu/getMockExamList";//密卷列表
    public static String MOCKGETTOPICLIST = HOST + "JinTiKuNewTiKu/getMockExamQuestions";//密卷获取题目
    public static String MOCK_GET_TOPIC_REPORT = HOST + "JinTiKuNewTiKu/mockExamAnswerReport"; // 密卷答题报告
    public static String MOCK_GET_JP_REPORT = HOST + "JinTiKuNewTiKu/getProductTestPaperReport"; // 精品试卷 提交试卷 获取试卷信息
    /**
     * This and MOCK_GOLD_UNLOCK both point at the mock exam make-up methods. They differ only by
     * the check prefix: checkMockExamMakeUp here, mockExamMakeUp on the next line.
     */
    public static String MOCK_VERIFY_GOLD = HOST + "JinTiKuNewTiKu/checkMockExamMakeUp";//密卷补考
    public static String MOCK_GOLD_UNLOCK = HOST + "JinTiKuNewTiKu/mockExamMakeUp";//密卷补考解锁
    //爱测评
    public static String AiEVALUSTARTPLAN = HOST + "JinTiKuNewTiKu/userOpenBrushTheQuestionPlan";
    //获取金币记录
    public static String GETGOLDCOINRECORDLIST = HOST + "JinTiKuIndex/getGoldCoinRecordList";
    /**
     * This and GETGOLDCOINRECORDLIST sit under JinTiKuIndex/, while SHAREUNLOCK on the next line
     * goes to JinTiKuNewTiKu/. Neighbouring constants in this group do not share one controller.
     */
    public static String CLEARGOLDCOINRECORD = HOST + "JinTiKuIndex/clearGoldCoinRecord";//清空金币记录
    public static String SHAREUNLOCK = HOST + "JinTiKuNewTiKu/shareUnlock";//请求金币数是否足够
    public static String GETSHAREPOPUPINFO = HOST + "JinTiKuIndex/getSharePopUpInfo";//分享信息
    public static String GETWELFAREINFO = HOST + "JinTiKuIndex/getWelfareInfo";//福利/皮肤列表
    public static String GETRANKINGLIST = HOST + "JinTiKuNewTiKu/getRankingList";//排行榜
    public static String SECTIONCLEARANSWERRECORD = HOST + "JinTiKuNewTiKu/sectionClearAnswerRecord";//清空做题记录
    public static String SECTIONAGAINANSWER = HOST + "JinTiKuNewTiKu/sectionAgainAnswer";//做题记录重新做题
    public static String GETDOWNLOADCODEURL = HOST + "JinTiKuIndex/getDownloadCodeUrl";//分享
    /**
     * See GETESTPOINTKNACKCOLLECTQUESTION above: the names differ by one letter and the paths
     * differ entirely. This one resolves to HOST +
     * JinTiKuNewTiKu/getTestPointKnackAlreadyLearnQuestion.
     */
    public static String GETTESTPOINTKNACKCOLLECTQUESTION = HOST + "JinTiKuNewTiKu/getTestPointKnackAlreadyLearnQuestion";//已学题库答题界面
    public static String GETQUICKPRACTICESTATUS = HOST + "JinTiKuNewTiKu/getQuickPracticeStatus";//是否已有快速练习
    //资讯
    public static String GETARTICLELIST = HOST + "JinTiKuIndex/getArticleList";//获取资讯列表
    //购买记录
    public static String GETUSERORDERLIST = HOST + "JinTiKuProduct/getUserOrderList";//购买记录
    public static String GETUSERORDERDETAILS = HOST + "JinTiKuProduct/getUserOrderDetails";//购买详情
    public static String UPDATEUSERORDERSTSTUS = HOST + "JinTiKuProduct/updateUserOrderStstus";//更新台账状态
    //付费
    public static String HIGH_EXAM = HOST + "JinTiKuProduct/getProductHighDetails";// 详情
    public static String HIGH_MATCH_EXAM = HOST + "JinTiKuProduct/getProductChoice";// 套餐选择
    public static String HIGH_MATCH_EXAM_COMMENT_DETAILS = HOST + "JinTiKuProduct/getProductCommentList";// 套餐其他用户评论
    public static String HIGH_MATCH_EXAM_GET_PRICE = HOST + "JinTiKuProduct/getProductPrice";// 经选后获取价格
    public static String GENERATE_ORDER = HOST + "JinTiKuProduct/userGenerateOrder";// 生成订单
    public static String HIGH_MATCH_EXAM_ORDER_AFFIRM = HOST + "JinTiKuProduct/getProductConfirmOrder";// 订单确认详情
    public static String CHAPTER_LIST = HOST + "JinTiKuProduct/getProductHighSectionList"; // 获取截图 章节
    /**
     * Although it sits among the product entries, this one uses the JinTiKuNewTiKu/ controller
     * rather than JinTiKuProduct/.
     */
    public static String RECORD_LIST = HOST + "JinTiKuNewTiKu/getProductTestPaperReportRecord"; // 获取精品试卷顶部记录
    public static String GETCLASSBOOKLIST = HOST + "JinTiKuProduct/getClassBookList";//首页图书列表
    public static String GETCLASSBOOK= HOST + "JinTiKuProduct/getClassBook";//图书详情
    public static String GETVIPLIST = HOST + "JinTiKuProduct/getJinTiKuProductList";//vip列表
    public static String GETCLASSLIVELIST = HOST + "JinTiKuProduct/getClassLiveList";//首页直播线下课程
    /**
     * This uses JinTiKuLive/ while the product listings on either side use JinTiKuProduct/.
     */
    public static String GETCLASSLIVEFIRST = HOST + "JinTiKuLive/getLiveListForTikuApp";//订单直播线上直播课程
    public static String GETUSERBUYLIST = HOST + "JinTiKuProduct/getUserBuyList";//我已报名
    public static String GETCLASSFACELIST = HOST + "JinTiKuProduct/getClassFaceList";//线下课程列表
    public static String GETCLASSFACECITYLIST = HOST + "JinTiKuProduct/getClassFaceCityList";//线下课程基础城市
    public static String GETCLASSFACEYEARLIST = HOST + "JinTiKuProduct/getClassFaceYearList";//线下课程基础年份
    public static String GETVERIFICATIONCODE = HOST + "JinTiKuProduct/getVerificationCode";//验证码兑换
    public static String GETUSERCODEEXCHANGE = HOST + "JinTiKuProduct/getUserCodeExchange";//卡密兑换
    public static String GETUSERRECHARGEGOLDORDER = HOST + "JinTiKuProduct/getUserRechargeGoldOrder";//金牌充值
    public static String GETCLASSRECOMMENDLIST = HOST + "JinTiKuIndex/getClassRecommendList";//推荐
    public static String EXAM_PRINT=HOST + "JinTiKuProduct/getExaminationSiteAd";//考点导航
    public static String SEND_EMAIL=HOST + "JinTiKuProduct/getUserSendEmail";//邮箱推送
    public static String ALREADY_BUY=HOST + "JinTiKuProduct/getUserBuyInfo";//已购买全部
    public static String ALREADY_FREE_BUY=HOST + "JinTiKuProduct/getUserBuyTiKuList";//已购买非全部
    public static String EXAM_PDF=HOST + "JinTiKuProduct/getExamPdf";//考试大纲
    public static String VIRTUAL_PRINT=HOST + "JinTiKuProduct/getVirtualProductList";//所有密卷
    public static String SERCETEXAMINFO = HOST + "JinTiKuProduct/getProductSecretExamInfo";//获取金牌密卷信息
    //我的
    public static String GETNOTICELIST = HOST + "JinTiKuIndex/getNoticeList";//通知列表
    public static String GETTASKLIST = HOST + "JinTiKuIndex/getTaskList";//任务列表
    public static String RECEIVETASKGOLDCOIN = HOST + "JinTiKuIndex/receiveTaskGoldCoin";//领取任务金币
    public static String SAVETASKSHARERECORD = HOST + "JinTiKuIndex/saveTaskShareRecord";//分享任务
    public static String GETSPECIALOFFERBOOKWEIMOBURL = HOST + "JinTiKuIndex/getSpecialOfferBookWeiMobUrl";//图书脚注连接
    public static String SAVEAPPPUSHINFO = HOST + "JinTiKuIndex/saveAppPushInfo";//存推送token
    public static String GETMOCKPRODUCTLIST = HOST + "JinTiKuProduct/getMockProductList";//模拟考试产品列表
    public static String GETUNREADNUMBER = HOST + "JinTiKuIndex/getUnreadNumber";//获取未读消息个数
    public static String GETBUYUSERPOPUP = HOST + "JinTiKuIndex/getBuyUserPopup";
    public static String GETDOQUESTIONCENTERLIST = HOST + "JinTiKuNewTiKu/getDoQuestionCenterList";//题库答题之新版高端报告
    public static String GETBRUSHQUESTIONPLANCERTIFICATE = HOST + "JinTiKuNewTiKu/getBrushQuestionPlanCertificate";//证书和金牌解锁状态
    public static String GETSECTIONDOQUESTIONSTATUS = HOST + "JinTiKuNewTiKu/getSectionDoQuestionStatus";//做练习前是否提交自测报告
    //我的2
    public static String GETDATATAG = HOST + "JinTiKuV2/getTag";//获取数据标识
    /**
     * This has the same method name, getTestPointKnack, as GETTESTPOINKNACK earlier, but sits
     * under JinTiKuV2/ instead of JinTiKuNewTiKu/. The two constants therefore hold different
     * addresses.
     */
    public static String GETTESTPOINTKNACK = HOST + "JinTiKuV2/getTestPointKnack";//获取错题知识考前
    public static String UPDATENOTICESTATUS = HOST + "JinTiKuV2/updateNoticeStatus";//更新通知状态
    /**
     * The value is HOST + JinTiKuV2/getLog. The method segment is generic, so the constant name is
     * the only place its record type is given.
     */
    public static String GETCDKRECORD = HOST + "JinTiKuV2/getLog";//获取CDK购买记录
    public static String DELNOTICE = HOST + "JinTiKuV2/delNotice";//删除通知
    public static String NUMMARK = HOST + "JinTiKuV2/numMark";//数学打标
    public static String GETPRINTINGLIST = HOST + "JinTiKuProduct/getPrintingList";//列印商品列表
    public static String GETUSERBUYVALIDPERIODSWITCH = HOST + "JinTiKuProduct/getUserBuyValidPeriodSwitch";//获取倒计时状态
    public static String SAVEUSERBUYVALIDPERIODSWITCH = HOST + "JinTiKuProduct/saveUserBuyValidPeriodSwitch";//开启关闭倒计时状态
    public static String SAVELOCATIONRECORD = HOST + "JinTiKuProduct/saveLocationRecord";//保存ip和物流信息
    public static String GETUSERAPPPOSTERINFO = HOST + "JinTiKuIndex/getUserAppPosterInfo";//海报
    public static String GETUSERPURCHASEDPRODUCTAPPLIST = HOST + "JinTiKuProduct/getUserPurchasedProductAppList";//我的产品列表信息
    public static String GETCHANGESTATUS = HOST + "JinTiKuProduct/getChangeStatus";//获取商品状态ios和安卓不等
    public static String GETCODEPRODUCTTYPELIST = HOST + "JinTiKuProduct/getCodeProductTypeList";//兑换码可更换兑换的产品
    /**
     * This starts with a lowercase jinTiKuProduct/, unlike the JinTiKuProduct/ entries around it.
     * The string is used exactly as spelled.
     */
    public static String UNIVERSALCODEOPENPRODUCT = HOST + "jinTiKuProduct/universalCodeOpenProduct";//兑换码
    public static String GETEXAMPRODUCTCONTENT = HOST + "JinTiKuProduct/getExamProductContent";//产品详情
    //注销账户
    public static String LOGOUTACCOUNT = HOST + "JinTiKuIndex/logoutAccount";//发送注销的手机验证码
    public static String GETACCOUNTINFO = HOST + "JinTiKuIndex/getAccountInfo";//获取用户是否关联微信
    public static String LOGOUTACCOUNTCODEVERIFY = HOST + "JinTiKuIndex/logoutAccountCodeVerify";//账户注销验证码注销提交
    //第三方登录
    public static String CHECKTHIRDLOGIN = HOST + "Login/checkThirdLogin";//判断登录
    public static String GETTHIRDLOGINREG = HOST + "Login/getThirdLoginReg";//第三方登录注册
    //渠道支付方式
    public static String OPPOORDERINFO = HOST + "OrderPay/getOppoOrderInfo";//OPPO支付拼装
    public static String GETXIAOMIORDERINFO = HOST + "OrderPay/getXiaoMiOrderInfo";//小米联运支付拼装
    public static String HUAWEIORDERPAYCALLBACK = HOST + "OrderPay/getHuaWeiOrderPayCallback";//华为支付回调
    public static String HUAWEIORDERINFO = HOST + "OrderPay/getSplicingHuaWeiOrderInfo";//华为支付拼装
    //新书
    public static String NEW_CLASS_BOOK_LIST = HOST + "JinTiKuProduct/getNewClassBookList";//书列表
    public static String NEW_CLASS_BOOK_DETAIL = HOST + "JinTiKuProduct/getNewClassBookDetail";//书详情
    public static String SHOPPING_CART_LIST_FOR_JINTIKU_APP = HOST + "info/shoppingCartListForJinTikuApp";//购物车
    public static String ADD_SHOP_CART_FOR_JINTIKU_APP = HOST + "info/addShopCartForJinTikuApp";//添加购物车
    /**
     * From here the cart entries switch to a capitalised Info/ prefix, while the two above use
     * info/. Each path is concatenated exactly as written.
     */
    public static String SAVE_NUM_BY_SHOPPING_CART_FOR_JINTIKU_APP = HOST + "Info/saveNumByShoppingCartForJinTikuApp";//更新购物车数量
    public static String DEL_SHOP_GOODS_FOR_JINTIKU_APP = HOST + "Info/delShopGoodsForJinTikuApp";//删除购物车产品
    public static String GET_SHOPPING_CART_PRICE_INFO_FOR_JINTIKU_APP = HOST + "Info/getShoppingCartPriceInfoForJinTikuApp";//购物车价格清单
    public static String PAY_ORDER_TO_SYSTEM_FOR_JINTIKU_APP = HOST + "Info/payOrderToSystemForJinTikuApp";//购物车支付
    public static String PAY_ORDER_TO_SYSTEM_CHECK_FOR_JINTIKU_APP = HOST + "Info/payOrderToSystemCheckForJinTikuApp";//购物车支付校验
    /**
     * This method segment begins with an uppercase C, CommitOrderToSystemForJinTikuApp, unlike the
     * lowercase methods above it in this group.
     */
    public static String COMMIT_ORDER_TO_SYSTEM_FOR_JINTIKU_APP = HOST + "Info/CommitOrderToSystemForJinTikuApp";//购物车提交订单
    //优惠卷
    public static String COUPONLIST = HOST + "Privilege/privilegeListForTiKu";//卷列表
    public static String GETCOUPON = HOST + "Privilege/grant";//卷获取
    //直播
    public static String JINYINGLIVEDETAIL = HOST + "JinTiKuLive/LiveDetailForTikuApp";//直播详情
    /**
     * This uses lowercase live/, while LIVETEACHER on the next line uses Live/ and the detail
     * entry above uses JinTiKuLive/. These are three separate path prefixes.
     */
    public static String JINYINGSERIES = HOST + "live/seriesCourseForJinyingLive";//系列课
    public static String LIVETEACHER = HOST + "Live/getCourseDetailsTeacher";//老师信息
    public static String JINYINGLIVEBUY = HOST + "shop/buyJinyingLiveForTikuApp";//立即购买
    public static String JINYINGCOMMITLIVEORDER = HOST + "shop/commitLiveOrderForTikuApp";//提交订单
    public static String LIVESCREEN = HOST + "AppNewIndex/liveFiltCondition";//获取筛选条件
    /**
     * The signing and preview entries share the EqbSignContract/ prefix. SERIES below sits under
     * Course/ despite appearing in the same group.
     */
    public static String EQBSIGNCONTRACT = HOST + "EqbSignContract/eqbSigns";//签订合同
    public static String PREVIEWURL = HOST + "EqbSignContract/getPreviewUrl";//判断是否签署
    public static String SERIES = HOST + "Course/seekTiKu";//合同主体
    public static String GETLIVEQRCODE = HOST + "Live/getLiveQrCode";//扫码口令
    public static String GETUSERPURCHASEDLIVEAPPLIST = HOST + "JinTiKuProduct/getUserPurchasedLiveAppList";//已购买直播
    //渠道
    public static String CLASSTIKU = HOST + "live/jinyingClassTiku";
    //直播课
    public static String LIVEDOCDOWNLOADLINK = HOST + "Live/getLiveDocDownloadLink";//直播资料下载链接
    //商铺搜索
    public static String DETAILSTEACHERINFO = HOST + "course/teacherInfo";//老师弹框
    public static String TEACHERTAG = HOST + "course/getComplainTeacherTag";//老师举报类型
    public static String COMPLAINTEACHER = HOST + "course/complainTeacher";//举报类型上传
    public static String CATEGORY = HOST + "course/category";//分类
    //直播观看
    public static String LOOKONLIVE = HOST + "JinTiKuLive/lookLiveForTikuApp";//观看直播

    //合同模板
    public static String LOOKPACT = HOST + "hetong/download_template";
    /*在线课程*/
    public static String LCDOTI = HOST + "LiveSchool/getSectionOrExamIdToQuestion";//判断做试题还是试卷
    /**
     * This uses the NewTiku/ prefix shared with the simulation entries near the top, not
     * JinTiKuNewTiKu/.
     */
    public static String TKFINISH = HOST + "NewTiku/newNextDoSecond";//完成做题调用
    public static String CHECKLIVE = HOST + "Live/checkLiveLogin";//判断登录
    public static String LCMYCOURSE_REMEBERTIME = HOST + "LiveSchool/insertStudentLearnCondition";//添加观看视频记录
    public static String YSCHECKCOURSE = HOST + "ys/checkCourseForApp";//校验用户是否可以看
    /**
     * This, DEVICELIST and UNBINDDEVICE all sit under Live/. The list method segment is the
     * all-lowercase devicelist, kept as written.
     */
    public static String BINDDEVICE = HOST + "Live/bindDevice";//绑定直播设备
    public static String DEVICELIST = HOST + "Live/devicelist";//设备列表
    public static String UNBINDDEVICE = HOST + "Live/unbindDevice";//解绑设备
    /**
     * This uses the capitalised Shop/ prefix, as GETPAYSUCCESS does, while the purchase entries in
     * the earlier live group use lowercase shop/.
     */
    public static String FREELIVEBUY = HOST + "Shop/userBuyFreeLive";//免费课购买 app
    public static String GETPAYSUCCESS = HOST + "Shop/getPaySuccessInfo";//获取体验课支付成功
    public static String GETTRAINPRODUCTHIGHSECTIONLIST = HOST + "JinTiKuProduct/getTrainProductHighSectionList";//获取模块综合试卷列表
    /**
     * This sits under JinTiKuNewTiKu/ like the other mock entries, although it appears in this
     * group.
     */
    public static String CLEANMOCKRECORD = HOST + "JinTiKuNewTiKu/cleanMockRecord";//清空次数
    /**
     * This is the last field initialised. Like the others, it captures HOST as it stood when the
     * class was first initialised, giving HOST + api/sms/getSecretKey.
     */
    public static String GETSECRETKEY = HOST + "api/sms/getSecretKey";//获取密钥
}
