/*
 * One-method callback, so Kotlin callers can pass a lambda through SAM conversion instead of an
 * object.
 */
package com.mirerel.freeofflinemusic.common.listener;

import android.view.View;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

/**
 * A click on a list row: the clicked view, its section (null outside sectioned lists) and the
 * position. Java, so implementations may declare the view and section nullable or not.
 */
public interface ItemClickListener {
    void onItemClick(View view, Section item, int position);
}
