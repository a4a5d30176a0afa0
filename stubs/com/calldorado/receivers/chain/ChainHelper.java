// Stand-in for the caller-ID SDK's ChainHelper (com.calldorado.receivers.chain.ChainHelper), which no registry serves.
package com.calldorado.receivers.chain;

public class ChainHelper {
}
