// Stand-in for the social module: there is no chat or game invitation here, so each request is
// written to android.util.Log under the tag "Relation".
package com.taptap.sdk.relation

import android.util.Log
import com.taptap.sdk.relation.api.RelationService

class RelationServiceImpl : RelationService {

    override fun inviteGame(userId: String) {
        Log.i(TAG, "inviteGame userId=$userId")
    }

    override fun chatFriend(userId: String) {
        Log.i(TAG, "chatFriend userId=$userId")
    }

    companion object {
        const val TAG = "Relation"
    }
}
