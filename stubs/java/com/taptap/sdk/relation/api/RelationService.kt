// Stand-in for the social module's service interface: what the profile card asks of it.
package com.taptap.sdk.relation.api

import com.taptap.sdk.servicemanager.ServiceManager

interface RelationService : ServiceManager.Service {
    fun inviteGame(userId: String)

    fun chatFriend(userId: String)
}
