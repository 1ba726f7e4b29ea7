/*
 * Turns a page reference into an Activity launch: navigation looks up the PageType first by a
 * non-empty redirectUrl, then by type, and returns without doing anything when the activity is
 * null or neither lookup matches. A few pages map to their own activities or to ACTION_VIEW
 * intents. Every other page is looked up in fragmentOf and opened inside CommonActivity, which
 * receives the fragment's class name and the caller's bundle as extras. A page with no activity
 * branch and no fragment entry opens nothing, so a new PageType needs an entry in one of the two
 * places.
 */
package com.caldavio.foot

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.caldavio.foot.base.CommonActivity
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.ui.activity.ExchangeRecordActivity
import com.caldavio.foot.ui.activity.LoginActivity
import com.caldavio.foot.ui.activity.MainActivity
import com.caldavio.foot.ui.activity.ShareActivity
import com.caldavio.foot.ui.activity.TabRecordActivity
import com.caldavio.foot.ui.fragment.BodyInfoFragment
import com.caldavio.foot.ui.fragment.ChallengeDayFragment
import com.caldavio.foot.ui.fragment.ChallengeDayMatchRecordFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthFailFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthRewardFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthSignUpFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthZutuFragment
import com.caldavio.foot.ui.fragment.ChallengeWeekFragment
import com.caldavio.foot.ui.fragment.ChallengeWeekSuccessFragment
import com.caldavio.foot.ui.fragment.ChallengeWeekZutuFragment
import com.caldavio.foot.ui.fragment.CheckInFragment
import com.caldavio.foot.ui.fragment.DrinkTaskFragment
import com.caldavio.foot.ui.fragment.FragExchangeFragment
import com.caldavio.foot.ui.fragment.InviteFriendsFragment
import com.caldavio.foot.ui.fragment.LevelSelectFragment
import com.caldavio.foot.ui.fragment.LotteryRecordFragment
import com.caldavio.foot.ui.fragment.MobileBindFragment
import com.caldavio.foot.ui.fragment.MyOrderFragment
import com.caldavio.foot.ui.fragment.PaySuccessFragment
import com.caldavio.foot.ui.fragment.ShoppingDetailFragment
import com.caldavio.foot.ui.fragment.ShoppingFragment
import com.caldavio.foot.ui.fragment.ShoppingPayFragment
import com.caldavio.foot.ui.fragment.UserFeedbackFragment
import com.caldavio.foot.ui.fragment.WakeTaskFragment

/**
 * 页面跳转: opens the page of a PageType, found by its redirectUrl ("app://shopping") or else by its type ("href").
 */
object AppNavigator {

    /**
     * Only ExchangeRecord, WebPay and the fragment pages read bundle; the other branches leave it
     * out of the intent.
     */
    fun navigation(activity: Activity?, redirectUrl: String?, type: String? = null, bundle: Bundle? = null, title: String? = null) {
        if (activity == null) return
        // A null or empty redirectUrl skips the first search, and a non-empty one that matches
        // nothing still falls back to type; for example, redirectUrl "" with type "href" is
        // resolved by type alone.
        val pageType = PageType.values().firstOrNull { !redirectUrl.isNullOrEmpty() && it.redirectUrl == redirectUrl }
            ?: PageType.values().firstOrNull { it.type == type }
            ?: return
        // The when can be null only through the else branch, and the trailing ?: return drops
        // pages that have no fragment.
        val intent = when (pageType) {
            // With both flags, an existing MainActivity is reused and gets the intent through
            // onNewIntent, instead of a new instance being created.
            PageType.Main -> Intent(activity, MainActivity::class.java)
                // back to the running main page, closing the pages above it
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            PageType.LOGIN -> Intent(activity, LoginActivity::class.java)
            PageType.SHARE -> Intent(activity, ShareActivity::class.java)
            PageType.ExchangeRecord -> Intent(activity, ExchangeRecordActivity::class.java)
                .putExtra(BaseNameConstants.KEY_BUNDLE, bundle)
            // GoldRecord and FragRecord share TabRecordActivity, and KEY_INT picks its page: 0
            // here and 1 for FragRecord.
            PageType.GoldRecord -> Intent(activity, TabRecordActivity::class.java).putExtra(BaseNameConstants.KEY_INT, 0)
            PageType.FragRecord -> Intent(activity, TabRecordActivity::class.java).putExtra(BaseNameConstants.KEY_INT, 1)
            // The URI is the redirectUrl passed in, so whatever app handles that URL opens it.
            PageType.Href -> Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl))
            // WebPay reads its URL from the bundle under KEY_STRING_WEB_URL, not from redirectUrl.
            PageType.WebPay -> Intent(Intent.ACTION_VIEW, Uri.parse(bundle?.getString(BaseNameConstants.KEY_STRING_WEB_URL)))
            else -> fragmentOf(pageType)?.let {
                Intent(activity, CommonActivity::class.java)
                    .putExtra(BaseNameConstants.KEY_CLASS, it.name)
                    .putExtra(BaseNameConstants.KEY_BUNDLE, bundle)
            }
        } ?: return
        activity.startActivity(intent)
    }

    /**
     * The fragment that CommonActivity shows for [pageType]; null for pages that have none.
     */
    private fun fragmentOf(pageType: PageType): Class<out Fragment>? = when (pageType) {
        // Fragment names need not match the PageType: MillionEggs opens ChallengeMonthFragment and
        // MyLotteryRecord opens LotteryRecordFragment. Each class must be instantiable by the
        // fragment factory, which needs a public no-argument constructor.
        PageType.InviteFriends -> InviteFriendsFragment::class.java
        PageType.BodyInfo -> BodyInfoFragment::class.java
        PageType.BindMoblilephone -> MobileBindFragment::class.java
        PageType.UserFeedBack -> UserFeedbackFragment::class.java
        PageType.Checkin -> CheckInFragment::class.java
        PageType.LevelSelect -> LevelSelectFragment::class.java
        PageType.ChallengeDay -> ChallengeDayFragment::class.java
        PageType.ChallengeDayMatchRecord -> ChallengeDayMatchRecordFragment::class.java
        PageType.ChallengeMonthZutu -> ChallengeMonthZutuFragment::class.java
        PageType.MillionEggs -> ChallengeMonthFragment::class.java
        PageType.MillionEggsFail -> ChallengeMonthFailFragment::class.java
        PageType.MonthSignUp -> ChallengeMonthSignUpFragment::class.java
        PageType.MonthRewardPage -> ChallengeMonthRewardFragment::class.java
        PageType.ChallengeWeekZutu -> ChallengeWeekZutuFragment::class.java
        PageType.ChallengeWeek -> ChallengeWeekFragment::class.java
        PageType.ChallengeWeekSuccess -> ChallengeWeekSuccessFragment::class.java
        PageType.MyLotteryRecord -> LotteryRecordFragment::class.java
        PageType.FragmentExchangeReward -> FragExchangeFragment::class.java
        PageType.Shopping -> ShoppingFragment::class.java
        PageType.ShoppingDetail -> ShoppingDetailFragment::class.java
        PageType.ShoppingPay -> ShoppingPayFragment::class.java
        PageType.MyOrder -> MyOrderFragment::class.java
        PageType.DrinkTask -> DrinkTaskFragment::class.java
        PageType.WakeTask -> WakeTaskFragment::class.java
        PageType.PaySuccess -> PaySuccessFragment::class.java
        else -> null
    }
}
