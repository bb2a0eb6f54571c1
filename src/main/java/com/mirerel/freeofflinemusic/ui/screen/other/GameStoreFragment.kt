/*
 * Shows a list of games in a child fragment and starts GamePlayActivity for the game the user
 * taps. onCreate stores the host as MainActivity. onCreateView then inflates the layout, builds
 * the GameListFragment, wires its callbacks and places it in the gameFragment container before
 * setting up the toolbar. Taps lead to startGame, and the list's bottom panel callbacks go
 * straight to the activity's hideBottomPanel and showBottomPanel.
 */
package com.mirerel.freeofflinemusic.ui.screen.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.databinding.GameStoreBinding
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import smarttools.bananaone.ui.screen.GamePlayActivity
import smarttools.bananaone.ui.widget.games.GameListFragment
import smarttools.bananaone.ui.widget.games.model.GameItem

class GameStoreFragment : Fragment() {
    private var binding: GameStoreBinding? = null
    private var gameListFragment: GameListFragment? = null
    lateinit var mainActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if this fragment is hosted by any other activity. The
        // list callbacks and setupToolbar rely on this field being set here, and onCreate runs
        // before onCreateView.
        mainActivity = activity as MainActivity
        val application = mainActivity.application as App
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GameStoreBinding.inflate(layoutInflater, viewGroup, false)

        gameListFragment = GameListFragment.Builder()
            .setPlaceholder(R.drawable.ic_default_album)
            .build()

        gameListFragment!!.setOnItemClickListener(object : GameListFragment.OnItemClickListener {
            override fun onItemClick(item: GameItem?) {
                // A null item from the list would throw NullPointerException here.
                startGame(item!!)
            }
        })

        // Hide/Show bottom nav when scroll
        gameListFragment!!.setOnBottomPanelListener(object: GameListFragment.OnBottomPanelListener{
            override fun onHide() {
                mainActivity.apply {
                    hideBottomPanel()
                }
            }

            override fun onShow() {
                mainActivity.apply {
                    showBottomPanel()
                }
            }
        })

        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // A new GameListFragment is built on each onCreateView, and replace swaps out whatever
        // child already sits in the container, so only one list is shown.
        transaction.replace(R.id.gameFragment, gameListFragment!!)
        transaction.commit()

        setupToolbar()
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Start a game.
    private fun startGame(gameItem: GameItem ) {
        val intent = Intent(activity, GamePlayActivity::class.java)
        // Game data travels as string-keyed extras, so the launched activity gets these values
        // only under these exact keys.
        intent.putExtra("url_home", gameItem.url)
        intent.putExtra("title", gameItem.title)
        intent.putExtra("rotate", gameItem.rotate)
        intent.putExtra("icon", gameItem.icon)
        startActivity(intent)
    }

    private fun setupToolbar() {
        binding!!.toolbar.setNavigationIcon(R.drawable.chevron_left)
        // The back arrow defers to the activity's back handling instead of popping this fragment
        // itself.
        binding!!.toolbar.setNavigationOnClickListener { mainActivity.onBackPressed() }
        mainActivity.setSupportActionBar(binding!!.toolbar)
    }

}
