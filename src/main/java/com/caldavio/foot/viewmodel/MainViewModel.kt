/*
 * Holds the live step count as text for observers, starting at "0".
 */
package com.caldavio.foot.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    //实时步数
    val stepCount: MutableLiveData<String> = MutableLiveData()

    init {
        stepCount.value = "0"
    }
}
