/*
 * Holds the metadata a game sends with an archive. The private constructor means instances come
 * only from Builder, so any field left unset is sent as an empty string, or zero for playtime.
 */
package com.taptap.sdk.cloudsave

import kotlinx.serialization.Serializable

/**
 * What the game says about an archive it creates or updates; playtime is in seconds.
 */
@Serializable
class ArchiveMetadata private constructor(
    val name: String,
    val summary: String,
    val extra: String,
    val playtime: Long,
) {

    class Builder {
        private var name = ""
        private var summary = ""
        private var extra = ""
        /**
         * Stays 0 seconds unless setPlaytime is called.
         */
        private var playtime = 0L

        fun setName(name: String) = apply { this.name = name }

        fun setSummary(summary: String) = apply { this.summary = summary }

        fun setExtra(extra: String) = apply { this.extra = extra }

        fun setPlaytime(playtime: Long) = apply { this.playtime = playtime }

        /**
         * Each call makes a new instance, so one builder can produce several metadata objects.
         */
        fun build() = ArchiveMetadata(name, summary, extra, playtime)
    }
}
