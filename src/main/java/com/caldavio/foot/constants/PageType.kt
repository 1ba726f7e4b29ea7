package com.caldavio.foot.constants

/**
 * 跳转字段
 */
enum class PageType(var type:String, var cNameType:String, var redirectUrl:String){
    //主页
    Main("main", "主页", "app://main"),
    /**
     * Home differs from Main only in its code, label and address, and the two are separate
     * targets.
     */
    Home("home", "首页", "app://home"),
    EGGS("eggs", "送鸡蛋", "app://eggs"),
    GOLD_COINS("goldcoins", "赚金币", "app://goldcoins"),
    MINE("mine", "个人中心", "app://mine"),

    LOGIN("login", "登陆", "app://login"),

    //分享
    SHARE("share", "分享", "app://share"),
    /**
     * Throughout, constant names and type codes differ in case, so look an entry up by its string
     * value, not by name().
     */
    InviteFriends("invitefriends", "邀请好友", "app://invitefriends"),
    BodyInfo("bodyinfo", "身体数据", "app://bodyinfo"),
    Bmi("bmi", "bmi页面", "app://bmi"),
    Settings("settings", "设置", "app://settings"),

    /**
     * GoldRecord and FragRecord are separate record pages, one for gold coins and one for
     * fragments, going by their labels.
     */
    GoldRecord("goldrecord", "金币记录", "app://goldrecord"),
    FragRecord("fragrecord", "碎片记录", "app://fragrecord"),
    /**
     * 客服地址
     */
    CustomerService("customerservice", "客服服务", "app://customerservice"),
    /**
     * 金积分墙地址
     */
    GoldPointsWall("goldpointswall", "金积分墙", "app://goldpointswall"),

    /**
     * 绑定手机
     */
    BindMoblilephone("bindMoblilephone", "绑定手机", "app://bindMoblilephone"),

    /**
     * 用户反馈页面
     */
    UserFeedBack("userfeedback", "用户反馈", "app://userfeedback"),

    // 签到页面
    Checkin("checkin", "签到", "app://checkin"),

    /**
     * (送鸡蛋进入) 步数难度选择
     */
    LevelSelect("levelselect", "步数难度选择(送鸡蛋挑战入口)", "app://levelselect"),

    /**
     *
     * 步数挑战赛
     */
    ChallengeDay("challengeday", "步数挑战赛", "app://challengeday"),

    /**
     * 步数挑战赛 参赛记录页面
     */
    ChallengeDayMatchRecord("challengedaymatchrecord", "参赛记录", "app://challengedaymatchrecord"),


    /**
     * 月度挑战组队
     */
    ChallengeMonthZutu("challengemonthzutu", "月挑战组图页面(报名入口)", "app://challengemonthzutu"),


    /**
     * 瓜分百万鸡蛋
     */
    MillionEggs("millioneggs", "瓜分百万鸡蛋(月度)", "app://millioneggs"),


    /**
     * 瓜分百万鸡蛋 月度挑战失败
     */
    MillionEggsFail("millioneggsfail", "月度挑战任务失败", "app://millioneggsfail"),

    /**
     * 瓜分百万鸡蛋 报名页面
     */
    MonthSignUp("monthsignup", "瓜分百万鸡蛋报名页面(月度)", "app://monthsignup"),

    /**
     * 瓜分百万鸡蛋 30日领取奖励页面
     */
    MonthRewardPage("monthrewardpage", "30日领取奖励页面(月度)", "app://monthrewardpage"),

    /**
     * 新手七天组队
     */
    ChallengeWeekZutu("challengeweekzutu", "新手七天挑战", "app://challengeweekzutu"),


    /**
     * 新手挑战
     */
    ChallengeWeek("challengeweek", "新手挑战", "app://challengeweek"),


    /**
     * 新手挑战完成
     */
    ChallengeWeekSuccess("challengeweeksuccess", "新手挑战完成", "app://challengeweeksuccess"),


    Href("href", "href类型", ""),
    //免费抽大奖
    Lottery("lottery", "免费抽大奖", "app://lottery"),
    //我的抽奖记录
    MyLotteryRecord("mylotteryrecord", "我的抽奖记录", "app://mylotteryrecord"),
    //碎片兑换奖励
    FragmentExchangeReward("fragmentExchangeReward", "碎片兑换", "app://fragmentExchangeReward"),
    //商城
    Shopping("shopping", "商城", "app://shopping"),
    //商品详情
    ShoppingDetail("shoppingdetail", "礼品详情", "app://shoppingdetail"),
    //付款详情
    ShoppingPay("shoppingpay", "付款详情", "app://shoppingpay"),
    //web支付界面
    WebPay("webpay", "web支付页面", "app://webpay"),
    //我的订单
    MyOrder("myorder", "我的订单", "app://myorder"),
    //兑换记录
    ExchangeRecord("exchangerecord", "兑换记录", "app://exchangerecord"),
    //健康喝水
    DrinkTask("drinktask", "健康喝水", "app://drinktask"),
    //健康早起
    WakeTask("waketask", "健康早起", "app://waketask"),
    /**
     * The last entry ends with a trailing comma, which Kotlin accepts, so new entries can be added
     * after it without editing this line.
     */
    PaySuccess("paysuccess", "支付成功", "app://paysuccess"),
}
