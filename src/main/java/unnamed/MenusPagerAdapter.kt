/*
 * Supplies a ViewPager2 with fragments kept in a list, so pages follow the order of addFragment
 * calls and each position returns that stored instance.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MenusPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    private val fragmentList: ArrayList<Fragment> = ArrayList()

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }
}
