/*
 * Shows the contact screen. The toolbar's up arrow closes the activity, and the button sends a
 * mailto intent to a chooser of e-mail apps, with the app name filled in as the subject.
 */
package com.fennevia.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.ActivityContactUsBinding

/** How to reach the app's makers, with a button that opens an e-mail to them. */
class ContactUsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityContactUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.nav_contact_us)

        binding.buttonEmail.setOnClickListener {
            // ACTION_SENDTO with a mailto: Uri keeps the chooser to apps that handle e-mail, and
            // the address comes from R.string.contact_us_email.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_us_email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            startActivity(Intent.createChooser(intent, getString(R.string.write_email)))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up just finishes this activity, and returning true tells the toolbar the press was
        // handled.
        finish()
        return true
    }
}
