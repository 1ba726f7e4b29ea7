package com.caldavio.foot.model.bean

// EventBus event: switch Main to the tab at index
data class IndexBean(val index: Int)
