/*
 * Fetches departments and hands off to ticket creation. onCreate inflates the layout, sets up the
 * toolbar, takes the DepartmentPresenter shared through the PresenterProvider singleton (creating
 * it if absent), keeps it in presenter, and starts the fetch with a listener bound to this
 * activity. The companion's startTicketActivity is the exit path: it builds an intent for the
 * chosen department and layout, launches it and finishes this activity.
 */
package com.zoho.desk.asap.asap_tickets

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.zoho.desk.asap.api.response.Department
import com.zoho.desk.asap.api.response.Layout
import com.zoho.desk.asap.asap_tickets.activities.AddEditTicketActivity
import com.zoho.desk.asap.asap_tickets.activities.AddEditTicketProviderActivity
import com.zoho.desk.asap.common.activities.DeskBaseActivity
import deskkit.asap.tickets.internal.ui.DepartmentClickListener
import deskkit.asap.tickets.internal.ui.Ids
import deskkit.asap.tickets.internal.ui.Layouts
import deskkit.asap.tickets.internal.ui.presenters.DepartmentPresenter
import deskkit.asap.tickets.internal.ui.providers.PresenterProvider
import deskkit.shared.helpers.ActivityHelper

class DepartmentsFetchActivity : DeskBaseActivity() {

    @JvmField
    var presenter: DepartmentPresenter? = null

    init {
        // Constructed for its side effects; the instance is not kept.
        ActivityHelper()
    }

    companion object  {

        @JvmStatic
        fun startTicketActivity(activity: DepartmentsFetchActivity, department: Department?, layout: Layout?) {
            var intent = Intent(activity.applicationContext, AddEditTicketProviderActivity::class.java)

            // A non-null layout replaces the default AddEditTicketProviderActivity target with
            // AddEditTicketActivity plus layout extras; the department extras below go on
            // whichever intent is chosen, and a null department adds none.
            if (layout != null) {
                intent = Intent(activity.applicationContext, AddEditTicketActivity::class.java)
                intent.putExtra("layoutId", layout.id)
                intent.putExtra("layoutName", layout.layoutName)
            }

            department?.let {
                intent.putExtra("departmentId", it.id)
                intent.putExtra("departmentName", it.nameInCustomerPortal)
            }

            activity.startActivity(intent)
            // Finishing removes this screen from the back stack.
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activity_departments_fetch)
        val toolbar = findViewById<View>(Ids.toolbar) as Toolbar
        configureToolbar(toolbar)

        val provider = PresenterProvider.getInstance()
        // The presenter is created only when absent, so later onCreate calls reuse the one built
        // with the first activity instance.
        if(provider.departmentsPresenter == null) {
            provider.departmentsPresenter =  DepartmentPresenter(this)
        }
        provider.departmentsPresenter.also {
            presenter = it
        }

        // Each onCreate starts a new fetch with a fresh listener for the current activity.
        provider.departmentsPresenter?.fetchDepartments(DepartmentClickListener(this))
    }

}
