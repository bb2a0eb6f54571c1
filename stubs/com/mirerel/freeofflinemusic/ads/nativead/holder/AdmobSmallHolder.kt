// Stand-in for the project's AdmobSmall native-ad row (ads never load): shows the empty ad layout, binds nothing.
package com.mirerel.freeofflinemusic.ads.nativead.holder

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdmobSmallHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(ad: UnifiedNativeAd?) {
    }
}
