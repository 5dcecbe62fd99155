/*
 * Shows a two-column grid of menu items loaded through MenuItemViewModel, either from one menu or
 * from the stored favourite ids, as the arguments from newInstance choose. The view model's
 * LiveData drives the screen. Items fill the adapter with native ad rows added, an empty list
 * shows the no-content text, and an error shows an indefinite snackbar whose retry loads again.
 * Scrolling reports newly reached grid rows to MIMIUtils. A favourite tap toggles the id in
 * FavouritesSharedPreferencesManager and redraws that cell.
 */
package com.fennevia.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennevia.main.core.FavouritesSharedPreferencesManager
import com.fennevia.main.core.MIMIViewModelFactory
import com.fennevia.main.core.MainRepository
import com.fennevia.main.core.RetrofitService
import com.fennevia.main.model.MenuItem
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.FragmentMenuItemListBinding
import com.google.android.material.snackbar.Snackbar
import util.MIMIUtils

/** One page of MenuItemListActivity: the items of one menu, or the favourite items. */
class MenuItemListFragment : Fragment() {
    private lateinit var binding: FragmentMenuItemListBinding
    lateinit var viewModel: MenuItemViewModel
    /**
     * Built with the fragment so the click lambda can reach onFavClick. Its context is set in
     * onViewCreated, before any list reaches it.
     */
    val adapter = MenuItemAdapter { position -> onFavClick(position) }
    /**
     * The highest grid row already reported. It starts at -1, so the first report also counts row
     * 0.
     */
    private var lastRowSeen = -1

    companion object {
        /**
         * Both values go in the arguments bundle, so they are kept when the system recreates the
         * fragment. menuId is null for favourites.
         */
        fun newInstance(menuId: String?, screenType: String): MenuItemListFragment {
            val fragment = MenuItemListFragment()
            val arguments = Bundle()
            arguments.putString("menuId", menuId)
            arguments.putString("screenType", screenType)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMenuItemListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setContext(requireActivity())
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Ad rows marked adView "Y" span both columns, so each ad takes a full row.
                return if (adapter.menus[position].adView.equals("Y")) 2 else 1
            }
        }
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.adapter = adapter
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // findLastVisibleItemPosition gives -1 before any cell is laid out.
                if (lastVisible < 0) return
                // This is the row of the last visible cell, with a full-width ad row counted as
                // one row. For example, with lastRowSeen at 2 and the last cell now in row 5, 3
                // new rows are reported and 5 is stored. Scrolling back up reports nothing.
                val row = layoutManager.spanSizeLookup.getSpanGroupIndex(lastVisible, 2)
                if (row > lastRowSeen) {
                    MIMIUtils.onMenuItemRowsViewed(requireActivity(), row - lastRowSeen)
                    lastRowSeen = row
                }
            }
        })

        val retrofitService = RetrofitService.getInstance(requireActivity())
        viewModel = ViewModelProvider(this, MIMIViewModelFactory(MainRepository(retrofitService))).get(MenuItemViewModel::class.java)

        viewModel.menuItemsResponse.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.isEmpty()) {
                    binding.textViewNoContent.visibility = View.VISIBLE
                } else {
                    // The grid leaves image ads out; the image slider gets the whole list.
                    val items = insertAdViewToMenuItems(it.filter { item -> !item.isAd.equals("Y") })
                    adapter.setMenuList(items, it)
                    binding.textViewNoContent.visibility = View.GONE
                }
            } else {
                // A response with no body arrives as null and is sent down the error path, so it
                // also gets the retry snackbar.
                viewModel.errorMessage.postValue("Unknown error")
            }
            binding.progressHorizontal.hide()
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            binding.progressHorizontal.hide()
            binding.textViewNoContent.visibility = View.VISIBLE
            var errorMessage = getString(R.string.errorOccurred)
            // The network interceptor's failure message arrives here as "NO_NETWORK". Any other
            // message gets the generic text.
            if (message == "NO_NETWORK") errorMessage = getString(R.string.errorNoNetwork)
            val snackbar = Snackbar.make(binding.root, errorMessage, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(getString(R.string.retry)) { loadMenuItems() }
            snackbar.show()
        }
        loadMenuItems()
    }

    private fun loadMenuItems() {
        binding.progressHorizontal.show()
        binding.textViewNoContent.visibility = View.GONE
        val packageName = requireActivity().application.packageName
        if (requireArguments().getString("screenType") == "FAVOURITES") {
            val favouriteIds = FavouritesSharedPreferencesManager.getFavouriteIds(requireContext())
            // With no favourites, no request is made and the empty text shows at once.
            if (favouriteIds.isEmpty()) {
                binding.progressHorizontal.hide()
                binding.textViewNoContent.visibility = View.VISIBLE
                return
            }
            viewModel.getMenuItems(packageName, null, favouriteIds)
        } else {
            viewModel.getMenuItems(packageName, requireArguments().getString("menuId"), null)
        }
    }

    private fun onFavClick(position: Int) {
        // An item with no _id cannot be stored as a favourite, so the tap is ignored.
        val id = adapter.menus[position]._id ?: return
        FavouritesSharedPreferencesManager.toggle(requireContext(), id)
        adapter.notifyItemChanged(position)
    }

    // Inserts a native ad row every configured number of items, the way MainActivity does on the
    // home grid
    private fun insertAdViewToMenuItems(originalItems: List<MenuItem>): List<MenuItem> {
        // If the config is not loaded yet, or the roll count is zero or less, the list is returned
        // unchanged with no ads.
        if (!MIMIApplication.getInstance().isConfigDataInitialised() ||
            MIMIApplication.getInstance().configData.catgryScreenNativAdIdRollCnt <= 0) return originalItems
        return MainActivity.insertAdRows(originalItems, MIMIApplication.getInstance().configData.catgryScreenNativAdIdRollCnt) {
            MenuItem("AdView", "", "", "", "", "Y", "", "", "")
        }
    }
}
