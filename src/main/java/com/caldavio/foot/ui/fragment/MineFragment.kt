/*
 * Personal center tab. On each resume it shows or hides the login entry from the stored login
 * flag. It also observes MineViewModel's profile to fill the nickname, gold, coupon, fragment and
 * invite counts and the phone line. The ten entry views share one click listener, which looks the
 * clicked id up in a map and navigates to that page type's redirect URL.
 */
package com.caldavio.foot.ui.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentMineBinding
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.MineViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 个人中心 tab
 */
@AndroidEntryPoint
class MineFragment : BaseFragment<FragmentMineBinding>(), View.OnClickListener {
    /**
     * Scoped to the host activity, so this tab shares one view model instance with that activity
     * and its other fragments.
     */
    val mineViewModel: MineViewModel by activityViewModels()

    /**
     * Keyed by view id. Each key matches one of the ten views that initData gives this fragment as
     * listener.
     */
    private val entries by lazy {
        mapOf(
            R.id.tv_invite_friends to PageType.InviteFriends,
            R.id.tv_user_feedback to PageType.UserFeedBack,
            R.id.tv_my_order to PageType.MyOrder,
            R.id.tv_lottery_record to PageType.MyLotteryRecord,
            R.id.tv_body_info to PageType.BodyInfo,
            R.id.tv_bind_phone to PageType.BindMoblilephone,
            R.id.tv_gold_record to PageType.GoldRecord,
            R.id.tv_frag_record to PageType.FragRecord,
            R.id.tv_frag_exchange to PageType.FragmentExchangeReward,
            R.id.tv_login to PageType.LOGIN
        )
    }

    override fun initData() {
        super.initData()
        binding.run {
            root.setPaddingSmart()
            listOf(
                tvInviteFriends, tvUserFeedback, tvMyOrder, tvLotteryRecord, tvBodyInfo,
                tvBindPhone, tvGoldRecord, tvFragRecord, tvFragExchange, tvLogin
            ).forEach { it.setOnClickListener(this@MineFragment) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from the login page hides the entry without
        // recreating the view.
        binding.tvLogin.visibility =
            if (KvUtil.decodeBoolean(BaseNameConstants.IS_LOGIN)) View.GONE else View.VISIBLE
        // Each read of mineData fetches the figures anew.
        mineViewModel.mineData?.observe(viewLifecycleOwner) { bean ->
            bean?.run {
                binding.tvNickName.text = nickName
                binding.tvGold.text = String.format(getString(R.string.scr_gold_count), goldCount)
                binding.tvCoupon.text = String.format(getString(R.string.scr_coupon_count), couponCount)
                binding.tvFrag.text = String.format(getString(R.string.scr_frag_count), fragmentCount)
                binding.tvInvite.text = String.format(getString(R.string.scr_invite_count), invitationCount)
                // A null or empty phone shows the bind prompt. Otherwise the number is formatted
                // into the bound text.
                binding.tvBindPhone.text = if (phone.isNullOrEmpty()) getString(R.string.scr_bind_phone)
                else String.format(getString(R.string.scr_phone_bound), phone)
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view, or an id missing from entries, does nothing.
        entries[v?.id ?: return]?.let { AppNavigator.navigation(activity, it.redirectUrl) }
    }
}
