package com.mirerel.freeofflinemusic.ui.screen.online.live.search.detail

import android.os.Bundle
import androidx.fragment.app.Fragment

// Supplies the fragment's arguments bundle to the navigation args delegate.
class NavArgsSupplier(
    private val fragment: Fragment
) : () -> Bundle {

    /**
     * Throws IllegalStateException when the arguments are null, so the arguments are never read as null.
     */
    override fun invoke(): Bundle {
        val arguments: Bundle? = this.fragment.arguments
        return arguments
            ?: throw IllegalStateException("Fragment " + this.fragment + " has null arguments")
    }
}
