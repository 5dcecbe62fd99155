/*
 * Shows the privacy policy layout under a toolbar titled from R.string.nav_privacy.
 */
package com.fennevia.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.ActivityPrivacyPolicyBinding

/** The privacy policy, from R.string.privacy_policy_content. */
class PrivacyPolicyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.nav_privacy)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true tells the toolbar the up press was handled.
        finish()
        return true
    }
}
