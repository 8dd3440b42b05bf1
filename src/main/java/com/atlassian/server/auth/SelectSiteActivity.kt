/*
 * Shows a list of known server instances handed in through the launching intent and lets the user
 * pick one to log in to, or switch to entering a URL by hand. getIntent packs the list into a
 * KnownInstances parcel, and onCreate unpacks it into InstanceAdapter. A row tap reaches login
 * through the adapter's weak reference to the activity. showLoginProgress and hideLoginProgress
 * toggle the manual-entry button, and hideLoginProgress also rebinds every row so that its spinner
 * turns back into a chevron.
 */
package com.atlassian.server.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.server.auth.databinding.ActivitySelectSiteBinding
import com.atlassian.server.auth.databinding.ListItemKnownServerInstanceBinding
import com.atlassian.server.auth.login.ServerInstance
import com.atlassian.server.serverinfo.data.LoginInfo
import java.lang.ref.WeakReference
import java.net.URI
import java.net.URISyntaxException
import kotlinx.parcelize.parcelableCreator

class SelectSiteActivity : BaseSiteActivity() {

    /**
     * Wraps the instance list so it travels as one intent extra; the parcel holds the count
     * followed by each instance in list order.
     */
    private data class KnownInstances(val instances: List<ServerInstance>) : Parcelable {
        init {
            // An empty list throws IllegalArgumentException, both in getIntent and when
            // unparcelling, so callers must pass at least one instance.
            require(instances.isNotEmpty())
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(instances.size)
            instances.forEach { it.writeToParcel(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<KnownInstances> {
                override fun createFromParcel(source: Parcel?): KnownInstances {
                    // Reads the layout that writeToParcel produced: the count first, then exactly
                    // that many instances; e.g. a count of 2 reads two ServerInstance records.
                    val size: Int = source!!.readInt()
                    val list = mutableListOf<ServerInstance>()
                    (0 until size).forEach {
                        list.add(parcelableCreator<ServerInstance>().createFromParcel(source))
                    }
                    return KnownInstances(list)
                }

                override fun newArray(size: Int): Array<KnownInstances?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        private const val KNOWN_INSTANCES = "knownInstances"
        private const val SELECT_SITES_TITLE = "selectSitesTitle"

        fun getIntent(
            context: Context,
            request: BaseLoginActivityRequest,
            knownInstances: List<ServerInstance>,
                selectSitesTitle: String,
                loggedOutAsSiteDisabled:Boolean,
        ): Intent {
            return getIntent(context, SelectSiteActivity::class.java, request,loggedOutAsSiteDisabled).apply {
                putExtra(KNOWN_INSTANCES, KnownInstances(knownInstances))
                putExtra(SELECT_SITES_TITLE, selectSitesTitle)
            }
        }
    }

    private lateinit var binding: ActivitySelectSiteBinding
    private lateinit var adapter: InstanceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectSiteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.logo?.setImageDrawable(ContextCompat.getDrawable(this, requestData.logoImageId))

        binding.instances.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )

        // The adapter holds the activity only weakly, so the list does not keep the activity in
        // memory.
        val weakActivity = WeakReference<SelectSiteActivity>(this)
        adapter = InstanceAdapter(
            weakActivity,
            intent.getParcelableExtra<KnownInstances>(KNOWN_INSTANCES)?.instances ?: emptyList()
        )
        binding.instances.adapter = adapter

        binding.titleTv.text = intent.getStringExtra(SELECT_SITES_TITLE)
        binding.loginVersionLabel.text = versionLabelText

        binding.provideUrlManually.setOnClickListener {
            launchEnterSiteActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the shown-screen event is logged again after returning from
        // another screen.
        LoginEventTracker.logSelectSiteScreenShown(adapter.itemCount)
    }

    private fun startLoginWithSkipInfo(instance: ServerInstance) {
        if (!hasConnectivity()) {
            showNoConnectivityDialog(instance)
        } else {
            val loginInfo = LoginInfo.Success(
                instance.title,
                instance.baseUrl,
                serverInfoProvider.buildLoginUrl(instance.baseUrl)
            )
            // The login URL is built from the base URL here, and the resulting LoginInfo goes
            // straight to web login.
            openWebLoginActivity(instance.skipInfo, true, loginInfo)
        }
    }

    override fun showLoginProgress() {
        binding.provideUrlManually.isEnabled = false
    }

    override fun hideLoginProgress() {
        // Rebinding every row runs bind, which hides any spinner left on the tapped row and shows
        // its chevron again.
        adapter.notifyDataSetChanged()
        binding.provideUrlManually.isEnabled = true
    }

    private fun login(serverInstance: ServerInstance) {
        if (serverInstance.skipInfo) {
            startLoginWithSkipInfo(serverInstance)
            // This event is logged whether or not there was connectivity.
            LoginEventTracker.logMdmSkipInfoLogin()
        } else {
            startLogin(serverInstance)
            if (serverInstance.isMdmInstance)
                LoginEventTracker.logMdmDefaultLogin()
        }

    }

    private fun launchEnterSiteActivity() {
        // Animations are turned off on a copy, and only that copy goes to EnterSiteActivity.
        var copy = requestData.copy()
            .apply { this.disabledAnimations = true }
        this.enterSiteActivityLauncher.launch(EnterSiteActivity.getIntent(this, copy, false))
        LoginEventTracker.logSwitchSiteClicked()
    }

    private class InstanceAdapter(
        private val activity: WeakReference<SelectSiteActivity>,
        private val knownInstances: List<ServerInstance>
    ) : RecyclerView.Adapter<InstanceViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstanceViewHolder {
            val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_known_server_instance, parent, false)
            return InstanceViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return knownInstances.size
        }

        override fun onBindViewHolder(holder: InstanceViewHolder, position: Int) {
            holder.bind(knownInstances[position])
            // The listener captures the position at bind time; the tapped row shows a spinner in
            // place of its chevron until hideLoginProgress rebinds it.
            holder.itemView.setOnClickListener {
                holder.binding.progress.visibility = View.VISIBLE
                holder.binding.chevron.visibility = View.INVISIBLE

                val instance = knownInstances[position]
                // If the activity has already been released, the tap only changes the row's icons
                // and logs the event.
                activity.get()?.login(instance)
                LoginEventTracker.logSelectSiteNextClicked(position)
            }
        }
    }

    private class InstanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ListItemKnownServerInstanceBinding.bind(itemView)

        fun bind(serverInstance: ServerInstance) {
            binding.title.text = serverInstance.title
            binding.title.visibility =
                if (serverInstance.title.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.baseUrl.text = getUrlDisplay(serverInstance.baseUrl)
            binding.progress.visibility = View.INVISIBLE
            binding.chevron.visibility = View.VISIBLE
        }

        private fun getUrlDisplay(baseUrl: String): String {
            return try {
                val uri = URI(baseUrl)
                (uri.host ?: "") + (uri.path ?: "").trimEnd('/')
            } catch (e: URISyntaxException) {
                baseUrl
            }
        }
    }
}
