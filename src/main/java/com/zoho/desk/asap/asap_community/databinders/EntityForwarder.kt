/*
 * Wraps a CommunityCategory2 handler in a function object that passes each entity unchanged to the
 * wrapped action.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.CommunityCategory2

internal class EntityForwarder(private val action: (CommunityCategory2) -> Unit) : (CommunityCategory2) -> Unit {

    override fun invoke(entity: CommunityCategory2) {
        action(entity)
    }
}
