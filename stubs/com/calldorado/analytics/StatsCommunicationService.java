// Stand-in for the caller-ID SDK's StatsCommunicationService (com.calldorado.analytics.StatsCommunicationService), which no registry serves.
package com.calldorado.analytics;

public class StatsCommunicationService {
}
