package com.caldavio.foot.model.bean

// 碎片数与兑换所需数
data class FragmentBean(val fragmentCount: Int, val needCount: Int)
