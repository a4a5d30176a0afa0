/*
 * Declares the contract for a client settings store: readable and writable account, token, device,
 * region, consent and ad flags, some read-only lists, and a few operations. It has no
 * implementation, so how values are persisted and which threads may touch them are decided by the
 * implementing class.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface ClientSettings {
    fun setPrimaryAdProviderType(item: AdFormat)
    fun setSecondaryAdProviderType(item: AdFormat)

    var isSubscribed: Boolean
    var appToken: String
    var lastSyncDate: String
    var customerId: String

    var userId: String
    var userName: String
    var userEmail: String
    var deviceId: String
    var countryName: String

    var countryCode: String

    var hasConsent: Boolean

    var isOptedOut: Boolean
    var profile: LoadStrategy
    var isNotificationsShown: Boolean
    var refreshToken: String
    var isNotificationEnabled: Boolean

    /**
     * The interface offers no setter here, so this list can only change through the implementing
     * class.
     */
    val blockedNumbers: List<LoadStrategy>

    var isDebugMode: Boolean
    var isActive: Boolean
    var accessToken: String
    var appVersion: String

    var isTrackingEnabled: Boolean

    var region: String
    var isPremium: Boolean
    var isFirstRun: Boolean

    fun clearCache()

    var isEmailVerified: Boolean
    val cachedNews: List<AdNetworkType>
    fun observeSettings(): Flow<String>
    var sessionToken: String

    var isAdFree: Boolean
    var sessionId: String
    val adZones: List<AdFormat>

    fun createRequest(presentUser: ButtonVariant): AdFormat
    var isReady: Boolean
}
