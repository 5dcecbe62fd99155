/*
 * Shows a two-column grid of menus that a view model fetches by package name, with ad rows mixed
 * in, a search filter, a navigation drawer, and the app's share, rate and exit actions. onCreate
 * reads the screenType extra, builds the drawer and requests the messaging token, then creates the
 * view model and the grid. It attaches the menu and error observers before it asks for the first
 * fetch. A successful response passes through insertAdViewToMenuItems into the adapter, and the
 * adapter's menusFiltered list also drives the grid's span sizes. The isOtherCategoryView flag is
 * read once from the launching intent and decides the toolbar title, the fetch request and what
 * back does.
 */
package com.fennevia.main

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.SearchView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.fennevia.main.core.MIMIViewModelFactory
import com.fennevia.main.core.MainRepository
import com.fennevia.main.core.RetrofitService
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.ActivityMainBinding
import util.MIMIUtils

class MainActivity : AppCompatActivity() {
    private lateinit var binding : ActivityMainBinding
    lateinit var viewModel : MainViewModel

    private val TAG = "MainActivity"
    private val retrofitService = RetrofitService.getInstance(this)
    /**
     * Created with the activity and kept for every response; the span lookup below reads its
     * menusFiltered list, and the search box filters through its filter.
     */
    val adapter = MenuAdapter()

    /**
     * True only when the launching intent's screenType extra is "OTHER_CATEGORY". It must be set
     * before initNavigationDrawer runs, because that method picks the toolbar title from it.
     */
    var isOtherCategoryView : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter.setContext(this)

        // A missing extra becomes the string "null" through toString(), so the comparison is false
        // and the main screen is shown.
        isOtherCategoryView = (intent.getStringExtra("screenType") as String?).toString() == "OTHER_CATEGORY"

        initNavigationDrawer()
        initFCM()

        MobileAds.initialize(applicationContext) {}

        // The provider keeps one MainViewModel for this activity across configuration changes, and
        // the factory gives it a repository over the Retrofit service.
        viewModel = ViewModelProvider(this, MIMIViewModelFactory(MainRepository(retrofitService))).get(MainViewModel::class.java)

        binding.recyclerview.adapter = adapter

