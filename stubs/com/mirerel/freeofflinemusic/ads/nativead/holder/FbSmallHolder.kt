// Stand-in for the project's FbSmall native-ad row (ads never load): shows the empty ad layout, binds nothing.
package com.mirerel.freeofflinemusic.ads.nativead.holder

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd

class FbSmallHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(ad: NativeAd?) {
    }
}