        // Each menu takes one of the two columns; rows whose span size is 2 fill a whole row.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A position equal to the shown row count is an extra row after the last menu, and it
                // spans both columns. Ad rows also span both columns, and every other item takes
                // one.
                return if (position == adapter.menusFiltered.size) {
                    2
                } else if (adapter.menusFiltered[position].adView.equals("Y")) {
                    2
                } else {
                    1
                }
            }
        }
        binding.recyclerview.layoutManager = layoutManager
        binding.progressHorizontal.show()
        binding.textViewNoContent.visibility = View.GONE

        // A non-empty response fills the adapter, and an empty one shows the no-content text. A
        // null response is routed into errorMessage so that the error observer shows the retry
        // snackbar. The progress bar is hidden in every case.
        viewModel.menuApiResponse.observe(this){
            if(it != null) {
                if(it.menus.isEmpty()){
                    binding.textViewNoContent.visibility = View.VISIBLE
                } else {
                    // Ad rows are added before the adapter sees the list, and the list is passed
                    // along with isOtherCatExists and the view flag.
                    var menus = insertAdViewToMenuItems(it.menus as ArrayList<Menu>)
                    adapter.setMenuList(menus, it.isOtherCatExists, isOtherCategoryView)
                    binding.textViewNoContent.visibility = View.GONE
                }
            } else {
                viewModel.errorMessage.postValue("Unknown error")
            }
            binding.progressHorizontal.hide()
        }

        viewModel.errorMessage.observe(this) { message ->
            binding.progressHorizontal.hide()
            binding.textViewNoContent.visibility = View.VISIBLE

            // Only the message "NO_NETWORK" gets its own text; any other message, including
            // "Unknown error", shows the generic one.
            var errorMessage = getString(R.string.errorOccurred)
            if(message == "NO_NETWORK") errorMessage = getString(R.string.errorNoNetwork)
            // The snackbar stays until the user acts on it. Retry shows the progress bar again and
            // repeats the same fetch, whose result comes back through the observers above.
            val snackbar = Snackbar.make(binding.root, errorMessage, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(getString(R.string.retry)) {
                binding.progressHorizontal.show()
                viewModel.getAllMenus(application.packageName, isOtherCategoryView)
            }
            snackbar.show()
        }

        // The first fetch is requested last, once both observers are in place.
        viewModel.getAllMenus(application.packageName, isOtherCategoryView)
    }

    override fun onResume() {
        super.onResume()
        // The check runs on each resume, but handleNotificationIntent marks the extra, so a link
        // opens only once per intent.
        handleNotificationIntent()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back leaves the explore-more screen normally; on the main screen it asks for
        // confirmation through the exit dialog.
        if(isOtherCategoryView) {
            super.onBackPressed()
        } else {
            onExitClick()
        }
    }

    // Inserts an ad placeholder item every configured number of menu items
    private fun insertAdViewToMenuItems(originalMenus: ArrayList<Menu>) : List<Menu> {
        // The menus come back as an unchanged copy if the config is not initialised, the native ad
        // id is missing, or the roll count is zero or less.
        val list = ArrayList(originalMenus)
        if (!MIMIApplication.getInstance().isConfigDataInitialised() || MIMIApplication.getInstance().configData == null ||
            MIMIApplication.getInstance().configData.hmScreenNativAdId == null ||
            MIMIApplication.getInstance().configData.hmScreenNativAdIdRollCnt <= 0) return list

        // Otherwise insertAdRows makes its own copy. Each placeholder passes "Y" as its last
        // argument, and getSpanSize widens rows whose adView equals "Y".
        return insertAdRows(originalMenus, MIMIApplication.getInstance().configData.hmScreenNativAdIdRollCnt) {
            Menu("AdView", "", "", "Y")
        }
    }

    companion object {
        /**
         * The rule of insertAdViewToMenuItems, for any row type: a copy of originalMenus with a
         * new adRow() inserted every rollCount rows. The menu item grid uses it too.
         */
        fun <T> insertAdRows(originalMenus: List<T>, rollCount: Int, adRow: () -> T): List<T> {
            val list = ArrayList(originalMenus)
            // With a rollCount of 0, rollCnt never advances, so only one ad goes in, at position
            // 0. A negative count never matches an index.
            var rollCnt = rollCount
            var isNextRollRequired = 0

            // index walks originalMenus, while rollCnt serves as an insert position in the growing
            // list. With rollCount 3 and ten menus: at index 3 the odd count is bumped once to 4,
            // and the ad goes to position 4, after four menus. rollCnt then becomes 7, index 7
            // matches, and the ad lands at list position 7, after menus 4 and 5. rollCnt 10 is
            // never reached. With rollCount 4, ads go to positions 4 and 8, after four menus and
            // then three.
            originalMenus.forEachIndexed { index, menu ->
                if (index == rollCnt) {
                    // isNextRollRequired stays 1 after the first bump, so only the first odd match
                    // is shifted.
                    if (rollCnt % 2 > 0 && isNextRollRequired == 0) {
                        isNextRollRequired = 1
                        rollCnt++
                    }
                    // The insert position is at most index + 1, and the list is never shorter than
                    // originalMenus, so add stays within bounds.
                    list.add(rollCnt, adRow())
                    rollCnt += rollCount
                }
            }

            return list
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.main_activity_menu, menu)

        val searchItem = menu.findItem(R.id.search_bar)
        val searchView = MenuItemCompat.getActionView(searchItem) as SearchView
        // Both a submitted query and every text change go to the adapter's filter. Returning false
        // leaves the SearchView its default handling.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter.filter(newText)
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when(item.itemId) {
            R.id.favourite -> {
                val intent = Intent(this@MainActivity, MenuItemListActivity::class.java)
                intent.putExtra("menuName", getString(R.string.favourites))
                // Favourites open MenuItemListActivity with screenType "FAVOURITES" and the
                // favourites title as menuName.
                intent.putExtra("screenType", "FAVOURITES")
                startActivity(intent)
            }

            R.id.shareApp -> {
                shareThisApp()
            }
        }
        return true
    }

    private fun initNavigationDrawer() {
        setSupportActionBar(binding.toolbar)

        // The toggle ties the drawer to the toolbar's navigation button.
        val toggle = ActionBarDrawerToggle(
            this, binding.navigationDrawer,
            binding.toolbar, R.string.open, R.string.close
        )

        checkHideRateUsMenu()

        binding.navigationDrawer.addDrawerListener(toggle)
        binding.navigationDrawer.setClickable(true)
        // syncState runs after the listener is added, so the icon matches the drawer's current
        // open or closed state.
        toggle.syncState()

        // The title depends on isOtherCategoryView, which onCreate sets before calling this
        // method.
        supportActionBar?.title = getString(if(isOtherCategoryView) R.string.page_title_explore_more else
            R.string.app_name)

        toggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.white)

        binding.navigationView.setNavigationItemSelectedListener {
            // The drawer closes before any item is handled. For unknown items, the else branch
            // returns false, so those items are not shown as selected.
            if (binding.navigationDrawer.isDrawerOpen(GravityCompat.START)){
                binding.navigationDrawer.closeDrawer(GravityCompat.START)
            }
            when(it.itemId){
                R.id.rate_us -> {
                    // Opens the store's web listing for this package in whatever app handles the
                    // URL.
                    val packageUrl = "https://play.google.com/store/apps/details?id=" + packageName
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(packageUrl)
                    startActivity(intent)
                }
                R.id.exit -> {
                    onExitClick()
                }
                R.id.shareApp -> {
                    shareThisApp()
                }
                R.id.contact_us -> {
                    startActivity(Intent(this@MainActivity, ContactUsActivity::class.java))
                }
                R.id.privacy -> {
                    startActivity(Intent(this@MainActivity, PrivacyPolicyActivity::class.java))
                }
                R.id.disclaimer -> {
                    // The disclaimer dialog has a bold title built through Html, and its OK button
                    // uses closeDialog.
                    val builder = AlertDialog.Builder(ContextThemeWrapper(this@MainActivity, R.style.AlertDialogCustom))
                    builder.setTitle(Html.fromHtml("<b>" + getString(R.string.nav_disclaimer) + "</b>"))
                    builder.setMessage(getString(R.string.disclaimer_content))
                    builder.setPositiveButton(getString(android.R.string.ok), closeDialog)
                    builder.show()
                }
                else -> {
                    if (binding.navigationDrawer.isDrawerOpen(GravityCompat.START)){
                        binding.navigationDrawer.closeDrawer(GravityCompat.START)
                    }
                    return@setNavigationItemSelectedListener false
                }
            }
            true
        }
    }

    private fun checkHideRateUsMenu() {
    }

    private fun initFCM() {
        // The catch covers only exceptions thrown while registering the listener, because the
        // listener itself runs later.
        try {
            // The listener runs on the main thread, so it runs after onCreate has set viewModel. A
            // failed task or a null result is dropped silently.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                if (task.result != null) {
                    // Get new FCM registration token
                    val fcmToken = task.result.toString()

                    viewModel.updateFCMToken(applicationContext, application.packageName, fcmToken)
                }
            }
        } catch (e : Exception) {
            Snackbar.make(binding.root, getString(R.string.errorOccurred), Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun handleNotificationIntent() {
        val linkUrl = intent?.getStringExtra("linkUrl")
        // Replacing the extra with "DONE" in the activity's own intent makes later resumes treat
        // the link as handled.
        if(linkUrl != null && linkUrl != "DONE") {
            intent?.putExtra("linkUrl", "DONE")
            MIMIUtils.openURLInCustomTab(this@MainActivity, linkUrl)
        }
    }

    private fun shareThisApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        // The share text is share_app_content with the package name appended directly, with no
        // separator.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content) + application.packageName)
        startActivity(Intent.createChooser(
            shareIntent,
            getString(R.string.nav_share_this_app)
        ))
    }

    private fun onExitClick(){
        // Stay only dismisses the dialog. Exit finishes the activity and then ends the process
        // with System.exit(0).
        val exitApp = AlertDialog.Builder(this, R.style.AlertDialogCustom).create()
        val exitAppView = layoutInflater.inflate(
            R.layout.exit_app_dialog_layout,
            null
        )
        val btnExit = exitAppView.findViewById<Button>(R.id.btnExit)
        val btnStay = exitAppView.findViewById<Button>(R.id.btnStay)
        exitApp.setView(exitAppView)
        btnStay.setOnClickListener { exitApp.dismiss() }
        btnExit.setOnClickListener {
            finish()
            System.exit(0)
        }
        // Touches outside the dialog do not close it, but the back key still can.
        exitApp.setCanceledOnTouchOutside(false)
        exitApp.show()
    }

    /**
     * Has the shape of a dialog click listener and ignores its arguments. It tries the market:
     * scheme first and, if no app handles that scheme, falls back to the web listing.
     */
    val rateThisAppClick = { dialog: DialogInterface, which: Int ->
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        }catch (anfe: ActivityNotFoundException){
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * As a property, it is created with the activity, so it already exists when the disclaimer
     * dialog uses it.
     */
    val closeDialog = { dialog: DialogInterface, which: Int -> dialog.dismiss() }
}
